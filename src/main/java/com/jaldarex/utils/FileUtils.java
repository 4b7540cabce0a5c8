package com.jaldarex.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Directory for downloaded apk files: the given path (e.g. Constant.APK_PATH) under the
     * external storage root, created if missing. The returned path ends with the separator, so a
     * file name can be appended to it.
     */
    public static String getApkFile(String dirPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}

/*
 * Becomes the process-wide handler for uncaught exceptions, first writing a crash log file and
 * then passing the same exception to the handler that was installed before it. initUncaught must
 * run before any crash it should see. A failure while writing the log is printed and otherwise
 * ignored, so the earlier handler always gets its turn.
 */
package com.jaldarex.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash log: an uncaught exception's stack trace is written to a file under Constant.LOG_PATH
 * (on external storage), then the previous default handler takes over as before.
 */
public class AppError implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public void initUncaught() {
        // Read before the replacement so the earlier handler is kept and can still be called.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writing the log is wrapped so that no error in it can stop the handoff below.
        try {
            saveCrashLog(thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            // Handing on lets the system finish the crash as it would without this handler.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) throws IOException {
        // Needs external storage to be present and writable; if it is not, creating the folder or
        // the file fails and no log is written.
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.LOG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // Time down to milliseconds in the name keeps two crashes close together from writing to
        // the same file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8"));
        try {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } finally {
            // Closing flushes the buffered text into the file; without it the log could stay
            // empty.
            writer.close();
        }
    }
}

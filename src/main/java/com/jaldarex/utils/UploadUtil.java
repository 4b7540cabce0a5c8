/*
 * Sends one local file plus optional text fields to a URL as a single multipart/form-data request,
 * built by hand on an HttpURLConnection. uploadFile checks the file on the caller's thread, then
 * starts a new thread that writes the text parts, the file part and the closing delimiter, and
 * reads the reply. One shared instance holds one listener, and running uploads read that field at
 * each callback, so setting a new listener redirects them too. Progress, success and failure all
 * reach the caller only through that listener.
 */
package com.jaldarex.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file with form fields as a multipart/form-data POST on a background thread. The
 * listener is called on that thread.
 */
public class UploadUtil {

    /**
     * Multipart lines must end in CRLF; each part delimiter is two dashes followed by the
     * boundary.
     */
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final String CHARSET = "UTF-8";
    /**
     * 30 seconds, used both to connect and for each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    private static UploadUtil uploadUtil;

    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * Posts the file under the form field fileKey, with params as plain form fields, to
     * requestURL. Success (HTTP 200) passes the response body to onUploadDone; any other outcome
     * calls onUploadFail with a message.
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        final File file = new File(filePath);
        if (!file.isFile()) {
            // A missing path or a directory fails at once with code -1, on the caller's thread,
            // and no thread is started.
            sendFail(-1, "文件不存在");
            return;
        }
        // Android forbids network I/O on the main thread, so each call gets its own thread;
        // several calls run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fileKey, requestURL, params);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
        // A random UUID is the boundary, so it is very unlikely to occur inside the file bytes or
        // the field values.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(TIMEOUT);
            conn.setConnectTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Getting the output stream connects, so every request property must be set before
            // this line.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    StringBuilder part = new StringBuilder();
                    part.append(PREFIX).append(boundary).append(LINE_END);
                    part.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"")
                            .append(LINE_END);
                    part.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                    part.append(LINE_END);
                    // A null value is sent as an empty field rather than as the text "null".
                    part.append(param.getValue() == null ? "" : param.getValue()).append(LINE_END);
                    out.write(part.toString().getBytes(CHARSET));
                }
            }

            StringBuilder head = new StringBuilder();
            head.append(PREFIX).append(boundary).append(LINE_END);
            // The file part comes after all text fields; the server finds it under fileKey, with
            // the local file name as its filename.
            head.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            head.append("Content-Type: application/octet-stream").append(LINE_END);
            head.append(LINE_END);
            out.write(head.toString().getBytes(CHARSET));

            // The int size and the running count below are exact only for files under 2 GiB, where
            // the long length fits.
            int fileSize = (int) file.length();
            if (onUploadProcessListener != null) {
                onUploadProcessListener.initUpload(fileSize);
            }
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                int uploaded = 0;
                // The listener gets the running total after each chunk; a 10000-byte file read in
                // full 4096-byte chunks reports 4096, 8192, then 10000.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    uploaded += len;
                    if (onUploadProcessListener != null) {
                        onUploadProcessListener.onUploadProcess(uploaded);
                    }
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file's bytes, then the delimiter with two extra dashes tells the
            // server that no parts follow.
            out.write(LINE_END.getBytes(CHARSET));
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
            out.flush();
            out.close();

            // This blocks until the server answers; a timeout or dropped connection here goes to
            // the IOException catch.
            int code = conn.getResponseCode();
            // Only 200 counts as success; any other status, such as 201 or 413, goes to
            // onUploadFail with that code and without the body.
            if (code == HttpURLConnection.HTTP_OK) {
                String result = readAll(conn.getInputStream());
                if (onUploadProcessListener != null) {
                    onUploadProcessListener.onUploadDone(code, result);
                }
            } else {
                sendFail(code, "上传失败：code=" + code);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sendFail(-1, "上传失败：" + e.getMessage());
        } finally {
            // Runs on every outcome so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The whole body is collected before decoding it as UTF-8, so a multi-byte character split
     * across two reads is still decoded correctly.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return new String(bytes.toByteArray(), CHARSET);
        } finally {
            // Closed even when a read fails.
            in.close();
        }
    }

    private void sendFail(int responseCode, String message) {
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadFail(responseCode, message);
        }
    }

    /**
     * Callbacks run on the upload thread, except the missing-file failure, which runs on the
     * thread that called uploadFile; code that updates views must switch to the main thread
     * itself.
     */
    public interface OnUploadProcessListener {
        /** Upload finished: responseCode is the HTTP status, message the response body. */
        void onUploadDone(int responseCode, String message);

        /** Upload failed: responseCode is the HTTP status, or -1 when no answer came. */
        void onUploadFail(int responseCode, String message);

        /** Bytes of the file sent so far. */
        void onUploadProcess(int uploadSize);

        /** Called once before the file is sent, with its size in bytes. */
        void initUpload(int fileSize);
    }
}

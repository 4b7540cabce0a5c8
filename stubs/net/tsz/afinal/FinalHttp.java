/*
 * A small stand-in for afinal's FinalHttp (net.tsz.afinal), written for this project from its
 * callers (MainActivity's APK download), with only the members the app uses. It is not the
 * library's code: download fetches a URL with HttpURLConnection on a background thread into a
 * file and reports to the AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Downloads url into the file target. With isResume and a partly written target, asks only for
	 * the missing bytes and appends them if the server answers with a part (206); otherwise the
	 * file is written anew. onLoading is called each time the whole percent changes.
	 */
	public void download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch(url, new File(target), isResume, callBack);
			}
		}, "FinalHttp-download").start();
	}

	private void fetch(String url, final File file, boolean isResume, final AjaxCallBack<File> callBack) {
		HttpURLConnection conn = null;
		try {
			long have = isResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				postFailure(callBack, new IOException("HTTP " + code), code, conn.getResponseMessage());
				return;
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? have : 0;
			long length = conn.getContentLengthLong();
			long count = length < 0 ? -1 : done + length;
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			int shown = -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (count > 0) {
						int percent = (int) (done * 100 / count);
						if (percent != shown) {
							shown = percent;
							postLoading(callBack, count, done);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (shown != 100 && done > 0) {
				postLoading(callBack, done, done);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(file);
				}
			});
		} catch (IOException e) {
			postFailure(callBack, e, 0, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void postFailure(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}

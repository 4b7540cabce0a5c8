/*
 * Checks the offline cache, BaseClient, UploadUtil with DownloadUtil, and AppError's crash log
 * against a StubServer started before each test. The cache is verified by reading the
 * OfflineDataField table of the app's database file directly. Callbacks store results in small
 * arrays, and StandIn.waitFor polls until they are filled.
 */
package com.jaldarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.jaldarex.bean.OfflineDataField;
import com.jaldarex.common.App;
import com.jaldarex.bean.VersionBean;
import com.jaldarex.db.MyDb;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.network.BaseClient;
import com.jaldarex.network.SimpleRequestHandler;
import com.jaldarex.utils.AppError;
import com.jaldarex.utils.Constant;
import com.jaldarex.utils.UploadUtil;
import com.loopj.android.http.RequestParams;
import com.veltalor.util.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

/** Offline cache, BaseClient, DownloadUtil and the crash log, through the app's classes and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CacheClientCrashTest {

	/**
	 * Fresh server for each test; one test also locks on it to hold a reply back.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	/** The rows of huibo.db's cache table for a hash, as [_id, data]. */
	private static List<String[]> rows(String hash) {
		// Opens the same database file the app writes, read-only, and closes it before returning.
		File file = RuntimeEnvironment.getApplication().getDatabasePath(MyDb.DATABASE_NAME);
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT _id, data FROM OfflineDataField WHERE hash=?", new String[] { hash })) {
			List<String[]> rows = new ArrayList<>();
			while (c.moveToNext()) rows.add(new String[] { c.getString(0), c.getString(1) });
			return rows;
		}
	}

	@Test
	public void aSuccessfulReplyIsKeptInOneRowPerRequest() throws Exception {
		// App keeps its database helper in a static: drop the one an earlier test's app opened
		Field helper = App.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		Map<String, String> params = new HashMap<>();
		params.put("VersionNum", "1.0");
		params.put("PlatForm", "2");
		// Rebuilt the way the cache keys a request: the path's hashCode, an underscore, then the
		// hashCode of the parameter map's text.
		String hash = "Merchants/VersionInfoByCode".hashCode() + "_" + params.toString().hashCode();
		List<String[]> before = null;
		// The same request twice: each time exactly one row holds the reply, and the second pass
		// keeps the first row's _id, so the row is updated rather than added again.
		for (int i = 0; i < 2; i++) {
			VersionBean[] got = new VersionBean[1];
			VolleyFactory.instance().post(RuntimeEnvironment.getApplication(), "Merchants/VersionInfoByCode", params,
					VersionBean.class, new VolleyFactory.BaseRequest<VersionBean>() {
						public void requestSucceed(VersionBean object) {
							got[0] = object;
						}

						public void requestFailed() {
						}
					}, false);
			StandIn.waitFor(() -> got[0] != null);
			List<String[]> rows = rows(hash);
			assertEquals(1, rows.size());
			assertTrue(rows.get(0)[1], rows.get(0)[1].contains("\"ReturnData\""));
			if (before != null) assertEquals(before.get(0)[0], rows.get(0)[0]);
			before = rows;
		}
		// two requests at once, each with its loading dialog: both dialogs close
		int[] done = { 0 };
		VolleyFactory.BaseRequest<VersionBean> count = new VolleyFactory.BaseRequest<VersionBean>() {
			public void requestSucceed(VersionBean object) {
				done[0]++;
			}

			public void requestFailed() {
			}
		};
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The last argument true goes with the screen passed as context, giving each request its
		// own loading dialog.
		for (int i = 0; i < 2; i++) VolleyFactory.instance().post(screen, "Merchants/VersionInfoByCode", params, VersionBean.class, count, true);
		StandIn.waitFor(() -> done[0] == 2);
		// Every dialog shown during the test must be closed again.
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
	}

	/** A caller's client: the version request, posted as a plain form to the POST_TEST address. */
	static class VersionClient extends BaseClient {
		boolean cancelled;
		/**
		 * POST_TEST by default; a test switches it to POST to use the other send path.
		 */
		Method method = Method.POST_TEST;

		VersionClient() {
			putParam("VersionNum", "1.0");
			putParam("PlatForm", "2");
		}

		@Override
		protected Method getMethod() {
			return method;
		}

		@Override
		protected String getUrl() {
			return "Merchants/VersionInfoByCode";
		}

		@Override
		protected RequestParams getParams() {
			// The inherited params that the constructor fills through putParam.
			return params;
		}

		@Override
		protected String getContent() {
			// No raw body, so the request goes as a plain form.
			return null;
		}

		@Override
		public Object onSuccess(String json) {
			// The raw JSON is returned unchanged, so tests can check its text.
			return json;
		}

		@Override
		public void onServerError(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		String hash() {
			// Exposes the cache key so a test can seed a cached answer for this request.
			return getOfflineHash();
		}
	}

	/**
	 * The handler stores whatever succeeds at slot i of got.
	 */
	private static SimpleRequestHandler into(Object[] got, int i) {
		return new SimpleRequestHandler() {
			@Override
			public void onSuccess(Object object) {
				got[i] = object;
			}
		};
	}

	@Test
	public void baseClientPostsCancelsTheSameRequestAndAnswersFromTheCache() {
		VersionClient first = new VersionClient();
		Object[] got = new Object[4];
		// the stand-in answers under its own lock: holding it keeps the first request in flight
		synchronized (server) {
			first.request(into(got, 0));
			new VersionClient().request(into(got, 1));
		}
		// The second identical request cancels the first: first.cancelled becomes true and slot 0
		// stays empty.
		StandIn.waitFor(() -> got[1] != null && first.cancelled);
		assertNull(got[0]);
		assertTrue((String) got[1], ((String) got[1]).contains("\"Success\":true"));

		// A row seeded under the request's key; request(..., true) fills slot 2 without any
		// waiting, from the cache alone.
		OfflineDataField.create(new OfflineDataField(first.hash(), "{\"cached\":1}"));
		new VersionClient().request(into(got, 2), true);
		assertEquals("{\"cached\":1}", got[2]);
		VersionClient post = new VersionClient(); // the default method posts to the server
		post.method = BaseClient.Method.POST;
		post.request(into(got, 3));
		// The POST method must also reach the server and answer.
		StandIn.waitFor(() -> got[3] != null);
	}

	@Test
	public void downloadUtilFetchesTextAndBytes() throws Exception {
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		// Mixed non-ASCII and ASCII lines test that the text round-trips unchanged.
		Files.write(note.toPath(), "第一行\nsecond line".getBytes(StandardCharsets.UTF_8));
		String[] stored = new String[1];
		UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			public void onUploadDone(int responseCode, String message) {
				stored[0] = message;
			}

			public void onUploadFail(int responseCode, String message) {
			}

			public void onUploadProcess(int uploadSize) {
			}

			public void initUpload(int fileSize) {
			}
		});
		Map<String, String> fields = new HashMap<>();
		fields.put("UserCode", "U0001");
		// The server answers the upload with the stored file's path, which onUploadDone receives
		// as message.
		UploadUtil.getInstance().uploadFile(note.getPath(), "picture", ReqUrl.uploadPortrait, fields);
		StandIn.waitFor(() -> stored[0] != null);

		// Downloading from the server address plus that path returns the uploaded text exactly,
		// newline included.
		assertEquals("第一行\nsecond line", DownloadUtil.downloadText(ReqUrl.SERVER + stored[0]));
		byte[] png = DownloadUtil.downloadImage(ReqUrl.SERVER + "/images/p001.png");
		// The first four bytes are the standard PNG signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
		// A missing file must raise IOException with the message the test expects.
		try {
			DownloadUtil.downloadText(ReqUrl.SERVER + "/images/none.png");
			fail();
		} catch (IOException expected) {
			assertEquals("IO异常", expected.getMessage());
		}
	}

	@Test
	public void anUncaughtExceptionIsLoggedAndPassedOn() throws Exception {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] passedOn = new Throwable[1];
		// Installed before AppError, so it receives whatever AppError hands on to the handler that
		// was in place.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		try {
			new AppError().initUncaught();
			RuntimeException crash = new IllegalStateException("crash for the log");
			Thread thread = new Thread(() -> {
				throw crash;
			});
			thread.start();
			thread.join();
			// The very same throwable must arrive, proving AppError passes the crash on after
			// logging.
			assertSame(crash, passedOn[0]);
		} finally {
			// Restored even if the test fails, so later tests keep the normal handler.
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		StringBuilder logs = new StringBuilder();
		// Every file under the log directory is read, since the test does not know the log file's
		// name.
		for (File log : new File(Environment.getExternalStorageDirectory(), Constant.LOG_PATH).listFiles()) {
			logs.append(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
		}
		assertTrue(logs.toString(), logs.toString().contains("java.lang.IllegalStateException: crash for the log"));
	}
}

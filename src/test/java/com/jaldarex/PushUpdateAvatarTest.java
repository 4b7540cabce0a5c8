/*
 * Exercises the push receiver, the version update and the avatar upload of a running app in
 * Robolectric, with StandIn restarting the back end before each test. push sends a broadcast
 * shaped like the push service's and idles the main looper, so the receiver has acted when it
 * returns; nextStarted then reports each started screen as its class name and orderCode extra. The
 * update test steps the looper one task at a time through stepUntil to see download progress. It
 * also sets the package manager's signature data, which decides whether the downloaded archive is
 * installed.
 */
package com.jaldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.app.LoginActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.app.MessageActivity;
import com.jaldarex.common.App;
import com.jaldarex.jpush.JpushReceiver;
import com.jaldarex.masterApp.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Push notifications, version update and avatar upload, from the home screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateAvatarTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** A broadcast as the push service sends it to the app's receiver. */
	static void push(String action, String extras) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
				.putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", extras));
		// Idling the main looper makes the receiver run before push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		while (next != null && next.getComponent() == null) next = shadowOf(app).getNextStartedActivity(); // permission requests
		// A missing orderCode extra gives the text null, as in LoginActivity|null.
		return next == null ? null : next.getComponent().getClassName() + "|" + next.getStringExtra("orderCode");
	}

	private static SoundPool pool(String name) throws Exception {
		// Reads a SoundPool field of JpushReceiver by reflection; get(null) works only because the
		// field is static.
		Field f = JpushReceiver.class.getDeclaredField(name);
		f.setAccessible(true);
		return (SoundPool) f.get(null);
	}

	@Test
	public void pushesCountPlayAndOpenTheirScreens() throws Exception {
		push("NOTIFICATION_RECEIVED", "{\"type\":\"10\"}"); // no running task yet
		push("NOTIFICATION_OPENED", "{\"type\":\"10\",\"orderId\":\"JX100001\"}");
		// With no running task the opened push starts the login screen, without an order code.
		assertEquals(LoginActivity.class.getName() + "|null", nextStarted());

		MainActivity main = LoginTest.home().get();
		View point = main.findViewById(R.id.point);
		assertEquals(View.GONE, point.getVisibility());
		// the host's running tasks: the app is in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		while (nextStarted() != null) ; // what the screens started so far

		// With the app in front, a received new-order push raises the notify count to 1, shows the
		// badge and itself starts home with the order code.
		push("NOTIFICATION_RECEIVED", "{\"type\":\"10\",\"orderId\":\"JX100007\"}");
		assertEquals(1, App.getInstance().GetnotifyCount());
		assertEquals(View.VISIBLE, point.getVisibility());
		// Reporting the load runs the pool's load listener; only after that is the sound expected
		// to have played.
		shadowOf(pool("sound")).notifyResourceLoaded(R.raw.notificationsound_qiao, true);
		assertTrue(shadowOf(pool("sound")).wasResourcePlayed(R.raw.notificationsound_qiao));
		assertEquals(MainActivity.class.getName() + "|JX100007", nextStarted());

		// Type 40 plays cancel and type 20 plays dididi on the second pool; clearPlayed makes the
		// later check prove that type 40 plays again.
		push("NOTIFICATION_RECEIVED", "{\"type\":\"40\"}");
		shadowOf(pool("sound1")).notifyResourceLoaded(R.raw.cancel, true);
		assertTrue(shadowOf(pool("sound1")).wasResourcePlayed(R.raw.cancel));
		push("NOTIFICATION_RECEIVED", "{\"type\":\"20\"}");
		assertTrue(shadowOf(pool("sound1")).wasResourcePlayed(R.raw.dididi));
		shadowOf(pool("sound1")).clearPlayed();
		push("NOTIFICATION_RECEIVED", "{\"type\":\"40\"}");
		assertTrue(shadowOf(pool("sound1")).wasResourcePlayed(R.raw.cancel));
		// Malformed extras change nothing: the count stays 1 and no screen starts.
		push("NOTIFICATION_RECEIVED", "{type:");
		assertEquals(1, App.getInstance().GetnotifyCount());
		assertNull(nextStarted());

		// Opened pushes route by type: 10 to home with its order code, 20 to messages, 30 to
		// login.
		push("NOTIFICATION_OPENED", "{\"type\":\"10\",\"orderId\":\"JX100001\"}");
		assertEquals(MainActivity.class.getName() + "|JX100001", nextStarted());
		push("NOTIFICATION_OPENED", "{\"type\":\"20\"}");
		assertEquals(MessageActivity.class.getName() + "|null", nextStarted());
		push("NOTIFICATION_OPENED", "{\"type\":\"30\"}");
		assertEquals(LoginActivity.class.getName() + "|null", nextStarted());
	}

	/** Opens the menu's version entry and answers the update dialog with OK. */
	private void updateFromMenu(MainActivity main) {
		// Reset so the wait below sees only the dialog this tap brings.
		ShadowAlertDialog.reset();
		main.findViewById(R.id.bbgx).performClick();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本，请更新", ShadowToast.getTextOfLatestToast());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	/** Runs the main looper one task at a time until done; returns the highest download progress notified. */
	private int stepUntil(BooleanSupplier done) throws InterruptedException {
		// Tasks run one by one rather than through idle, so each progress notification is read
		// before the next replaces it; an idle looper means nothing was posted yet, so it sleeps
		// 10 ms.
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long deadline = System.currentTimeMillis() + 10000;
		int progress = -1;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			if (looper.isIdle()) Thread.sleep(10);
			else looper.runOneTask();
			Notification n = shadowOf(nm).getNotification(0);
			if (n != null) progress = Math.max(progress, n.extras.getInt(Notification.EXTRA_PROGRESS));
		}
		// Once done, notification 0 must be gone, so the progress notification is expected to be
		// removed when the download ends.
		assertNull(shadowOf(nm).getNotification(0));
		return progress;
	}

	@Test
	public void newVersionDownloadsAndInstallsOnlyWhenSignedLikeTheApp() throws Exception {
		MainActivity main = LoginTest.home().get();
		TextView icon = main.findViewById(R.id.version_icon);
		StandIn.waitFor(() -> "有新版本".equals(icon.getText().toString()));
		File apk = new File(Environment.getExternalStorageDirectory(), "jaldarex/apk/2.0.apk");

		updateFromMenu(main);
		// Without package info for the downloaded archive the update ends in the download-error
		// toast after progress strictly between 0 and 100, and no file is left.
		int progress = stepUntil(() -> "下载地址有误，更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("progress " + progress, progress > 0 && progress < 100);
		assertTrue(!apk.exists());

		// the host's package manager: the app and the downloaded archive carry the same signature
		PackageManager pm = app.getPackageManager();
		Signature[] signed = { new Signature("30820122") };
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signed;
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
		while (nextStarted() != null) ;
		updateFromMenu(main);
		// An install is an implicit ACTION_VIEW intent, with no component, for the APK file and
		// the package-archive MIME type; stepUntil keeps taking started activities until one
		// matches.
		Intent[] install = new Intent[1];
		stepUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && install[0].getComponent() == null
				&& Intent.ACTION_VIEW.equals(install[0].getAction()));
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(apk.isFile());
	}

	@Test
	public void avatarUploadsAndTheMenuShowsIt() throws Exception {
		MainActivity main = LoginTest.home().get();
		ImageView photo = main.findViewById(R.id.silding_photo);
		File picture = new File(app.getCacheDir(), "photo.png");
		// A 40 by 30 PNG, so the width later identifies this picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);

		// Called directly, as the photo picker would return, with request code 1 and the file
		// path.
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("photo_path", picture.getPath()));
		StandIn.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String path = App.getInstance().GetUser().getPath();
		// The back end names the upload from the master's code, an underscore, the epoch
		// milliseconds and the lowercased extension, under /Upload/Avatar/: here
		// U0001_<millis>.png.
		assertTrue(path, path.startsWith("/Upload/Avatar/U0001_") && path.endsWith(".png"));
		// The menu photo is reloaded from the served file; a bitmap 40 wide shows it is the
		// upload.
		StandIn.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);

		File empty = new File(app.getCacheDir(), "empty.png");
		empty.createNewFile();
		// An empty file sends a zero-byte picture, which the back end refuses with HTTP 400, seen
		// as code=400 in the toast.
		main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("photo_path", empty.getPath()));
		StandIn.waitFor(() -> "上传失败：code=400".equals(ShadowToast.getTextOfLatestToast()));
	}
}

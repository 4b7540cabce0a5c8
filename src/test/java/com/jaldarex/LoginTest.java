/*
 * Robolectric tests of logging in through the app's login screen. They also hold the entry point
 * the other test classes use: home builds MainActivity on a first run, follows it to
 * LoginActivity, types the seed master's phone number and password, waits for the login screen to
 * finish, and builds the MainActivity it then started. next drains Robolectric's queue of started
 * intents up to the first one for a given class, so callers get the intent the app really built.
 */
package com.jaldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldarex.app.LoginActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.masterApp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login through the app's own LoginActivity, VolleyFactory and DesUtil against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	static LoginActivity firstRunLogin() {
		// On a first run, building MainActivity must start LoginActivity, and exactly once.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertNull("a second login screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
	}

	static void typeAndLogin(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.user_id)).setText(name);
		((EditText) login.findViewById(R.id.user_pswd)).setText(password);
		// The click only sends the request; callers wait for its effect.
		login.findViewById(R.id.login_button).performClick();
	}

	/** The next started activity of that class (others started before it are passed over). */
	static Intent next(Class<?> screen) {
		Intent intent;
		do {
			// Intents without a component, such as dial intents, and intents for other classes are
			// taken off the queue and dropped.
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && (intent.getComponent() == null
				|| !screen.getName().equals(intent.getComponent().getClassName())));
		assertTrue(screen.getSimpleName() + " opened", intent != null);
		return intent;
	}

	/** Logs the seed master in from the first-run launcher and opens the home screen it leads to. */
	static ActivityController<MainActivity> home() {
		LoginActivity login = firstRunLogin();
		typeAndLogin(login, "13800138000", "123456");
		// The login screen finishes itself after a successful reply, which is the sign that the
		// next screen has been started.
		StandIn.waitFor(login::isFinishing);
		return Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
	}

	@Test
	public void seedMasterLogsInAndReachesTheHomeList() {
		MainActivity main = home().get();
		ListView list = main.findViewById(R.id.listview);
		// The count includes one footer view, so more than 10 means the 10 rows of page 1 have
		// arrived.
		StandIn.waitFor(() -> list.getAdapter().getCount() > 10);
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = firstRunLogin();
		typeAndLogin(login, "13800138000", "654321");
		// The toast has to carry the exact text from the server reply.
		StandIn.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}

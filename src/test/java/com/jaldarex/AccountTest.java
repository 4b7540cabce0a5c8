/*
 * Drives the account screens under Robolectric against a StubServer started before each test, with
 * the main looper and StandIn.waitFor polling standing in for real waiting on replies. System.out
 * is teed into standInLog so a test can read what the server prints, such as an SMS code.
 * started() drains Robolectric's record of started activities, so each test calls it to clear old
 * starts before the clicks it checks. logIn chains the login screen and the home screen it opens,
 * and openWorkOnStandIn reads server state through a fresh login request instead of the app's
 * cached user.
 */
package com.jaldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarex.app.AboutUsActivity;
import com.jaldarex.app.FeedbackActivity;
import com.jaldarex.app.FindPasswordActivity;
import com.jaldarex.app.HostoryActivity;
import com.jaldarex.app.IndentStatisticsActivity;
import com.jaldarex.app.LoginActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.app.MessageActivity;
import com.jaldarex.app.ServerStoreActivity;
import com.jaldarex.bean.LoginModel;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.MD5Util;
import com.jaldarex.utils.SPUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import backend.StubServer;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account jobs from the launcher against the back-end stand-in: start, login, find password, side menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Two accounts, each used with its own password throughout: ZHANG with "123456", LI with
	 * "654321".
	 */
	private static final String ZHANG = "13800138000", LI = "13900139000";
	/**
	 * Collects everything printed to System.out during one test; the find-password test searches
	 * it for the SMS code the server prints.
	 */
	private final ByteArrayOutputStream standInLog = new ByteArrayOutputStream();
	private PrintStream stdout;
	private StubServer standIn;

	@Before
	public void setUp() throws Exception {
		// Kept so tearDown can put the console back after the tee is installed.
		stdout = System.out;
		// The tee keeps console output visible while copying every byte into standInLog.
		System.setOut(new PrintStream(new TeeOutputStream(stdout, standInLog), true, "UTF-8"));
		// A fresh server for each test; the first test stops it to check offline behaviour.
		standIn = StandIn.start();
	}

	@After
	public void tearDown() {
		// Without this, later tests would keep writing into this instance's buffer.
		System.setOut(stdout);
	}

	/** Classes of the activities started since the last call. */
	private static List<String> started() {
		List<String> names = new ArrayList<>();
		// getNextStartedActivity removes one recorded intent per call and returns null when none
		// are left, so the loop empties the queue.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null) names.add(i.getComponent().getClassName()); // not permission requests
		}
		return names;
	}

	/** Logs in on the login screen, then opens the home screen it starts and waits for that screen's own auto-login. */
	private static MainActivity logIn(LoginActivity login, String name, String password) {
		// Robolectric only records the start of the home screen, so after the login screen
		// finishes the test builds MainActivity itself.
		LoginTest.typeAndLogin(login, name, password);
		StandIn.waitFor(login::isFinishing);
		assertTrue(started().contains(MainActivity.class.getName()));
		// The session object before the home screen opens; waiting until App holds a different one
		// shows the home screen's own login reply has arrived.
		LoginModel session = App.getInstance().GetUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.waitFor(() -> App.getInstance().GetUser() != session);
		return main;
	}

	/** The master's OpenWork as the stand-in holds it (read from its login reply). */
	private static int openWorkOnStandIn(String name, String password) {
		Map<String, String> params = new HashMap<>();
		params.put("LoginName", name);
		// The password goes over the wire as its MD5, as the app's login sends it.
		params.put("LoginPwd", MD5Util.stringToMD5(password));
		params.put("Type", "2");
		// One-element array, so the anonymous callback can hand the reply back to this method.
		LoginModel[] reply = new LoginModel[1];
		VolleyFactory.instance().post(RuntimeEnvironment.getApplication(), "MerchantConfig/LoginApp", params,
				LoginModel.class, new VolleyFactory.BaseRequest<LoginModel>() {
					public void requestSucceed(LoginModel object) {
						reply[0] = object;
					}

					public void requestFailed() {
					}
				}, false);
		StandIn.waitFor(() -> reply[0] != null);
		// The value comes from the server's fresh reply, not from the App's cached user.
		return reply[0].getOpenWork();
	}

	private static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void firstLaunchShowsLoginAndTheNextLaunchLogsInWithTheSavedLogin() {
		// First run: no saved login, so the login screen is used.
		MainActivity main = logIn(LoginTest.firstRunLogin(), LI, "654321");
		assertEquals("李师傅", ((TextView) main.findViewById(R.id.nice_name)).getText().toString());
		assertEquals(LI, SPUtil.readString(main, "huibo", "userName"));
		// the password is kept only as the MD5 that the login sends
		assertEquals(MD5Util.stringToMD5("654321"), SPUtil.readString(main, "huibo", "passcode"));
		assertEquals(MD5Util.stringToMD5("654321"), App.getInstance().GetUser().getLoginPwd());

		LoginModel session = App.getInstance().GetUser();
		// Second run of the home screen: it logs in from the saved name and MD5, and the login
		// screen must not start.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.waitFor(() -> App.getInstance().GetUser() != session);
		assertFalse(started().contains(LoginActivity.class.getName()));
		ListView list = again.findViewById(R.id.listview);
		// The count excludes the list's footer; three is the number of rows the server holds for
		// this account.
		StandIn.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);

		// with the back end down the saved login stays on home
		standIn.stop();
		// With the server stopped, the home screen shows the network-error toast but neither
		// finishes nor falls back to the login screen.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.waitFor(() -> "网络异常，请检查网络环境".equals(latestToast()));
		HistoryTest.settle();
		assertFalse(offline.isFinishing());
		assertFalse(started().contains(LoginActivity.class.getName()));
	}

	@Test
	public void loginRefusesBadInputEachWithItsOwnMessage() {
		LoginActivity login = LoginTest.firstRunLogin();
		// Each bad input is refused before any request with its own toast: empty name, empty
		// password, a ten-digit number, a five-character password.
		LoginTest.typeAndLogin(login, "", "123456");
		assertEquals(login.getString(R.string.login_name_cannot_be_null), latestToast());
		LoginTest.typeAndLogin(login, ZHANG, "");
		assertEquals(login.getString(R.string.login_passcode_cannot_be_null), latestToast());
		LoginTest.typeAndLogin(login, "1380013800", "123456");
		assertEquals(login.getString(R.string.phone_number_is_uncorrect), latestToast());
		LoginTest.typeAndLogin(login, ZHANG, "12345");
		assertEquals(login.getString(R.string.the_passcode_length_must_be_in_6_2_16), latestToast());

		EditText password = login.findViewById(R.id.user_pswd);
		// Seventeen characters raise the length dialog straight away while typing; its negative
		// button cuts the text to the first sixteen.
		password.setText("12345678901234567");
		AlertDialog tooLong = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.the_passcode_length_must_be_in_6_2_16),
				shadowOf(tooLong).getMessage().toString());
		tooLong.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1234567890123456", password.getText().toString());
	}

	@Test
	public void findPasswordBySmsCodeThenLogInWithTheNewPassword() {
		LoginActivity login = LoginTest.firstRunLogin();
		// Clears earlier starts so the next recorded intent is the one for the find-password
		// screen.
		started();
		login.findViewById(R.id.find_password).performClick();
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		EditText phone = find.findViewById(R.id.findback_user_name_edittext);
		Button send = find.findViewById(R.id.snd_Sms_Btn);

		// A number the server does not know gets the second result toast and leaves the send
		// button usable.
		phone.setText("13700000000");
		send.performClick();
		StandIn.waitFor(() -> find.getString(R.string.phone_result_value_2).equals(latestToast()));
		assertTrue(send.isEnabled());
		phone.setText(ZHANG);
		// A known number gets the first result toast and disables the button, whose label then
		// counts down.
		send.performClick();
		StandIn.waitFor(() -> find.getString(R.string.phone_result_value_1).equals(latestToast()));
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString().startsWith(find.getString(R.string.get_sms_code) + "("));
		// Running the main looper sixty seconds forward ends the countdown and restores the label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(send.isEnabled());
		assertEquals(find.getString(R.string.get_sms_verification_code), send.getText().toString());

		// The code is taken from the server's printed line, since the test has no phone to receive
		// it.
		Matcher sms = Pattern.compile("SMS code for " + ZHANG + ": (\\d{6})").matcher(standInLog.toString());
		assertTrue(sms.find());
		String code = sms.group(1);
		((EditText) find.findViewById(R.id.new_psw_edittext)).setText("abc12345");
		((EditText) find.findViewById(R.id.new_repsw_edittext)).setText("abc12345");
		EditText codeEdit = find.findViewById(R.id.sms_code_edittext);
		// Picks a code sure to differ from the real one.
		codeEdit.setText(code.equals("000000") ? "111111" : "000000");
		find.findViewById(R.id.ensure_button).performClick();
		StandIn.waitFor(() -> "验证码错误".equals(latestToast()));

		codeEdit.setText(code);
		find.findViewById(R.id.ensure_button).performClick();
		// The reset logs the account in; the test waits for the user code the server gives this
		// account.
		StandIn.waitFor(() -> "U0001".equals(App.getInstance().GetUcode()));
		assertTrue(ShadowToast.showedToast(find.getString(R.string.find_passcode_success)));
		// After the reset the app holds the new password's MD5 and opens the home screen.
		assertEquals(MD5Util.stringToMD5("abc12345"), App.getInstance().GetUser().getLoginPwd());
		assertTrue(started().contains(MainActivity.class.getName()));
	}

	@Test
	public void sideMenuTogglesWorkOpensItsEntriesAndLogsOut() {
		MainActivity main = logIn(LoginTest.firstRunLogin(), ZHANG, "123456");
		TextView work = main.findViewById(R.id.button_islogin);
		main.findViewById(R.id.title_bar_left_menu).performClick();
		ViewParent menu = work.getParent();
		while (!(menu instanceof SlidingMenu)) menu = menu.getParent();
		assertTrue(((SlidingMenu) menu).isMenuShowing());
		assertEquals("已开工", work.getText().toString());
		// Each click flips the label at once; the server's OpenWork follows asynchronously, hence
		// the polling.
		work.performClick();
		assertEquals("已收工", work.getText().toString());
		StandIn.waitFor(() -> openWorkOnStandIn(ZHANG, "123456") == 0);
		work.performClick();
		assertEquals("已开工", work.getText().toString());
		StandIn.waitFor(() -> openWorkOnStandIn(ZHANG, "123456") == 1);

		int[] entries = { R.id.tv_fwdp, R.id.tv_lsdd, R.id.gywm, R.id.yjfk, R.id.ddtj, R.id.button_message };
		Class<?>[] screens = { ServerStoreActivity.class, HostoryActivity.class, AboutUsActivity.class,
				FeedbackActivity.class, IndentStatisticsActivity.class, MessageActivity.class };
		started();
		// Each entry must start exactly its own screen; started() drains between clicks, so the
		// list holds only that one start.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(List.of(screens[i].getName()), started());
		}
		main.findViewById(R.id.bbgx).performClick();
		// The version entry asks the server before showing its dialog, so the dialog is awaited.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(main.getString(R.string.versionupdate),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Work is switched off before logging out, so the next check shows whose state the next
		// login changes.
		work.performClick();
		StandIn.waitFor(() -> openWorkOnStandIn(ZHANG, "123456") == 0);
		main.findViewById(R.id.button_cacel).performClick();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.isQuit), shadowOf(quit).getMessage().toString());
		// The negative button confirms the logout: the saved name is cleared, home finishes and
		// only the login screen starts.
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", SPUtil.readString(main, "huibo", "userName"));
		assertTrue(main.isFinishing());
		assertEquals(List.of(LoginActivity.class.getName()), started());

		// Another master logs in on the same phone: the login puts him (not the last one) at work.
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), LI, "654321");
		// LI's login sets LI at work while ZHANG's server state stays 0.
		StandIn.waitFor(() -> App.getInstance().GetopenWork() == 1);
		assertEquals(1, openWorkOnStandIn(LI, "654321"));
		assertEquals(0, openWorkOnStandIn(ZHANG, "123456"));
	}
}

/*
 * Robolectric tests of the side-menu pages other than history: messages (half-swipe delete,
 * refresh, load-more), service stores and their call button, the about-us HTML and feedback. They
 * reuse the login, menu, drag, dial, settle and text helpers from HistoryTest and LoginTest. The
 * feedback test also captures System.out while sending, so it can check the line printed when the
 * feedback is received.
 */
package com.jaldarex;

import static com.jaldarex.HistoryTest.centre;
import static com.jaldarex.HistoryTest.dial;
import static com.jaldarex.HistoryTest.drag;
import static com.jaldarex.LoginTest.next;
import static com.jaldarex.HistoryTest.openFromMenu;
import static com.jaldarex.HistoryTest.rows;
import static com.jaldarex.HistoryTest.settle;
import static com.jaldarex.HistoryTest.text;
import static com.jaldarex.HistoryTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldarex.app.AboutUsActivity;
import com.jaldarex.app.FeedbackActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.app.MessageActivity;
import com.jaldarex.app.ServerStoreActivity;
import com.jaldarex.bean.Msg;
import com.jaldarex.masterApp.R;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Messages, service stores, about us and feedback, opened from the side menu after a login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	static String message(ListView list, int position) {
		// The list item at that position, read as a message, gives its content text.
		return ((Msg.Messageinfolist) list.getItemAtPosition(position)).getContent();
	}

	/** A sideways swipe over dx pixels on the row at that position. */
	static void swipe(MessageActivity screen, ListView list, int position, float dx) {
		// The child index is the position minus the first visible position, so the row must be on
		// screen.
		float[] row = centre(list.getChildAt(position - list.getFirstVisiblePosition()));
		// The swipe starts at x = 20, at the row's vertical centre, and moves only sideways.
		drag(screen, 20, row[1], dx, 0);
	}

	@Test
	public void messagesPageRefreshAndDeleteByHalfSwipe() {
		MessageActivity messages = openFromMenu(R.id.button_message, MessageActivity.class);
		ListView list = messages.findViewById(R.id.GroupManList);
		StandIn.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		assertEquals("您有一个新的订单，请及时处理。（1）", message(list, 0));

		// A 140 px swipe deletes the row at once, without waiting for a reply.
		swipe(messages, list, 0, 140);
		assertEquals(9, rows(list));
		// settle gives the delete request's reply time to arrive before the next swipe.
		settle();
		swipe(messages, list, 0, 140);
		assertEquals(8, rows(list));
		assertTrue(message(list, 0).endsWith("（3）"));
		// A 280 px swipe instead shows the "Action_2" toast and deletes nothing.
		swipe(messages, list, 0, 280);
		assertEquals("Action_2", toast());
		assertEquals(8, rows(list));

		// a pull down reloads page 1 from the stand-in, where both messages are gone
		float[] c = centre(list);
		// After the pull-down the first message still ends in (3), so both deletes reached the
		// server.
		drag(messages, c[0], c[1] - 100, 0, 300);
		StandIn.waitFor(() -> rows(list) == 10);
		assertTrue(message(list, 0).endsWith("（3）"));
		for (int i = 0; i < 4; i++) drag(messages, c[0], c[1] + 100, 0, -200);
		StandIn.waitFor(() -> rows(list) == 11);
		// Page 2 holds only one message, the 13th, and a short page turns load-more off.
		assertTrue(message(list, 10).endsWith("（13）"));
		// after that short last page, a refresh turns load-more on again
		for (int i = 0; i < 3; i++) drag(messages, c[0], c[1] - 100, 0, 300);
		StandIn.waitFor(() -> rows(list) == 10);
		for (int i = 0; i < 4; i++) drag(messages, c[0], c[1] + 100, 0, -200);
		StandIn.waitFor(() -> rows(list) == 11);
	}

	@Test
	public void serviceStoresListTheMastersMerchantsAndDial() {
		ServerStoreActivity stores = openFromMenu(R.id.tv_fwdp, ServerStoreActivity.class);
		ListView list = stores.findViewById(R.id.ls);
		// The wait is on laid-out children, because the second row's views are read directly
		// below.
		StandIn.waitFor(() -> list.getChildCount() == 2);
		View second = list.getChildAt(1);
		assertEquals("便民超市(酒仙桥店)", text(second, R.id.fragmentfour_subone_item_title_textview));
		assertEquals("北京市朝阳区酒仙桥路6号", text(second, R.id.fragmentfour_subone_item_distence_textview));
		assertEquals("010-64312345", text(second, R.id.phone_one));
		// The call button is the view with this id.
		assertEquals("010-64312345 -> tel:010-64312345",
				dial(second.findViewById(R.id.fragmentfour_subone_item_price_textview)));
	}

	@Test
	public void aboutUsShowsTheHtmlAsText() {
		AboutUsActivity about = openFromMenu(R.id.gywm, AboutUsActivity.class);
		StandIn.waitFor(() -> text(about, R.id.about_us).contains("400-800-1234"));
		String shown = text(about, R.id.about_us);
		assertTrue(shown, shown.startsWith("关于我们"));
		assertTrue(shown, shown.contains("配送师傅端是为社区商家提供同城即时配送服务的移动应用。"));
		// The text must contain no "<", so the HTML is shown rendered and its tags do not appear.
		assertFalse(shown, shown.contains("<"));
	}

	@Test
	public void feedbackCountsRefusesEmptyAndSends() throws Exception {
		FeedbackActivity feedback = openFromMenu(R.id.yjfk, FeedbackActivity.class);
		assertEquals("0/500", text(feedback, R.id.current_count));
		feedback.findViewById(R.id.title_bar_right_imageview).performClick();
		// Sending with an empty field is refused with a toast.
		assertEquals("反馈内容不能为空", toast());
		((EditText) feedback.findViewById(R.id.feedback_eidt)).setText("送货地址偶尔定位不准");
		// The ten-character text gives 10/500, so the count is in characters, not UTF-8 bytes
		// (that would be 30).
		assertEquals("10/500", text(feedback, R.id.current_count));

		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The tee keeps printing to the console while also copying into the buffer, as UTF-8, so
		// the non-ASCII feedback text can be matched.
		System.setOut(new PrintStream(new TeeOutputStream(out, log), true, "UTF-8"));
		try {
			feedback.findViewById(R.id.title_bar_right_imageview).performClick();
			StandIn.waitFor(() -> "反馈发送成功，谢谢您的意见".equals(toast()));
		} finally {
			// The finally block puts System.out back even when the wait fails.
			System.setOut(out);
		}
		assertTrue(log.toString(StandardCharsets.UTF_8).contains("feedback #1 from U0001: 送货地址偶尔定位不准"));
		// Sending must also start MainActivity; next fails if no such intent was started.
		next(MainActivity.class);
	}
}

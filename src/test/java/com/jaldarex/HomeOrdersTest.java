/*
 * Robolectric tests of the home screen's order list and of each row's buttons: paging,
 * pull-to-refresh, the due-time countdown, pay-type labels, dialing, cancel, refund and delivery,
 * and the off-work lock. Touch helpers send drags through the window's decor view and then wait on
 * list, header or footer texts, because every load finishes asynchronously. The effect on the back
 * end is checked apart from the UI: details posts an order-details query through the app's own
 * VolleyFactory and reads the status from the reply. failedLoadsKeepTheirPage runs the same
 * failure sequence on four list screens.
 */
package com.jaldarex;

import static com.jaldarex.HistoryTest.rows;
import static com.jaldarex.HistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarex.app.HostoryActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.app.MessageActivity;
import com.jaldarex.app.MissedIndentActivity;
import com.jaldarex.bean.OrderDetailBean;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.VolleyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/** The home list (Status 108) and its row actions, through MainActivity and HomePageAdapter. */
@RunWith(RobolectricTestRunner.class)
public class HomeOrdersTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** Logs the seed master in from the first-run launcher; the home screen with page 1 shown. */
	static ActivityController<MainActivity> homeController() {
		ActivityController<MainActivity> home = LoginTest.home();
		ListView list = home.get().findViewById(R.id.listview);
		// The home screen is only returned once page 1 has filled the list with 10 rows.
		StandIn.waitFor(() -> rows(list) == 10);
		return home;
	}

	static MainActivity home() {
		return homeController().get();
	}

	static Intent nextStarted() {
		// Each call takes the intent off the queue, so the same intent cannot be read twice.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		// Runs the tasks already due on the main looper; delayed tasks wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A vertical finger drag through the activity's window over its list, by dy pixels. */
	static void drag(Activity activity, float dy) {
		drag(activity, activity.findViewById(R.id.listview), dy);
	}

	static void drag(Activity activity, ListView list, float dy) {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f;
		// A drag down starts 20 px below the list's top edge and a drag up starts 20 px above its
		// bottom edge, so the movement happens over the list. For a list at y = 100 that is 800 px
		// tall, dy = -360 runs from 880 to 520.
		float y0 = at[1] + (dy > 0 ? 20 : list.getHeight() - 20);
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 20 ms apart, with the lift at 420 ms.
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y0 + dy, 0));
		idle();
	}

	/** Pulls the list down, waits until the header shows the refresh result, and until it slid away. */
	static void pullToRefresh(Activity activity) {
		drag(activity, 360);
		TextView state = activity.findViewById(R.id.state_tv);
		StandIn.waitFor(() -> activity.getString(R.string.refresh_succeed).contentEquals(state.getText()));
		// Two seconds of looper time let the header's delayed slide-back run; a list top of 0 then
		// shows that the header has fully closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, activity.findViewById(R.id.listview).getTop());
	}

	/** Drags up until the list's end loads the next page (or it stops loading); the footer text. */
	static String scrollToEnd(Activity activity) {
		return scrollToEnd(activity, activity.findViewById(R.id.listview));
	}

	static String scrollToEnd(Activity activity, ListView list) {
		TextView footer = activity.findViewById(R.id.loadstate_tv);
		// The adapter count includes the footer, so the loop ends once the footer comes into view,
		// after at most 30 drags.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(activity, list, -360);
		}
		// Loading starts only on a drag made while the end is already in view, hence one more
		// drag.
		drag(activity, list, -360);
		// The footer reads the loading text while a page is being fetched, so whatever text
		// replaces it is the result (more, or no more).
		StandIn.waitFor(() -> !activity.getString(R.string.loading).contentEquals(footer.getText()));
		return footer.getText().toString();
	}

	/** The list position of the row that shows the order, or -1. */
	static int indexOf(ListView list, String orderCode) {
		for (int i = 0; i < rows(list); i++) {
			// Each row is bound into a fresh view and its order id label is read, so the search
			// does not depend on which rows are on screen; the first match wins.
			View bound = list.getAdapter().getView(i, null, list);
			if (orderCode.contentEquals(((TextView) bound.findViewById(R.id.order_id)).getText())) {
				return i;
			}
		}
		return -1;
	}

	/** The on-screen row that shows the order, scrolled into view. */
	static View row(ListView list, String orderCode) {
		int i = indexOf(list, orderCode);
		assertTrue(orderCode + " not in the list", i >= 0);
		list.setSelection(i);
		idle();
		// After setSelection and a layout pass the row is a child, at its position minus the first
		// visible position.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static void click(ListView list, String orderCode, int button) {
		row(list, orderCode).findViewById(button).performClick();
		idle();
	}

	/** The order as the stand-in has it now, asked through the app's own client. */
	static OrderDetailBean details(String orderCode) {
		// A one-element array lets the callback write the reply from inside the anonymous class.
		OrderDetailBean[] got = { null };
		HashMap<String, String> param = new HashMap<>();
		param.put("OrderCode", orderCode);
		// The query asks by OrderCode on the Order/SearchOrderDetails path and is waited on below
		// until a reply has been stored.
		VolleyFactory.instance().post(RuntimeEnvironment.getApplication(), "Order/SearchOrderDetails", param,
				OrderDetailBean.class, new VolleyFactory.BaseRequest<OrderDetailBean>() {
					@Override
					public void requestSucceed(OrderDetailBean object) {
						got[0] = object;
					}

					@Override
					public void requestFailed() {
					}
				}, false);
		StandIn.waitFor(() -> got[0] != null);
		return got[0];
	}

	static int status(String orderCode) {
		return details(orderCode).getStatus();
	}

	/** With the back end down a pull-down and a load-more end as failed; once it is back, load-more brings page 2. */
	static void failedLoadsKeepTheirPage(Activity screen, ListView list) throws Exception {
		// The adapter is only set once the first reply arrives, so the null check has to come
		// before rows is called.
		StandIn.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		StandIn.stop();
		// With StandIn stopped, a pull-down must end with the header showing the refresh failure.
		drag(screen, list, 360);
		TextView state = screen.findViewById(R.id.state_tv);
		StandIn.waitFor(() -> screen.getString(R.string.refresh_fail).contentEquals(state.getText()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A failed load-more must leave the footer offering more, not stuck loading or showing no
		// more.
		assertEquals(screen.getString(R.string.more), scrollToEnd(screen, list));
		StandIn.start();
		// After StandIn restarts, the next load-more must add page 2, so the failed attempts did
		// not advance the page number.
		scrollToEnd(screen, list);
		assertTrue(rows(list) > 10);
	}

	@Test
	public void failedRefreshOrLoadMoreEndsAndKeepsThePage() throws Exception {
		MainActivity main = home();
		failedLoadsKeepTheirPage(main, main.findViewById(R.id.listview));
		// This screen and the next two are built directly, after the login made on the home screen
		// above.
		Activity screen = Robolectric.buildActivity(MissedIndentActivity.class).setup().get();
		failedLoadsKeepTheirPage(screen, screen.findViewById(R.id.listview));
		screen = Robolectric.buildActivity(HostoryActivity.class).setup().get();
		failedLoadsKeepTheirPage(screen, screen.findViewById(R.id.ls));
		screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		failedLoadsKeepTheirPage(screen, screen.findViewById(R.id.GroupManList));
	}

	@Test
	public void homeListShowsPagesRefreshesAndExpands() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);
		pullToRefresh(main);
		// A refresh replaces the list with page 1 instead of appending to it.
		assertEquals(10, rows(list));

		View r = row(list, "JX100002");
		assertEquals("农夫山泉", text(r, R.id.master_title));
		assertEquals("优惠券10元,支付宝付款50.5元", text(r, R.id.default_favorable));
		assertEquals("共2件,合计60.5元", text(r, R.id.right_content_textview));
		assertEquals("50.5", text(r, R.id.total_money));
		// JX100001 was made at most 12 minutes ago and is due within 60: its count goes down each minute.
		String left = text(row(list, "JX100001"), R.id.texttime);
		assertTrue(left, left.matches("剩余\\d+分钟"));
		int minutes = Integer.parseInt(left.replaceAll("\\D", ""));
		// 47 to 60 minutes left bounds the time that passed since the order was made.
		assertTrue(left, minutes >= 47 && minutes <= 60);
		// Advancing the looper clock by a minute runs the label's next update, which takes one
		// minute off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("剩余" + (minutes - 1) + "分钟", text(row(list, "JX100001"), R.id.texttime));

		assertEquals(main.getString(R.string.noMore), scrollToEnd(main));
		// Page 2 adds the last 3 orders, and the footer reports there is no more.
		assertEquals(13, rows(list));

		click(list, "JX100002", R.id.click_look);
		r = row(list, "JX100002");
		assertEquals(View.VISIBLE, r.findViewById(R.id.menu_view).getVisibility());
		// Expanding shows the order's two products in a nested list; the up button hides them
		// again.
		assertEquals(2, ((ListView) r.findViewById(R.id.list)).getChildCount());
		click(list, "JX100002", R.id.up);
		assertEquals(View.GONE, row(list, "JX100002").findViewById(R.id.menu_view).getVisibility());
	}

	@Test
	public void anOrderWithoutCreationTimeIsListed() throws Exception {
		// Every "now-12m" creation time is removed from the served data, and JX100001 must still
		// be listed, with an empty time label.
		StandIn.start("\"CreateOrderTime\": \"now-12m\", ", "");
		assertEquals("", text(row(home().findViewById(R.id.listview), "JX100001"), R.id.tv_off_order_time));
	}

	@Test
	public void payTypeSelectsTheAmountAndItsLabels() {
		ListView list = home().findViewById(R.id.listview);
		// Columns: order code, the amount shown, the payment line, pay_type and text_paytype. The
		// last three orders pay in the same three ways as the first three but with a coupon: their
		// amount is what was left to pay, pay_type gains a coupon suffix, and text_paytype keeps
		// the plain method.
		String[][] expected = {
				{ "JX100005", "45.7", "支付宝付款45.7元", "支付宝支付", "支付宝支付" },
				{ "JX100006", "85.0", "微信付款85.0元", "微信支付", "微信支付" },
				{ "JX100001", "177.0", "货到付款177.0元", "货到付款", "货到付款" },
				{ "JX100002", "50.5", "优惠券10元,支付宝付款50.5元", "支付宝支付+优惠券", "支付宝支付" },
				{ "JX100003", "26.6", "优惠券5元,微信付款26.6元", "微信支付+优惠券", "微信支付" },
				{ "JX100004", "144.7", "优惠券10元,货到付款144.7元", "货到付款+优惠券", "货到付款" } };
		for (String[] e : expected) {
			View r = row(list, e[0]);
			assertEquals(e[0], e[1], text(r, R.id.total_money));
			assertEquals(e[0], e[2], text(r, R.id.default_favorable));
			assertEquals(e[0], e[3], text(r, R.id.pay_type));
			assertEquals(e[0], e[4], text(r, R.id.text_paytype));
		}
	}

	@Test
	public void rowActionsCallCancelDeliverAndRefuseOffWork() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);

		click(list, "JX100002", R.id.btn_phone);
		Dialog dial = ShadowDialog.getLatestDialog();
		// The phone button asks before dialing and shows the number in the dialog title.
		assertEquals("13611110001", text(dial.getWindow().getDecorView(), R.id.title_tv));
		dial.findViewById(R.id.positive_tv).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13611110001", call.getDataString());

		// two refunds pending at once: each drops its own order, though the first moves the second up
		View refund = row(list, "JX100003").findViewById(R.id.btn_orderrefundpay);
		row(list, "JX100002").findViewById(R.id.btn_orderrefundpay).performClick();
		refund.performClick();
		// Both orders must disappear, leaving 8 rows.
		StandIn.waitFor(() -> rows(list) == 8);
		assertEquals(main.getString(R.string.order_cacle_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(65, status("JX100002"));
		assertEquals(-1, indexOf(list, "JX100003"));

		// Marking delivery removes the row and sets status 50.
		click(list, "JX100001", R.id.btn_arriveok);
		StandIn.waitFor(() -> rows(list) == 7);
		assertEquals(main.getString(R.string.sendsucessfullly), ShadowToast.getTextOfLatestToast());
		assertEquals(50, status("JX100001"));

		TextView work = main.findViewById(R.id.button_islogin);
		work.performClick();
		idle();
		// The button text changes once the master is off work.
		assertEquals("已收工", work.getText().toString());
		click(list, "JX100007", R.id.click_look);
		// While off work, each of these buttons is refused with the same toast; resetting before
		// each click makes every check see a fresh toast.
		for (int button : new int[] { R.id.btn_orderrefundpay, R.id.btn_detal_cancleorder }) {
			ShadowToast.reset();
			click(list, "JX100007", button);
			assertEquals(main.getString(R.string.Change), ShadowToast.getTextOfLatestToast());
		}
		click(list, "JX100005", R.id.click_look);
		for (int button : new int[] { R.id.btn_arriveok, R.id.Btn_pp }) {
			ShadowToast.reset();
			click(list, "JX100005", button);
			assertEquals(main.getString(R.string.Change), ShadowToast.getTextOfLatestToast());
		}
		// Two seconds later no row has gone and neither order has changed status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(7, rows(list));
		assertEquals(15, status("JX100007"));
		assertEquals(25, status("JX100005"));
	}

	@Test
	public void statusDecidesCancelAndDeliveryRequests() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);

		click(list, "JX100003", R.id.click_look);
		// The cancel button inside the expanded menu removes the order and sets status 65.
		click(list, "JX100003", R.id.btn_detal_cancleorder);
		StandIn.waitFor(() -> rows(list) == 9);
		assertEquals(65, status("JX100003"));
		click(list, "JX100001", R.id.btn_orderrefundpay);
		// JX100001 (status 25) cannot be refunded; it is refused with a toast and keeps its
		// status.
		assertEquals(main.getString(R.string.order_alredy_send), ShadowToast.getTextOfLatestToast());

		click(list, "JX100006", R.id.btn_arriveok);
		// JX100006 (status 20) cannot be marked delivered and stays at 20.
		assertEquals("商家端未配送!", ShadowToast.getTextOfLatestToast());
		click(list, "JX100004", R.id.click_look);
		// For JX100004 the button in the expanded menu does deliver: the row goes and its status
		// becomes 50.
		click(list, "JX100004", R.id.Btn_pp);
		StandIn.waitFor(() -> rows(list) == 8);
		assertEquals(50, status("JX100004"));
		assertEquals(20, status("JX100006"));
		assertEquals(25, status("JX100001"));

		click(list, "JX100006", R.id.img_phone);
		// This order's phone button shows the merchant's number.
		assertEquals("010-64312345", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_tv));
	}
}

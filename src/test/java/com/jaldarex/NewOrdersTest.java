/*
 * Tests the order-taking flow in Robolectric against the local HTTP back end that StandIn restarts
 * before each test, so every test begins from the seed data. Each test builds the next activity
 * itself from the intent the previous screen started. It then compares what a screen shows with
 * what the helpers details and status give for the same order code. Replies arrive on a real
 * network thread, so each check that needs one first runs StandIn.waitFor. Some tests restart the
 * back end from a regex-edited copy of the seed to get orders without pays, products, a shop phone
 * or a creation time.
 */
package com.jaldarex;

import static com.jaldarex.HomeOrdersTest.click;
import static com.jaldarex.HomeOrdersTest.details;
import static com.jaldarex.HomeOrdersTest.idle;
import static com.jaldarex.HomeOrdersTest.indexOf;
import static com.jaldarex.HomeOrdersTest.nextStarted;
import static com.jaldarex.HistoryTest.rows;
import static com.jaldarex.HomeOrdersTest.status;
import static com.jaldarex.HistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarex.app.HostoryDetailsActivity;
import com.jaldarex.app.IndentDetailsActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.app.MissedIndentActivity;
import com.jaldarex.app.NewIndent;
import com.jaldarex.bean.OrderDetailBean;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Taking orders: missed orders (Status 105) and the new order screen (Status 101) with its payment details. */
@RunWith(RobolectricTestRunner.class)
public class NewOrdersTest {

	@Before
	public void setUp() throws Exception {
		// Restarting stops the previous server first, so orders taken by an earlier test are
		// untaken again here.
		StandIn.start();
	}

	/** Opens the new order screen (from the intent that started it, if given) and waits for its order; the order code shown. */
	static String openNewOrder(NewIndent[] screen, Intent started) {
		// The activity goes back through screen[0] so callers get both it and the code; started
		// may be null, as the later tests pass it.
		screen[0] = Robolectric.buildActivity(NewIndent.class, started).setup().get();
		TextView code = screen[0].findViewById(R.id.order_id);
		// The code view is filled only once the order reply is handled, so an empty text means no
		// order yet; with none at all this fails after ten seconds.
		StandIn.waitFor(() -> code.getText().length() > 0);
		return code.getText().toString();
	}

	@Test
	public void missedOrdersListPageAcceptAndReturnHome() {
		ActivityController<MainActivity> home = HomeOrdersTest.homeController();
		MainActivity main = home.get();
		assertEquals(main.getString(R.string.noMore), HomeOrdersTest.scrollToEnd(main));
		// A notify count of 2 plus the CUSTOM_INTENT broadcast is what the test expects to show
		// the point badge; opening the missed list below resets the count to 0.
		App.getInstance().SaveNotifyCount(2);
		main.sendBroadcast(new Intent("CUSTOM_INTENT"));
		idle();
		View point = main.findViewById(R.id.point);
		assertEquals(View.VISIBLE, point.getVisibility());
		point.performClick();
		Intent toMissed = nextStarted();
		assertEquals(MissedIndentActivity.class.getName(), toMissed.getComponent().getClassName());
		home.pause().stop();

		MissedIndentActivity missed = Robolectric.buildActivity(MissedIndentActivity.class, toMissed).setup().get();
		assertEquals(0, App.getInstance().GetnotifyCount());
		ListView list = missed.findViewById(R.id.listview);
		// The first page holds 10 rows; paging to the end then brings all 12 untaken orders of
		// this master's merchants (group 105).
		StandIn.waitFor(() -> rows(list) == 10);
		assertEquals(missed.getString(R.string.noMore), HomeOrdersTest.scrollToEnd(missed));
		assertEquals(12, rows(list));

		// Taking an order drops its row at once, 12 to 11. The back end reaches status 15 only
		// through change 3, from status 5, so JX100029 was a status 5 order; JX100028 ends at 20,
		// which only change 4 gives, from status 1 or 5.
		click(list, "JX100029", R.id.button_order);
		assertEquals(11, rows(list));
		StandIn.waitFor(() -> missed.getString(R.string.recevice_order_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15, status("JX100029"));
		// Without the reset the wait below would be met at once by the first success toast.
		ShadowToast.reset();
		click(list, "JX100028", R.id.button_order);
		assertEquals(10, rows(list));
		StandIn.waitFor(() -> missed.getString(R.string.recevice_order_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, status("JX100028"));
		click(list, "JX100030", R.id.button_phone);
		assertEquals("13611110001", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_tv));

		// Ten are left: a full first page, then an empty second one ends loading.
		HomeOrdersTest.pullToRefresh(missed);
		assertEquals(10, rows(list));
		assertEquals(missed.getString(R.string.noMore), HomeOrdersTest.scrollToEnd(missed));
		assertEquals(10, rows(list));

		// The back arrow finishes the missed list; home is then restarted and resumed as when
		// returning to it.
		missed.findViewById(R.id.title_bar_left_imageview).performClick();
		assertTrue(missed.isFinishing());
		home.restart().resume();
		ListView homeList = main.findViewById(R.id.listview);
		// Both taken orders now carry this master as consignor, in statuses 15 and 20 of group
		// 108, and are expected on home; the badge is gone because the count was reset.
		StandIn.waitFor(() -> indexOf(homeList, "JX100029") >= 0 && indexOf(homeList, "JX100028") >= 0);
		assertEquals(10, rows(homeList));
		assertEquals(View.GONE, point.getVisibility());
	}

	@Test
	public void newOrderShowsDetailsAcceptsAndSkips() {
		// Opening home first and draining what it started leaves the push's intent as the next one
		// started.
		HomeOrdersTest.home();
		while (nextStarted() != null) ;
		// a tapped new-order push starts home with its order code, and home opens the new order screen
		PushUpdateAvatarTest.push("NOTIFICATION_OPENED", "{\"type\":\"10\",\"orderId\":\"JX100001\"}");
		Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
		Intent toNew = nextStarted();
		assertEquals(NewIndent.class.getName(), toNew.getComponent().getClassName());
		NewIndent[] screen = { null };
		String order = openNewOrder(screen, toNew);
		NewIndent shown = screen[0];
		// Expected values come from the details of the same order rather than fixed numbers, so
		// seed amounts can change without touching the test.
		OrderDetailBean stored = details(order);
		ListView products = shown.findViewById(R.id.list);
		assertEquals(stored.getOrderCommoditys().size(), products.getChildCount());
		assertEquals(stored.getOrderCommoditys().get(0).getProductName(), text(products.getChildAt(0), R.id.name));
		OrderDetailBean.OrderPaysObj pay = stored.getOrderPays().get(0);
		assertEquals(String.valueOf(pay.getPayAmount()), text(shown.getWindow().getDecorView(), R.id.total_money));
		assertEquals(App.getOrderPaysString(pay.getPayType()), text(shown.getWindow().getDecorView(), R.id.pay_type));

		shown.findViewById(R.id.img_phone).performClick();
		// The dialog title is expected to carry the merchant's first phone.
		assertEquals(stored.getMerchantPhone1(), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_tv));

		shown.findViewById(R.id.look_details).performClick();
		Intent toDetails = nextStarted();
		assertEquals(IndentDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
		IndentDetailsActivity paid = Robolectric.buildActivity(IndentDetailsActivity.class, toDetails).setup().get();
		View page = paid.getWindow().getDecorView();
		// The details screen loads the order itself, so the wait is on its serial number
		// appearing.
		StandIn.waitFor(() -> text(page, R.id.serialnum).length() > 0);
		assertEquals(order, text(page, R.id.ordercode));
		assertEquals(pay.getSerialNum(), text(page, R.id.serialnum));
		assertEquals(String.valueOf(pay.getPayAmount()), text(page, R.id.discount));
		assertEquals(App.getOrderPaysString(pay.getPayType()), text(page, R.id.paytype));
		// Only the shape is checked: the back end formats times as yyyy-MM-dd HH:mm:ss, and seed
		// times are relative to its start, so the values differ on each run.
		assertTrue(text(page, R.id.ok_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(text(page, R.id.date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Accepting sets status 20, which the back end reaches only through change 4 from status 1
		// or 5; the screen then starts home.
		shown.findViewById(R.id.right_away).performClick();
		StandIn.waitFor(() -> shown.getString(R.string.Succeed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, status(order));
		Intent toHome = nextStarted();
		assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
		ListView homeList = main.findViewById(R.id.listview);
		StandIn.waitFor(() -> indexOf(homeList, order) >= 0);

		// The second new order must differ, since the first now has a consignor and group 101
		// lists only orders without one.
		String next = openNewOrder(screen, null);
		assertFalse(order.equals(next));
		// Skipping returns home and finishes the screen but leaves the order untaken, so its
		// status stays one of group 101's, 1 or 5.
		screen[0].findViewById(R.id.moment_no).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen[0].isFinishing());
		int untaken = status(next);
		assertTrue(untaken == 1 || untaken == 5);
	}

	@Test
	public void newOrderPhoneIconNeedsTheShopsNumber() throws Exception {
		// The regex empties each value under the exact key "Phone" (Phone2 does not match, as the
		// closing quote must follow Phone), so MerchantPhone1 comes back empty and the icon shows
		// the NO toast, not a dialog.
		StandIn.start("\"Phone\": \"[^\"]*\"", "\"Phone\": \"\"");
		NewIndent[] screen = { null };
		openNewOrder(screen, null);
		screen[0].findViewById(R.id.img_phone).performClick();
		assertEquals(screen[0].getString(R.string.NO), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ordersWithoutPaysOrProductsShowAndTapsBeforeAnOrderDoNothing() throws Exception {
		// Every Pays and Products array of the seed becomes empty, $1 keeping the key, so the
		// details carry no pays or products and the paid details page leaves the serial number
		// empty.
		StandIn.start("\"(Pays|Products)\": \\[[^\\]]*\\]", "\"$1\": []");
		HomeOrdersTest.home();
		NewIndent[] screen = { null };
		openNewOrder(screen, null);
		screen[0].findViewById(R.id.look_details).performClick();
		View paid = Robolectric.buildActivity(IndentDetailsActivity.class, nextStarted()).setup().get().getWindow().getDecorView();
		StandIn.waitFor(() -> text(paid, R.id.date).length() > 0);
		assertEquals("", text(paid, R.id.serialnum));
		Intent done = new Intent().putExtra("ordercode", "JX100014").putExtra("MerchantName", "");
		View history = Robolectric.buildActivity(HostoryDetailsActivity.class, done).setup().get().getWindow().getDecorView();
		StandIn.waitFor(() -> text(history, R.id.textView_id).equals("JX100014"));

		// with the back end down no order arrives, and the taps that need one do nothing
		StandIn.stop();
		// Built while the back end is down, both screens get only the network error toast.
		NewIndent none = Robolectric.buildActivity(NewIndent.class).setup().get();
		HostoryDetailsActivity noDetails = Robolectric.buildActivity(HostoryDetailsActivity.class, done).setup().get();
		StandIn.waitFor(() -> "网络异常，请检查网络环境".equals(ShadowToast.getTextOfLatestToast()));
		while (nextStarted() != null) ;
		// With no order loaded the phone icon shows the same NO toast, and none of the taps starts
		// a screen.
		none.findViewById(R.id.img_phone).performClick();
		assertEquals(none.getString(R.string.NO), ShadowToast.getTextOfLatestToast());
		none.findViewById(R.id.look_details).performClick();
		none.findViewById(R.id.right_away).performClick();
		noDetails.findViewById(R.id.contactmobile).performClick();
		assertEquals(null, nextStarted());
	}

	@Test
	public void aMissedOrderWithoutCreationTimeIsListed() throws Exception {
		// Dropping the relative creation time "now-3m" leaves CreateOrderTime null: the back end
		// then dates the order at its own start for sorting but lists it with a null time, so the
		// row's time text stays empty.
		StandIn.start("\"CreateOrderTime\": \"now-3m\", ", "");
		HomeOrdersTest.home();
		ListView list = Robolectric.buildActivity(MissedIndentActivity.class).setup().get().findViewById(R.id.listview);
		StandIn.waitFor(() -> rows(list) == 10);
		assertEquals("", text(HomeOrdersTest.row(list, "JX100028"), R.id.tv_off_order_time));
	}

	@Test
	public void newOrderAmountFollowsItsPayType() {
		HomeOrdersTest.home();
		// Records, per order, whether its pay type is paid online, that is neither 3 nor 7, the
		// back end's OFFLINE_PAY types.
		Set<Boolean> online = new HashSet<>();
		NewIndent[] screen = { null };
		// Each order is accepted before the next is opened, so three different untaken orders are
		// shown in turn.
		for (int i = 0; i < 3; i++) {
			String order = openNewOrder(screen, null);
			OrderDetailBean.OrderPaysObj pay = details(order).getOrderPays().get(0);
			assertEquals(order, String.valueOf(pay.getPayAmount()),
					text(screen[0].getWindow().getDecorView(), R.id.total_money));
			online.add(pay.getPayType() != 3 && pay.getPayType() != 7);
			// Cleared so the wait below sees only the toast of this accept, success or refusal.
			ShadowToast.reset();
			screen[0].findViewById(R.id.right_away).performClick();
			StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		// A size of 2 means the three orders included both an online and an on-delivery payment.
		assertEquals(2, online.size());
	}
}

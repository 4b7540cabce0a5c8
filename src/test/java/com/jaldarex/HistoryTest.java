/*
 * Robolectric tests that log in, open the order history, order details and order statistics
 * screens from the home screen's side menu, and check what they show against the data StandIn
 * serves. The static helpers here drive one widget each (menu entries, date pickers, finger drags,
 * call buttons) and then idle the main looper, so work the app posted has run before a test
 * asserts. The other test classes reuse these helpers through static imports. A newly opened
 * screen is always built from the Intent the previous screen started, so it sees the extras the
 * app really passed.
 */
package com.jaldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarex.app.HostoryActivity;
import com.jaldarex.app.HostoryDetailsActivity;
import com.jaldarex.app.IndentStatisticsActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.masterApp.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** History, history details and statistics, opened from the side menu after a login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Date picks and the month arithmetic are relative to this, so the expected values follow the
	 * day the tests run rather than fixed dates.
	 */
	static final LocalDate TODAY = LocalDate.now();

	@Before
	public void setUp() throws Exception {
		// Tests that need altered data call StandIn.start again with a pattern and a replacement.
		StandIn.start();
	}

	/**
	 * Each call goes through a fresh first-run login via LoginTest.home before it opens the menu.
	 */
	static <T extends Activity> T openFromMenu(int entry, Class<T> screen) {
		return openFromMenu(LoginTest.home().get(), entry, screen);
	}

	/** Opens the side menu of the home screen and taps the entry. */
	static <T extends Activity> T openFromMenu(MainActivity main, int entry, Class<T> screen) {
		main.findViewById(R.id.title_bar_left_menu).performClick();
		main.findViewById(entry).performClick();
		// Robolectric records the started activity but does not launch it, so the screen is built
		// here from the captured intent; setup() takes it through create, start and resume.
		return Robolectric.buildActivity(screen, LoginTest.next(screen)).setup().get();
	}

	/** Taps the date field and sets that day in its date picker. */
	static void pick(Activity screen, int field, LocalDate day) {
		screen.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so March in LocalDate (3) becomes 2 here.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		// Confirming fires the app's date-set listener; the idle after it runs whatever that
		// listener posted, such as a new query.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pressed at (x, y) of the window, moved by (dx, dy) in steps and lifted. */
	static void drag(Activity screen, float x, float y, float dx, float dy) {
		// All events share this down time, and the event times rise, so the gesture reads as a
		// single continuous finger.
		long down = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten equal steps, 10 ms apart; for dy = -200 the finger moves up 20 px per step and
			// lifts at y - 200, 120 ms after going down.
			screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					x + dx * i / 10, y + dy * i / 10, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The centre of a view in window coordinates. */
	static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// For a view placed at (0, 100) in the window with size 480 x 800, this gives (240, 500).
		return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
	}

	/** Taps a call button, reads the dial dialog's text and confirms it: "shown -> dialled". */
	static String dial(View button) {
		button.performClick();
		// The click opens a confirm dialog whose title holds the number to call.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString();
		dialog.findViewById(R.id.positive_tv).performClick();
		// Reading the started intent consumes it, so a later LoginTest.next will not see this dial
		// intent.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The result lets one assert compare both sides, e.g. "13611110006 -> tel:13611110006".
		return shown + " -> " + dial.getData();
	}

	/** Runs the main looper a while, for a reply that should not come. */
	static void settle() {
		// The condition only becomes true after 300 ms of wall time, so any reply that arrives
		// within that window is applied before the caller's asserts.
		long until = System.currentTimeMillis() + 300;
		StandIn.waitFor(() -> System.currentTimeMillis() > until);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static int rows(ListView list) {
		// The adapter count includes header and footer views, such as a load-more footer; with 11
		// entries and one footer this gives 10 order rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static List<String> codes(ListView list) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			// Positions 0 to rows - 1 are read as order rows in display order; the footer is never
			// reached.
			codes.add(((SearchOrderList.OrderListObj) list.getItemAtPosition(i)).getOrderCode());
		}
		return codes;
	}

	static String text(Activity screen, int id) {
		// Looking ids up from the decor view searches the whole window's view tree.
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsLoadsMoreRefreshesAndOpensARow() {
		HostoryActivity history = openFromMenu(R.id.tv_lsdd, HostoryActivity.class);
		ListView list = history.findViewById(R.id.ls);
		// The first page holds 10 orders.
		StandIn.waitFor(() -> rows(list) == 10);
		assertTrue(codes(list).containsAll(List.of("JX100014", "JX100018", "JX100023")));

		// dragging up to the end of the list loads the next page
		float[] c = centre(list);
		// Four upward drags of 200 px, each starting below the centre, reach the end of the list
		// and trigger load-more; page 2 adds four more orders, giving 14.
		for (int i = 0; i < 4; i++) drag(history, c[0], c[1] + 100, 0, -200);
		StandIn.waitFor(() -> rows(list) == 14);
		assertEquals(List.of("JX100024", "JX100025", "JX100026", "JX100027"), codes(list).subList(10, 14));

		// dragging down to the top and on pulls the list down and refreshes page 1
		for (int i = 0; i < 6; i++) drag(history, c[0], c[1] - 120, 0, 250);
		StandIn.waitFor(() -> rows(list) == 10);

		SearchOrderList.OrderListObj third = (SearchOrderList.OrderListObj) list.getItemAtPosition(2);
		// The item click must start the details screen with the clicked row's order code and
		// merchant name as extras.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent details = LoginTest.next(HostoryDetailsActivity.class);
		assertEquals(third.getOrderCode(), details.getStringExtra("ordercode"));
		assertEquals(third.getMerchantName(), details.getStringExtra("MerchantName"));
	}

	@Test
	public void detailsShowTheOrderAndItsCallButtonsDial() {
		HostoryActivity history = openFromMenu(R.id.tv_lsdd, HostoryActivity.class);
		ListView list = history.findViewById(R.id.ls);
		StandIn.waitFor(() -> rows(list) == 10);
		HostoryDetailsActivity details = openRow(history, "JX100014");
		// Details arrive asynchronously, so the test waits until the order code field shows the
		// requested order.
		StandIn.waitFor(() -> text(details, R.id.textView_id).equals("JX100014"));
		assertEquals("13611110006", text(details, R.id.order_number));
		assertEquals("周先生", text(details, R.id.contact_name));
		assertEquals("13611110006", text(details, R.id.phone));
		assertEquals("北京市朝阳区望京东园四区403号楼1101", text(details, R.id.contact_address));
		assertEquals("不要辣", text(details, R.id.remarks));
		assertEquals("已送达", text(details, R.id.pay));
		assertEquals("便民超市(酒仙桥店)", text(details, R.id.MerchantName));
		assertEquals("0.0", text(details, R.id.carriage));
		assertEquals("60.5", text(details, R.id.total));
		assertEquals("010-64312345", text(details, R.id.textview_phone1));
		// This order has no second merchant phone, so its button shows a toast further down
		// instead of a dial dialog.
		assertEquals("", text(details, R.id.textview_phone2));
		ListView products = details.findViewById(R.id.list);
		assertEquals(2, products.getAdapter().getCount());
		// Binding position 1 into a fresh view checks the second product without depending on
		// which rows are laid out.
		View row = products.getAdapter().getView(1, null, products);
		assertEquals("金龙鱼大米", ((TextView) row.findViewById(R.id.name)).getText().toString());

		assertEquals("13611110006 -> tel:13611110006", dial(details.findViewById(R.id.contactmobile)));
		assertEquals("010-64312345 -> tel:010-64312345", dial(details.findViewById(R.id.img_phone1)));
		details.findViewById(R.id.img_phone2).performClick();
		assertEquals("暂无联系电话", toast());

		// JX100015 does have a second phone, so the same button dials there.
		HostoryDetailsActivity other = openRow(history, "JX100015");
		StandIn.waitFor(() -> text(other, R.id.textView_id).equals("JX100015"));
		assertEquals("13701010001 -> tel:13701010001", dial(other.findViewById(R.id.img_phone2)));
	}

	@Test
	public void aRowWithoutProductsShowsNoStalePicture() throws Exception {
		// The pattern lazily captures from "JX100014" up to its "Products" key and replaces the
		// array after it with [], so only that order loses its products.
		StandIn.start("(\"JX100014\".*?\"Products\": )\\[[^\\]]*]", "$1[]");
		ListView list = openFromMenu(R.id.tv_lsdd, HostoryActivity.class).findViewById(R.id.ls);
		StandIn.waitFor(() -> rows(list) == 10);
		// a row that shows a picture is reused for the order without products
		ImageView picture = list.getChildAt(1).findViewById(R.id.fragmentfour_subone_item_imageview);
		// The row at child 1 first has to show a loaded rounded picture, so there is a picture
		// that could linger.
		StandIn.waitFor(() -> picture.getDrawable() instanceof RoundedDrawable);
		// Rebinding that same view for JX100014 imitates ListView reuse; the picture from the
		// earlier order must not remain on it.
		list.getAdapter().getView(codes(list).indexOf("JX100014"), list.getChildAt(1), list);
		assertFalse(picture.getDrawable() instanceof RoundedDrawable);
	}

	static HostoryDetailsActivity openRow(HostoryActivity history, String code) {
		ListView list = history.findViewById(R.id.ls);
		int position = codes(list).indexOf(code);
		// A null view is enough for this click; the position also serves as the id.
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(HostoryDetailsActivity.class, LoginTest.next(HostoryDetailsActivity.class)).setup().get();
	}

	@Test
	public void statisticsShowTheMastersCountsAndSumsAndRequeryARange() {
		IndentStatisticsActivity stats = openFromMenu(R.id.ddtj, IndentStatisticsActivity.class);
		// Every field is filled from one reply, so a non-empty all-time count means the reply has
		// been shown.
		StandIn.waitFor(() -> !text(stats, R.id.HistoryOrder).isEmpty());
		assertEquals("7", text(stats, R.id.today_number));
		assertEquals("561.6", text(stats, R.id.TodayOrderMoney));
		// this month: the 7 of today, the 6 kept inside the month, and those some days back that still fall in it
		int month = 13;
		double monthSum = 1239.2;
		double[][] daysBackAndTotal = { { 1, 85.0 }, { 1, 177.0 }, { 2, 65.5 }, { 3, 31.6 }, { 6, 45.7 }, { 9, 90.0 },
				{ 12, 177.0 }, { 20, 31.6 } };
		for (double[] order : daysBackAndTotal) {
			if (TODAY.minusDays((long) order[0]).getMonth() == TODAY.getMonth()) {
				month++;
				monthSum += order[1];
			}
		}
		assertEquals(String.valueOf(month), text(stats, R.id.MonthOrder));
		// The sum is rounded to cents and turned into a float, so it is compared in float's string
		// form, e.g. "1598.3".
		assertEquals(String.valueOf((float) (Math.round(monthSum * 100) / 100.0)), text(stats, R.id.MonthOrderMoney));
		assertEquals("27", text(stats, R.id.HistoryOrder));
		assertEquals("2497.1", text(stats, R.id.HistoryOrderMoney));

		pick(stats, R.id.start_time, TODAY.minusDays(100));
		// With only a start date picked, the screen asks for an end date and its figures stay as
		// they were until the next pick.
		assertEquals("请选择结束时间", toast());
		pick(stats, R.id.end_time, TODAY.minusDays(31));
		// From 100 to 31 days back there are 4 orders worth 462.4, and the today and month figures
		// drop to zero for that range.
		StandIn.waitFor(() -> text(stats, R.id.HistoryOrder).equals("4"));
		assertEquals("462.4", text(stats, R.id.HistoryOrderMoney));
		assertEquals("0", text(stats, R.id.today_number));
		assertEquals("0.0", text(stats, R.id.MonthOrderMoney));
	}

	@Test
	public void dateRangesAndOrderCodeFilterFollowTheirRules() {
		// The home screen is kept so the statistics screen later opens from the same session
		// instead of a second login.
		MainActivity main = LoginTest.home().get();
		HostoryActivity history = openFromMenu(main, R.id.tv_lsdd, HostoryActivity.class);
		ListView list = history.findViewById(R.id.ls);
		StandIn.waitFor(() -> rows(list) == 10);
		pick(history, R.id.end_time, TODAY.minusDays(31));
		// Picking the end date first only prompts for a start date.
		assertEquals("请选择开始时间", toast());
		pick(history, R.id.start_time, TODAY.minusDays(100));
		StandIn.waitFor(() -> rows(list) == 4);
		assertEquals(List.of("JX100022", "JX100023", "JX100024", "JX100025"), codes(list));

		EditText code = history.findViewById(R.id.text);
		// Changing the text starts the search with no button press; the prefix matches enough
		// orders to fill a page of 10.
		code.setText("JX1000");
		StandIn.waitFor(() -> rows(list) == 10);
		// load-more continues the code search, not the date range; a new code starts at page 1
		float[] c = centre(list);
		// Load-more here must bring page 2 of the code search, 4 more rows, not page 2 of the date
		// range.
		for (int i = 0; i < 4; i++) drag(history, c[0], c[1] + 100, 0, -200);
		StandIn.waitFor(() -> rows(list) == 14);
		code.setText("JX100020");
		StandIn.waitFor(() -> codes(list).equals(List.of("JX100020")));
		// Clearing the field returns to the date-range result of 4 orders.
		code.setText("");
		StandIn.waitFor(() -> rows(list) == 4);
		history.findViewById(R.id.order_code).performClick();
		// The order-code button with an empty field is refused with a toast.
		assertEquals("请输入订单号", toast());

		pick(history, R.id.start_time, TODAY.minusDays(10));
		// A start 10 days back lies after the end 31 days back, so the pick is refused, and settle
		// then shows that no new result replaced the 4 rows.
		assertEquals("结束时间不能早于开始时间", toast());
		settle();
		assertEquals(4, rows(list));

		IndentStatisticsActivity stats = openFromMenu(main, R.id.ddtj, IndentStatisticsActivity.class);
		// The statistics screen keeps the same ordering rule and keeps its all-time count of 27.
		StandIn.waitFor(() -> text(stats, R.id.HistoryOrder).equals("27"));
		pick(stats, R.id.end_time, TODAY.minusDays(31));
		assertEquals("请选择开始时间", toast());
		pick(stats, R.id.start_time, TODAY.minusDays(10));
		assertEquals("结束时间不能早于开始时间", toast());
		settle();
		assertEquals("27", text(stats, R.id.HistoryOrder));
	}
}

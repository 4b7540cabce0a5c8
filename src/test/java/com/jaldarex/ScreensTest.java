/*
 * Opens every activity the manifest declares, each with an ordercode extra, checks it has a
 * window, then inflates the list row layouts with home's context.
 */
package com.jaldarex;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jaldarex.app.MainActivity;
import com.jaldarex.masterApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest opens, and the side menu and list-row layouts inflate. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyScreenOpens() throws Exception {
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.jaldarex.masterApp", PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			// The same ordercode extra goes to every screen.
			Intent intent = new Intent().putExtra("ordercode", "O0001");
			// asSubclass fails at once if a manifest entry is not an Activity.
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
					.setup().get();
			assertNotNull(info.name, activity.getWindow().getDecorView());
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(main.findViewById(R.id.button_islogin));
		LayoutInflater inflater = LayoutInflater.from(main);
		for (int layout : new int[] { R.layout.main_list_item, R.layout.missed_menu_item, R.layout.hostory_item,
				R.layout.message_item, R.layout.serverstore_item, R.layout.layout_item_order_product }) {
			// A parent with attachToRoot false resolves the row's layout params without adding the
			// row.
			assertNotNull(inflater.inflate(layout, new FrameLayout(main), false));
		}
	}
}

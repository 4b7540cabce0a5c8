package com.jaldarex.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. The theme has no action bar: each layout includes layout_title_bar, whose
 * back image calls finish(View) through android:onClick. Screens register themselves with
 * AppManager in onCreate; they leave its stack here when destroyed.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	private static final int PERMISSION_REQUEST_CODE = 127;

	/** Runtime permissions the app needs: files (apk, crash log, avatar), location, phone state. */
	private static final String[] PERMISSIONS = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_PHONE_STATE };

	protected ImageView title_bar_left_imageview;
	protected TextView title_bar_title_textview;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * Finds the title bar views inside the given root and shows the title.
	 */
	protected void initActionBar(View view, int titleId) {
		title_bar_left_imageview = (ImageView) view.findViewById(R.id.title_bar_left_imageview);
		title_bar_title_textview = (TextView) view.findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(titleId);
	}

	/**
	 * Back image of the title bar (android:onClick="finish").
	 */
	public void finish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Asks for the runtime permissions not granted yet (Android 6.0 and later).
	 */
	protected void getPersimmions() {
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != PERMISSION_REQUEST_CODE) {
			return;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				ToastUtil.toast(this, R.string.open_persimmion_error);
				return;
			}
		}
	}
}

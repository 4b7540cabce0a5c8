/*
 * Login screen that checks the phone number and passcode on the device, posts a login request, and
 * on success stores the credentials and moves on to the main screen. onCreate fills in the login
 * name held by App. It also attaches a watcher that opens a dialog once the passcode is longer
 * than 16 characters, and that dialog's OK button trims the passcode back. onClick runs the local
 * checks in order, then calls SendLoginPost. On success, SendLoginPost saves the name and hashed
 * passcode, hands the model to App, opens MainActivity and finishes this activity.
 */
package com.jaldarex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldarex.bean.LoginModel;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.AppUtil;
import com.jaldarex.utils.Constant;
import com.jaldarex.utils.MD5Util;
import com.jaldarex.utils.MobileUtil;
import com.jaldarex.utils.SPUtil;
import com.jaldarex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText master_id;
	private EditText master_pswd;
	private Button mButton;
	private TextView mLoginTitle;
	private TextView mFindPassword;
	private ImageView image_title_bar_left;
	private View view;
	/**
	 * Filled from the login response, as is userCode below.
	 */
	private String userName;
	/**
	 * Open activity
	 * 
	 * @param context
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getPersimmions();
		master_id = (EditText) findViewById(R.id.user_id);
		master_pswd = (EditText) findViewById(R.id.user_pswd);
		// The passcode field starts empty each time the screen is created.
		master_pswd.setText("");
		mButton = (Button) findViewById(R.id.login_button);
		mLoginTitle = (TextView) findViewById(R.id.title_bar_title_textview);
		mFindPassword = (TextView) findViewById(R.id.find_password);
		mFindPassword.setOnClickListener(this);
		mButton.setOnClickListener(this);
		image_title_bar_left = (ImageView) findViewById(R.id.title_bar_left_imageview);
		image_title_bar_left.setVisibility(View.INVISIBLE);
		if (App.getInstance().GetLoginname() == null) {
			master_id.setText("");
		}
		// Shows the last login name held by App.
		master_id.setText(App.getInstance().GetLoginname());
		view = findViewById(R.id.container);
		initActionBar(view, R.string.login);
		// Checked on every text change, but only lengths above 16 open the dialog; the 6-character
		// minimum is enforced later, in onClick.
		master_pswd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String passcode = s.toString();
				if (passcode.length() > 16) {
					ToastDialog();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Notice about the 6 to 16 length rule that cannot be cancelled. OK is the only way to close
	 * it, and it truncates the field: an 18-character passcode is cut to its first 16 characters.
	 */
	private void ToastDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.logo);
		builder.setMessage(R.string.the_passcode_length_must_be_in_6_2_16);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String passcode = master_pswd.getText().toString();
						if (master_pswd.getText().toString().length() > 16) {
							passcode = master_pswd.getText().toString()
									.substring(0, 16);
						}
						// setText runs the watcher again, but the length is now at most 16, so no
						// new dialog opens.
						master_pswd.setText(passcode);
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	@Override
	public void onClick(View v) {

		// The checks run in this order and stop at the first failure: empty name, empty passcode,
		// phone-number format, then length 6 to 16. For example, a valid number with a 5-character
		// passcode gets only the length toast.
		switch (v.getId()) {
		case R.id.login_button:
			String loginName = master_id.getText().toString();
			String pwd = master_pswd.getText().toString();
			if (TextUtils.isEmpty(loginName)) {
				ToastUtil.toast(this, R.string.login_name_cannot_be_null);
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				ToastUtil.toast(this, R.string.login_passcode_cannot_be_null);
				return;
			}
			if (!MobileUtil.isMobileNO(master_id.getText().toString())) {
				ToastUtil.toast(this, R.string.phone_number_is_uncorrect);
				return;
			}
			if (pwd.length() < 6 || pwd.length() > 16) {
				ToastUtil.toast(this,
						R.string.the_passcode_length_must_be_in_6_2_16);
				return;
			}
			SendLoginPost();
			break;
		case R.id.find_password:
			FindPasswordActivity.open(this);
			break;
		}
	}

	String userCode;

	/**
	 * The passcode is sent as its MD5 string, not as typed. Type is fixed to 2, and VersionNum
	 * carries the installed version name.
	 */
	private void SendLoginPost() {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("LoginName", master_id.getText().toString());
		// Final so that the success callback can store the same hash that was sent.
		final String loginPwd = MD5Util.stringToMD5(master_pswd.getText().toString());
		mParams.put("LoginPwd", loginPwd);

		String version = AppUtil.getVersionName(this);

		mParams.put("VersionNum", version);
		mParams.put("Type", "2");

		VolleyFactory.instance().post(this, ReqUrl.login, mParams,
				LoginModel.class,
				new VolleyFactory.BaseRequest<LoginModel>() {
					@Override
					public void requestFailed() {
						// On failure, Logout is called on App and the user stays on this screen.
						App.getInstance().Logout();
						Log.d("failed", "error");

					}

					@Override
					public void requestSucceed(LoginModel object) {
						userCode = object.getUserCode();
						userName=object.getUserName();
						object.getLoginName();
						// The stored name is the typed text and the stored passcode is the hash,
						// the same pair that was sent.
						SPUtil.write(LoginActivity.this, Constant.SP_BASE, Constant.USERNAME,
								master_id.getText().toString());
						SPUtil.write(LoginActivity.this, Constant.SP_BASE, Constant.PASSCODE, loginPwd);
						// The model gets the hash and the typed name before App receives it, so
						// App holds the same credentials written to preferences.
						object.setLoginPwd(loginPwd);
						object.setLoginName(master_id.getText().toString());
						// login successful ,save the login model
						App.getInstance().LoginSuccessful(object);
						// open MainActivity
						MainActivity.open(LoginActivity.this);
						// finish LoginActivity
						LoginActivity.this.finish();

					}
				}, true);
	}

	@Override
	public void finish(View v) {

	}

	/**
	 * Sends an intent with the action login to whatever receivers are registered for it.
	 */
	private void sendLoginBroadCast() {
		Intent intent = new Intent();
		intent.setAction("login");
		sendBroadcast(intent);
	}

	/**
	 * Asks the network provider for location updates with zero minimum time and distance, so the
	 * listener gets every update the provider delivers and prints and toasts the coordinates.
	 */
	private void getLocation() {
		LocationManager locationManager;
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		String provider = LocationManager.NETWORK_PROVIDER;// 网络提供者

		locationManager.requestLocationUpdates(provider, 0, 0,
				new LocationListener() {
					private double mLatitude;
					private double mLongitude;

					@Override
					public void onStatusChanged(String arg0, int arg1,
							Bundle arg2) {
					}

					@Override
					public void onProviderEnabled(String arg0) {
						Toast.makeText(LoginActivity.this, "enable",
								1000).show();
						System.out.println("enable");
					}

					@Override
					public void onProviderDisabled(String arg0) {
						Toast.makeText(LoginActivity.this, "disable",
								1000).show();
						System.out.println("disable");
					}

					@Override
					public void onLocationChanged(Location loc) {
						mLatitude = loc.getLatitude();
						mLongitude = loc.getLongitude();
						System.out.println(loc.getLatitude());
						System.out.println(loc.getLongitude());
						ToastUtil.toast(LoginActivity.this, mLatitude + ":"
								+ mLongitude);
					}
				});
	}
}

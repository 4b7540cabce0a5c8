/*
 * Sets up process-wide services at start (JPush, an uncaught-error handler, the image loader) and
 * keeps the logged-in user's session in memory, mirrored to the "User" SharedPreferences file.
 * onCreate loads each saved value into a field. Public Save methods write both the field and the
 * preference, and public getters return only the field. LoginSuccessful is the main write path: it
 * stores the credentials, sets the push alias to the user code, records the open-work state (first
 * reporting it to the server when it is zero), and saves the path, codes and names. Static helpers
 * turn pay-type and status codes into display labels and build the shared image display options.
 */
package com.jaldarex.common;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.jaldarex.bean.LoginModel;
import com.jaldarex.bean.VersionBean;
import com.jaldarex.db.MyDb;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.AndroidUtil;
import com.jaldarex.utils.AppError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class App extends Application {

	public static boolean debuggable = true;
	public static String appName = "jaldarex";

	/**
	 * Null until onCreate assigns it, so getInstance, getDBHelper and getCornerImageOptions work
	 * only after the application has been created.
	 */
	private static App instance;
	private static ArrayList<Activity> activityList = new ArrayList<Activity>();

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		instance = this;

		AppError appError = new AppError();
		appError.initUncaught();

		initImageLoader();
		// Must be assigned before the loads below and before any Save method runs, because each of
		// them dereferences pre.
		pre = getSharedPreferences("User", MODE_PRIVATE);
		// The saved "num" value becomes the LoginModel's user code and "psw" its password. Every
		// other LoginModel field stays unset after a restart.
		mUser = GetUserLpginNumAndPsw();
		mSol = GetMsolMerchantCode();
		userCode = GetUserCode();
		openWork = GetOpenWork();
		notifyCount = GetNotifyCount();
		userName = GetUserName();
		loginName = GetLoginName();
		loginState = GetLoginState();
		path = GetPath();

		// Every start sets the push alias to "1", replacing any user-code alias, so pushes aimed
		// at the user arrive only after jpushLogin runs again on login.
		jpushLogout();
	}

	/**
	 * Reads the user code from GetUser(), so mUser must already be set; LoginSuccessful calls
	 * SaveUser first for this reason. The callback only logs the result code, and a failed alias
	 * is not retried.
	 */
	private void jpushLogin() {
		JPushInterface.setAlias(this, GetUser().getUserCode(),
				new TagAliasCallback() {

					@Override
					public void gotResult(int code, String info, Set<String> tags) {
						Log.e("jpush tag", "jpush login setalias:code:" + code + ",info:"
								+ info);
					}

				});
	}

	private void jpushLogout() {
		JPushInterface.setAlias(this, "1", new TagAliasCallback() {

			@Override
			public void gotResult(int code, String info, Set<String> tags) {
				Log.e("jpush tag", "jpush logout setalias:code:" + code + ",info:"
						+ info);
			}

		});

	}

	private static MyDb dbHelper;

	/**
	 * The first call creates the helper from the App instance. It must therefore come after
	 * onCreate, or MyDb receives null.
	 */
	public static MyDb getDBHelper() {
		if (dbHelper == null) {
			dbHelper = new MyDb(getInstance());
		}
		return dbHelper;
	}
	/**
	 * These three flags live only in memory and are not written to preferences. They reset to
	 * false, false and true on each process start.
	 */
	private boolean handler = false;
	private boolean loginState = false;
	private boolean isRegister = true;

	public void setRegister(boolean register) {
		this.isRegister = register;
	}

	public boolean getRegister() {
		return this.isRegister;
	}

	public void setHandler(boolean handler) {
		this.handler = handler;
	}

	public boolean getHandler() {
		return this.handler;
	}

	private Gson gson;

	public Gson gson() {
		if (gson == null)
			gson = new Gson();
		return gson;
	}

	/**
	 * Built once when the class loads and shared by all callers. The same placeholder shows while
	 * loading and on failure. RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_product)
			.showImageOnFail(R.drawable.default_product).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static DisplayImageOptions getDefaultImageOptions() {
		return imageOptions;
	}

	private static DisplayImageOptions imageOptionsIcon = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_jaldarex)
			.showImageOnFail(R.drawable.icon_jaldarex).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static DisplayImageOptions getDefaultImageOptionsIcon() {
		return imageOptionsIcon;
	}

	public static ImageLoader imageLoader;

	/**
	 * The singleton must be initialised before any image is displayed, which is why onCreate calls
	 * this.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

	}

	private SharedPreferences pre;

	/**
	 * commit() writes to disk on the calling thread, and its boolean result is ignored here and in
	 * every other Save helper.
	 */
	public void SaveIsFirst(boolean isfirst) {
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean("isfirst", isfirst);
		editor.commit();
	}

	/**
	 * Returns false when nothing was ever saved.
	 */
	public boolean GetIsFirst() {
		return pre.getBoolean("isfirst", false);
	}

	private void SaveUserLoginNumAndPsw(String num, String psw) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("num", num);
		editor.putString("psw", psw);
		editor.commit();
	}

	private void SaveMsolMerchantCode(String MerchantCode) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("MerchantCode", MerchantCode);
		editor.commit();
	}

	private void SaveUserCode(String _usercode) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("_usercode", _usercode);
		editor.commit();
	}

	private void SaveLoginName(String _loginName) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("_loginName", _loginName);
		editor.commit();
	}

	private void SavePath(String _path) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("_path", _path);
		editor.commit();
	}

	private void SaveLoginState(boolean _loginState) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putBoolean("_loginState", _loginState);
		editor.commit();
	}

	private void SaveopenWork(int _openWork) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putInt("_openwork", _openWork);
		editor.commit();
	}

	private void SavenotifyCount(int _notifyCount) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putInt("_notifyCount", _notifyCount);
		editor.commit();
	}

	private void SaveUserName(String _username) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("_username", _username);
		editor.commit();
	}

	private LoginModel GetUserLpginNumAndPsw() {
		LoginModel user = new LoginModel();

		user.setUserCode(pre.getString("num", null));
		user.setLoginPwd(pre.getString("psw", null));
		return user;
	}

	private LoginModel GetMyUserName() {
		LoginModel userName = new LoginModel();
		userName.setUserCode(pre.getString("_username", null));

		return userName;
	}

	private String GetLoginName() {
		return pre.getString("_loginName", null);
	}

	private String GetPath() {
		return pre.getString("_path", null);
	}

	private boolean GetLoginState() {
		return pre.getBoolean("_loginState", false);
	}

	private String GetMsolMerchantCode() {
		return pre.getString("MerchantCode", null);
	}

	private String GetUserCode() {
		return pre.getString("_usercode", null);
	}

	/**
	 * Defaults to 1 when never saved, so a fresh install reports the work-open state as 1 until a
	 * login stores the real value.
	 */
	private int GetOpenWork() {
		return pre.getInt("_openwork", 1);
	}

	private int GetNotifyCount() {
		return pre.getInt("_notifyCount", 0);
	}

	private String GetUserName() {
		return pre.getString("_username", null);
	}

	/**
	 * Writes only the preference under "orderCode"; there is no matching field, and nothing in
	 * this class reads it back.
	 */
	public void SaveorderCode(String orderCode) {
		SharedPreferences.Editor editor = pre.edit();

		editor.putString("orderCode", orderCode);
		editor.commit();
	}

	private LoginModel mUser;
	private String mSol;
	private String userCode;
	private String userName;
	private String loginName;
	private String path;
	private int openWork;
	private int notifyCount;

	/**
	 * Only resets the push alias. The saved credentials, codes and login state are left in place,
	 * and GetLoginstate still returns true afterward.
	 */
	public void Logout() {
		jpushLogout();
	}

	public void LoginSuccessful(LoginModel user) {
		SaveUser(user);
		jpushLogin();
		// When the server reports 0, the method asks the server to set it to 1 and saves 1 only in
		// the success callback, which runs after this method returns. On failure nothing is saved,
		// so openWork keeps its earlier value, for example the default 1 on a fresh install.
		if (user.getOpenWork() == 0) {
			// 更新打开工作台状态
			Map<String, String> mParam = new HashMap<String, String>();
			mParam.put("UserCode", user.getUserCode());
			mParam.put("OpenWork", "1");

			VolleyFactory.instance().post(this,
					ReqUrl.UpdateMasterWorkUserOpenWork, mParam,
					VersionBean.class, new VolleyFactory.BaseRequest<VersionBean>() {

						@Override
						public void requestFailed() {

						}

						@Override
						public void requestSucceed(VersionBean versionbean) {
							SaveOpenWork(1);
						}

					}, false, false);
		} else {
			SaveOpenWork(user.getOpenWork());
		}
		// Runs on both branches, before any network callback, so path, codes, names and login
		// state are saved even if the open-work update fails.
		Savepath(user.getPath());
		SaveUcode(user.getUserCode());
		SaveLoginname(user.getLoginName());
		SaveUname(user.getUserName());
		setRegister(true);
		SaveLoginstate(true);

	}

	/**
	 * Keeps the full object in memory but persists only the user code and password. After a
	 * restart, GetUser holds just those two values.
	 */
	public void SaveUser(LoginModel user) {
		this.mUser = user;

		if (null != user.getPath() && user.getPath().length() != 0) {
			String path = user.getPath();

			user.setPath(path);
		}

		SaveUserLoginNumAndPsw(user.getUserCode(), user.getLoginPwd());
	}

	public LoginModel GetUser() {
		return this.mUser;
	}

	public void SaveMsol(String sol) {
		this.mSol = sol;
		SaveMsolMerchantCode(sol);
	}

	public void SaveNotifyCount(int _notifyCount) {
		this.notifyCount = _notifyCount;
		SavenotifyCount(_notifyCount);
	}

	public void Savepath(String path) {
		this.path = path;
		SavePath(path);
	}

	public void SaveUcode(String _usercode) {
		this.userCode = _usercode;
		SaveUserCode(_usercode);
	}

	public void SaveUname(String _username) {
		this.userName = _username;
		SaveUserName(_username);
	}

	public void SaveLoginname(String _loginname) {
		this.loginName = _loginname;
		SaveLoginName(_loginname);
	}

	public void SaveLoginstate(boolean _loginState) {
		this.loginState = _loginState;
		SaveLoginState(_loginState);
	}

	public void SaveOpenWork(int _openWork) {
		this.openWork = _openWork;
		SaveopenWork(_openWork);
	}

	public String GetSol() {
		return this.mSol;
	}

	public String GetUcode() {
		return this.userCode;
	}

	public String GetUname() {
		return this.userName;
	}

	public int GetopenWork() {
		return this.openWork;
	}

	public int GetnotifyCount() {
		return this.notifyCount;
	}

	public String GetLoginname() {
		return this.loginName;
	}

	public String Getpath() {
		return this.path;
	}

	public boolean GetLoginstate() {
		return this.loginState;
	}

	/**
	 * Codes 5 to 7 are methods 1 to 3 combined with a coupon. Any other code returns its digits,
	 * so 9 gives "9".
	 */
	public static String getOrderPaysString(int paytype) {
		String s = "";
		switch (paytype) {
		case 1:
			s = "支付宝支付";
			break;
		case 2:
			s = "微信支付";
			break;
		case 3:
			s = "货到付款";
			break;
		case 4:
			s = "优惠券";
			break;
		case 5:
			s = "支付宝支付+优惠券";
			break;
		case 6:
			s = "微信支付+优惠券";
			break;
		case 7:
			s = "货到付款+优惠券";
			break;
		default:
			s = String.valueOf(paytype);
			break;
		}
		return s;
	}

	/**
	 * Folds each coupon combination onto its base method, so 6 gives the same label as 2, and 7
	 * the same as 3. Unknown codes return their digits.
	 */
	public static String getTextOrderPaysString(int paytype) {
		String s = "";
		switch (paytype) {
		case 1:
		case 5:
			s = "支付宝支付";
			break;
		case 2:
		case 6:
			s = "微信支付";
			break;
		case 3:
		case 7:
			s = "货到付款";
			break;
		case 4:
			s = "优惠券";
			break;

		default:
			s = String.valueOf(paytype);
			break;
		}
		return s;
	}

	/**
	 * Codes 1, 5, 10, 15 and 20 all give the same confirm-shipment label, 50 to 60 give delivered,
	 * and any unlisted code such as 45 returns "45".
	 */
	public static String getOrderStatusString(int status) {
		String s = "";
		switch (status) {
		case 1:
		case 10:
		case 20:
			s = "确认发货";
			break;
		case 5:
		case 15:
			s = "确认发货";
			break;
		case 25:
		case 30:
			s = "确认送达";
			break;
		case 35:
			s = "申请退款";
			break;
		case 40:
			s = "退款成功";
			break;
		case 50:
		case 55:
		case 60:
			s = "已送达";
			break;
		case 65:
			s = "已取消";
			break;
		default:
			s = String.valueOf(status);
			break;
		}
		return s;
	}

	/**
	 * 得到当前版本名字
	 */
	public String getVersionName() {
		// Falls back to "1.0" only when the package lookup throws; otherwise the manifest's value
		// is returned.
		String versionName = "1.0";
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private static DisplayImageOptions cornerImageOptions;

	/**
	 * Built on first use because it needs the App instance to turn 2 dp into pixels. It is then
	 * cached, so the radius reflects the screen density at that first call. Unlike the other two
	 * option sets, it also shows the placeholder for an empty URI.
	 */
	public static DisplayImageOptions getCornerImageOptions() {
		if (cornerImageOptions == null) {
			cornerImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_product)
					.showImageOnFail(R.drawable.default_product)
					.showImageForEmptyUri(R.drawable.default_product)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(AndroidUtil.dp2px(App.getInstance().getApplicationContext(), 2.0F))) // 2dp图片圆角
					.build();
		}
		return cornerImageOptions;
	}
}

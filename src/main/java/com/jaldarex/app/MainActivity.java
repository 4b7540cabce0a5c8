/*
 * Runs the signed-in home screen. It shows a paged order list with pull-to-refresh and load-more,
 * a left sliding menu with profile, work-state toggle and navigation entries, and a notification
 * dot in the title bar. onCreate builds the menu before wiring views, because clickMenu and the
 * version label look up views inside it. It then either logs in again with the stored user name or
 * hands over to LoginActivity. The shared pageIndex tells lodingMessage whether to replace or
 * append list data. App updates are downloaded with FinalHttp and installed only when their
 * signatures match this app's, while portrait uploads pass their steps and results through handler
 * messages.
 */
package com.jaldarex.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.adapter.HomePageAdapter;
import com.jaldarex.bean.LoginModel;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.bean.VersionBean;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.Log;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.Constant;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.FileUtils;
import com.jaldarex.utils.LoginHelper;
import com.jaldarex.utils.SPUtil;
import com.jaldarex.utils.ToastUtil;
import com.jaldarex.utils.UpdateHelper;
import com.jaldarex.utils.UploadUtil;
import com.jaldarex.widget.DrawView;
import com.jaldarex.widget.PullToRefreshLayout;
import com.jaldarex.widget.PullableListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tarena.utils.ImageCircleView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Serves as the refresh and load-more listener of the list, the progress listener of UploadUtil,
 * and the click handler shared by the title-bar views.
 */
public class MainActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener,
		UploadUtil.OnUploadProcessListener, View.OnClickListener{

	/**
	 * Created in initMenu. It must exist before clickMenu and the version_icon lookup, because
	 * both search its layout.
	 */
	SlidingMenu menu = null;
	private PullToRefreshLayout mRefreshListView;
	private ImageView mImageView;
	private View view;
	private DrawView point;
	private PullableListView mPullableListView;
	private ImageView title_bar_right_textview;
	HomePageAdapter mAdapter;
	private RelativeLayout aboutUs;
	private RelativeLayout hostory;
	private RelativeLayout feedback;
	/**
	 * Message codes for handler. TO_UPLOAD_FILE carries a file path to upload, and the success and
	 * fail codes carry the server message as msg.obj.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_PROGRESS = 100;
	protected static final int UPLOAD_FILE_SUCCESS = 200;
	protected static final int UPLOAD_FILE_FAIL = 500;
	private RelativeLayout serverStore;
	private FrameLayout title_bar_right_layout;
	private RelativeLayout indentStatistics;
	private TextView versionIcon;
	private String versionNum;
	private RelativeLayout versionUpdate;
	private TextView nice_name;
	private RadioButton openWork;
	private ImageView button_message;
	private ImageCircleView silding_photo;
	private TextView button_cacel;
	private String picPathHeader;
	private Dialog dialog;

	/**
	 * Starts this screen with a plain intent and no extras, so the NewIndent branch in onCreate is
	 * not taken.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run before clickMenu and the versionIcon lookup below, which call
		// menu.findViewById.
		initMenu();
		mRefreshListView = (PullToRefreshLayout) findViewById(R.id.refreshView);
		mRefreshListView.setOnRefreshListener(this);
		mImageView = (ImageView) findViewById(R.id.title_bar_left_menu);
		point = (DrawView) findViewById(R.id.point);
		title_bar_right_textview = (ImageView) findViewById(R.id.title_bar_right_textview);
		title_bar_right_layout = (FrameLayout) findViewById(R.id.title_bar_right_layout);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_right_textview.setVisibility(View.VISIBLE);
		view = findViewById(R.id.container);
		mImageView.setVisibility(View.VISIBLE);
		mAdapter = new HomePageAdapter(this);
		title_bar_title_textview.setText(R.string.home_page);
		title_bar_right_textview.setOnClickListener(this);
		point.setOnClickListener(this);
		title_bar_right_layout.setOnClickListener(this);
		mImageView.setOnClickListener(this);
		clickMenu();
		versionIcon = (TextView) menu.findViewById(R.id.version_icon);
		mPullableListView = (PullableListView) findViewById(R.id.listview);
		mPullableListView.setAdapter(mAdapter);
		// Starts as true. The first page response then sets it from how many orders came back.
		mPullableListView.setHasMoreData(true);
		mPullableListView.setOnLoadListener(this);
		mPullableListView.setLoadmoreVisible(true);
		// On the first launch ever this opens LoginActivity and finishes. It also loads page 1
		// whenever a user name is stored.
		isFirstLogin();
		String user = SPUtil.readString(this, Constant.SP_BASE, Constant.USERNAME);
		// A stored user name triggers a background login. Otherwise LoginActivity replaces this
		// screen, and isFinishing skips that step when isFirstLogin has already opened it and
		// finished.
		if (!TextUtils.isEmpty(user)) {
			/* 自动登录 */
			LoginHelper.SendLoginPost(this);
			// An orderCode extra in the launching intent opens NewIndent on top of the home
			// screen.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("orderCode"))) {
				NewIndent.open(this);// 新订单推送
			}
		} else if (!isFinishing()) {
			LoginActivity.open(this);
			finish();
		}
		// Runs even while the activity is finishing. It draws the toggle from the work state saved
		// in App.
		setOpenWorkState();//上班状态
		AppManager.getAppManager().addActivity(MainActivity.this);
		
		versionNum = App.getInstance().getVersionName();
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("VersionNum", versionNum);
		mParams.put("PlatForm", "2");
		// Silent version check at startup. It passes false where the manual check in
		// getUpdateVersion passes true, and it compares both versions as floats. For example, a
		// server version of "1.3" against a local "1.2" gives 1.3 > 1.2, so the havenew label is
		// shown.
		VolleyFactory.instance().post(this, ReqUrl.VersionUpdate, mParams, VersionBean.class, new VolleyFactory.BaseRequest<VersionBean>(){

			@Override
			public void requestSucceed(VersionBean object) {
					float fuwuqi = Float.parseFloat(object.getVersionNum());
					float dangqian = Float.parseFloat(versionNum);
					if(fuwuqi > dangqian){
						versionIcon.setVisibility(View.VISIBLE);
						versionIcon.setText(R.string.havenew);
					} else {
						versionIcon.setVisibility(View.VISIBLE);
						versionIcon.setText(R.string.alreadynew);
					}
			}

			@Override
			public void requestFailed() {
			}
		}, false);
	}
	
	/**
	 * The empty body means a view bound to BaseActivity's finish(View) does nothing on this
	 * screen.
	 */
	@Override
	public void finish(View view) {
		
	}
	
	/**
	 * Uses its own preference file and IsFirst flag, kept apart from SPUtil's store. On the first
	 * launch it opens login, clears the flag with a synchronous commit and finishes. Page 1 is
	 * still requested if a user name exists, even in that case.
	 */
	private void isFirstLogin() {
		SharedPreferences sp = getSharedPreferences("setting.txt", MODE_PRIVATE);  
		String user = SPUtil.readString(this, Constant.SP_BASE, Constant.USERNAME);
        //取得相应的值，如果没有该值，说明还未写入，第二个参数是默认值  
        if (sp.getBoolean("IsFirst", true)) {  
        	LoginActivity.open(this);
        	sp.edit().putBoolean("IsFirst", false).commit();  
        	finish();
        }
		if (!TextUtils.isEmpty(user)) {
			lodingMessage();// 加载列表信息
		}
	}
	
	/**
	 * 判断是否接收到通知
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// App's handler flag is read here and reset after page 1 is reloaded, so each time it is
		// set it causes one reload.
		if (App.getInstance().getHandler()) {
			pageIndex = 1;
			lodingMessage();// 加载列表信息
			App.getInstance().setHandler(false);
		}
	}

	/**
	 * 判断是否已经获得通知
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the dot from App's notification count. This covers counts that changed while the
		// broadcast receiver was unregistered.
		if (App.getInstance().GetnotifyCount() != 0) {
			point.setVisibility(View.VISIBLE);
		} else {
			point.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("CUSTOM_INTENT");
		// Registered in onResume and unregistered in onPause, so CUSTOM_INTENT broadcasts update
		// the dot only while the screen is in the foreground.
		registerReceiver(br, mfilter);
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (br != null) {
			unregisterReceiver(br);
		}
	}
	
	/**
	 * Only logs when the sliding menu closes.
	 */
	public class OnClosedListener implements SlidingMenu.OnClosedListener {
		public void onClosed() {
			Log.d("guanbi.....");
		}

	}

	/**
	 * Reads the count from App rather than from the intent. Any non-zero count shows the dot.
	 */
	BroadcastReceiver br = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
			    if("CUSTOM_INTENT".equals(intent.getAction()))
			    {
				    if (App.getInstance().GetnotifyCount() !=0 ) {
						point.setVisibility(View.VISIBLE);
					} else {
						point.setVisibility(View.GONE);
					}
			    }
		}
	};

	/**
	 * 1-based page number shared by refresh, load-more and lodingMessage. The response handler
	 * reads it to choose between replacing and appending.
	 */
	int pageIndex = 1;
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-to-refresh always restarts at page 1, so the response replaces the list.
		pageIndex = 1;
		lodingMessage();
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Incremented before the request, and requestFailed steps it back. For example, a failed
		// load of page 3 returns it to 2, so the next load-more asks for page 3 again.
		pageIndex++;
		lodingMessage();
	}

	/**
	 * 加载列表信息
	 */
	private void lodingMessage() {
		// Makes no request while App holds no user code.
		if (App.getInstance().GetUcode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("UserCode", App.getInstance().GetUcode() + "");
			param.put("Status", "108");
			param.put("PageIndex", pageIndex + "");
			// Page size is fixed at 10. The response handler compares against the same 10 to
			// decide whether more pages exist.
			param.put("PageSize", "10");
			VolleyFactory.instance().post(this, ReqUrl.searchOrderList,
					param, SearchOrderList.class,
					new VolleyFactory.BaseRequest<SearchOrderList>() {

						@Override
						public void requestSucceed(SearchOrderList object) {
							if(object != null) {
								// A page shorter than the page size is treated as the last one.
								// For example, 7 orders turns load-more off, while exactly 10
								// keeps it on and ends the loading indicator.
								if (object.getOrderList().size() < 10) {
									mPullableListView.setHasMoreData(false);
								} else {
									mPullableListView.setHasMoreData(true);
									mPullableListView.finishLoading();
								}
							}
							if(null != object){
								// This check can only turn the load-more footer on, never off.
								if(object.getTotalRecordCount() >= 10){
									mPullableListView.setLoadmoreVisible(true);
								}
								// Page 1 replaces the adapter data, ends the pull-to-refresh and
								// saves the first order's merchant code in App. Later pages are
								// appended.
								if (pageIndex == 1) {
									mAdapter.setDataSource(object);
									mRefreshListView.refreshFinish(PullToRefreshLayout.SUCCEED);
									if(null != object.getOrderList() && object.getOrderList().size() > 0) {
										App.getInstance().SaveMsol(object.getOrderList().get(0).getMerchantCode());
									}
								} else {
									mAdapter.addDataSource(object);
								}
							}
						}

						@Override
						public void requestFailed() {
							// 加载失败：退回页码，结束刷新和加载
							if (pageIndex > 1) pageIndex--;
							// Both widgets are told of the failure, since the request could have
							// come from either a refresh or a load-more.
							mRefreshListView.refreshFinish(PullToRefreshLayout.FAIL);
							mPullableListView.finishLoading();
						}
					}, true, true);
		}
	}

	/**
	 * 
	 * 初始化侧滑菜单
	 */
	private void initMenu() {
		// Left menu that opens with a swipe anywhere on the content. It leaves 200 of the
		// content's pixels visible as the behind offset and fades the menu by 0.35 as it slides.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidth(100);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffset(200);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.layout_menu);
		menu.setOnClosedListener(new OnClosedListener());
		
	}
	
	@Override
	public void onClick(View view) {
		// The left menu icon opens the menu. The right-hand title views, including the
		// notification dot, all open MissedIndentActivity.
		switch (view.getId()) {
			case R.id.title_bar_left_menu:
				menu.showMenu();// 显示左边菜单
				break;
			case R.id.title_bar_right_layout:
				MissedIndentActivity.open(this);
				break;
			case R.id.title_bar_right_textview:
				MissedIndentActivity.open(this);
				break;
			case R.id.point:
				MissedIndentActivity.open(this);
				break;
		}
	}
	
	/**
	 * 设置上班状态的转换
	 */
	private void setOpenWorkState(){
		// A saved value of 1 shows the open label and main colour. Any other value shows the
		// closed label and colour.
		if(App.getInstance().GetopenWork() == 1){
			openWork.setText(R.string.ALREADY_OPEN);
			openWork.setBackgroundResource(R.color.main_color);
		}else{
			openWork.setText(R.string.ALREADY_CLOSE);
			openWork.setBackgroundResource(R.color.assist_color_isselected);
		}
	}
	
	/**
	 * 侧滑页面点击事件
	 */
	private void clickMenu(){
		openWork = (RadioButton) menu.findViewById(R.id.button_islogin);
		openWork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The toggle decides from the button's current text. Only the two literal labels
				// are handled, and any other text changes nothing. The new state is saved and
				// drawn before the server call returns.
				if("已开工".equals(((TextView)view).getText())){
					App.getInstance().SaveOpenWork(0);
					updateOpenWork("已收工", "0");
					setOpenWorkState();
				}else if("已收工".equals(((TextView)view).getText())) {
					App.getInstance().SaveOpenWork(1);
					updateOpenWork("已开工", "1");
					setOpenWorkState();
				}
			}
		});
		nice_name = (TextView) menu.findViewById(R.id.nice_name);
		String userName = App.getInstance().GetUname();
		if (!TextUtils.isEmpty(userName)) {
			nice_name.setText(userName);
		}
		
		silding_photo = (ImageCircleView) menu.findViewById(R.id.silding_photo);
		
		// Shows the stored portrait URL through ImageLoader. When none is stored, the app icon is
		// set as the background instead.
		String url = App.getInstance().Getpath();
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, silding_photo,
					App.getDefaultImageOptionsIcon());
		} else {
			silding_photo.setBackgroundResource(R.drawable.icon_jaldarex);
		}
		
		serverStore = (RelativeLayout) menu.findViewById(R.id.tv_fwdp);
		serverStore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServerStoreActivity.open(MainActivity.this);
			}
		});
		
		hostory = (RelativeLayout) menu.findViewById(R.id.tv_lsdd);
		hostory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HostoryActivity.open(MainActivity.this);
			}
		});

		aboutUs = (RelativeLayout) menu.findViewById(R.id.gywm);
		aboutUs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutUsActivity.open(MainActivity.this);
			}
		});

		versionUpdate = (RelativeLayout) menu.findViewById(R.id.bbgx);
		versionUpdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getUpdateVersion();
			}
		});
		feedback = (RelativeLayout) menu.findViewById(R.id.yjfk);
		feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackActivity.open(MainActivity.this);
			}
		});
		
		indentStatistics = (RelativeLayout) menu.findViewById(R.id.ddtj);
		indentStatistics.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IndentStatisticsActivity.open(MainActivity.this);
			}
		});
		
		button_message = (ImageView) menu.findViewById(R.id.button_message);
		button_message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageActivity.open(MainActivity.this);
			}
		});
		
		button_cacel = (TextView) menu.findViewById(R.id.button_cacel);
		button_cacel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isQuitDialog();
			}
		});
	}
	
	/**
	 * The positive button is labelled cancel and only dismisses. The negative OK button clears the
	 * stored user name so the next onCreate does not log in again, clears App's login, finishes
	 * every activity tracked by AppManager and then opens LoginActivity.
	 */
	private void isQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.logo);
		builder.setMessage(R.string.isQuit);
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SPUtil.write(MainActivity.this, Constant.SP_BASE, Constant.USERNAME, "");
				App.getInstance().Logout();
				App.getInstance().SaveLoginstate(false);
				AppManager.getAppManager().finishAllActivity();
				LoginActivity.open(MainActivity.this);
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void getUpdateVersion() {
		versionNum = App.getInstance().getVersionName();
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("VersionNum", versionNum);
		mParams.put("PlatForm", "2");
		// Manual check from the menu. It uses the same float comparison as onCreate but toasts the
		// result, and when the server is newer and a download path is given it offers the update
		// dialog.
		VolleyFactory.instance().post(this, ReqUrl.VersionUpdate, mParams, VersionBean.class, new VolleyFactory.BaseRequest<VersionBean>(){

			@Override
			public void requestSucceed(VersionBean object) {
				float fuwuqi = Float.parseFloat(object.getVersionNum());
				float dangqian = Float.parseFloat(versionNum);
				if(fuwuqi > dangqian) {
					ToastUtil.toast(MainActivity.this, R.string.pleaseupdate);
					versionIcon.setVisibility(View.VISIBLE);
					versionIcon.setText(R.string.havenew);
					if(null != object.getPath()) {
						showNoticeDialog(object);
					}
				} else {
					ToastUtil.toast(MainActivity.this, R.string.alreadynew);
					versionIcon.setVisibility(View.VISIBLE);
					versionIcon.setText(R.string.alreadynew);
				}
			}

			@Override
			public void requestFailed() {
			}
		}, true);
	}

	/**
	 * The dialog shows the server's detail text. Cancel dismisses it, and OK dismisses it and
	 * starts downFile with the same VersionBean.
	 */
	private void showNoticeDialog(final VersionBean object) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.versionupdate);
		builder.setMessage(object.getDetail());
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downFile(object);
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Treats a null bean, a null path, or a path shorter than 10 characters as an unusable address
	 * and only shows the failure toast.
	 */
	private void downFile(VersionBean object) {
		/**
		 * 1、先去删除原来已经下载的同版本apk包
		 * 2、根据服务器version版本号，下载对应的apk文件到huibao/apk/目录下
		 * 3、通知栏更新下载进度，完成后安装
		 */
		if(null != object && object.getPath() != null && object.getPath().length() >= 10){
			FinalHttp http = new FinalHttp();
			// The target file is named after the server version, so version 1.3 becomes 1.3.apk in
			// the APK directory. Any file already there with that name is deleted first.
			final String path = FileUtils.getApkFile(Constant.APK_PATH)+object.getVersionNum()+ ".apk";
			if(FileUtils.fileIsExists(path)){
				FileUtils.delFile(path);
			}
			Log.d("开始下载apk.");
			http.download(object.getPath(), path, true, new AjaxCallBack<File>() {
				/**
				 * 下载进度
				 */
				public void onLoading(long count, long current) {
					// Percentage of bytes received. For example, 2,500,000 of 5,000,000 gives
					// 250,000,000 / 5,000,000 = 50. The multiplication is done in long before the
					// division, so the result does not truncate to 0.
					int percent = (int) (current * 100/count);
					notifyChange(percent);
					Log.d("apk下载进度:"+percent+"%");
				};

				public void onSuccess(File t) {
					super.onSuccess(t);
					Log.d("apk下载完成，安装");
					// The APK is installed only when its signatures equal this app's. Otherwise
					// the file is deleted and the address-failure toast is shown.
					if (isSignedLikeThisApp(path)) {
						UpdateHelper.installApk(MainActivity.this, path);
					} else {
						FileUtils.delFile(path);
						ToastUtil.toast(MainActivity.this, R.string.version_address_faild);
					}
				};
			});
		}else{
			ToastUtil.toast(MainActivity.this, R.string.version_address_faild);
		}
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, or this package is not
	 * found. It returns true only when both signature arrays are equal element by element in the
	 * same order.
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			// Reads the installed app's own signatures to compare with the downloaded archive's.
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@TargetApi(16)
	private void notifyChange(int percent) {
		// Progress notification with the fixed id 0, so each call replaces the previous one, and
		// setOnlyAlertOnce keeps the updates silent. At 100 the same id is cancelled, which
		// removes it.
		Notification.Builder buider = new Notification.Builder(this);
		buider.setOnlyAlertOnce(true);
		buider.setAutoCancel(false);
		buider.setProgress(100, percent, false);
		buider.setContentTitle(getString(R.string.jaldarex_update_loading));
		// loading_pecent is a format string filled with the percent, and the percent sign is
		// appended afterwards.
		String progressText=String.format(getString(R.string.loading_pecent), percent);
		progressText+="%";
		buider.setContentText(progressText);
		buider.setSmallIcon(R.drawable.icon_jaldarex);
		buider.setWhen(System.currentTimeMillis());
		Notification nf = buider.build();

		NotificationManager nfm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nfm.notify(0, nf);
		if (percent == 100) {
			nfm.cancel(0);
		}
	}
	
	/**
	 * 上下班状态
	 */
	protected void updateOpenWork(String title, String state) {
		// Sends the user code and the new state, "0" or "1". The caller has already saved the
		// state locally, so success only redraws the toggle and failure changes nothing.
		Map<String,String> mParam = new HashMap<String,String>();
		mParam.put("UserCode", App.getInstance().GetUcode());
		mParam.put("OpenWork", state);
		VolleyFactory.instance().post(this, ReqUrl.UpdateMasterWorkUserOpenWork, mParam, VersionBean.class, new VolleyFactory.BaseRequest<VersionBean>(){

			@Override
			public void requestSucceed(VersionBean object) {
				setOpenWorkState();
			}

			@Override
			public void requestFailed() {
				
			}
		}, true, true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returns a chosen photo path in photo_path. A non-empty path is posted to
		// handler as TO_UPLOAD_FILE, and an empty one shows an error toast.
		if (resultCode == RESULT_OK && requestCode == 1) {
			picPathHeader = data.getStringExtra("photo_path");
			if (!TextUtils.isEmpty(picPathHeader)) {
				handler.sendMessage(handler.obtainMessage(TO_UPLOAD_FILE,picPathHeader));
			} else {
				ToastUtil.toast(this, "上传的文件路径出错");
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void setUserPortrait(String picPath) {
		// Paths not starting with "http:" get ReqUrl.portraitPrefix added in front. Null is passed
		// through as it is.
		if (picPath != null && !picPath.startsWith("http:")) {
			picPath = ReqUrl.portraitPrefix + picPath;
		}
		App.imageLoader.displayImage(picPath, silding_photo);
	}
	
	private void toUploadFile(String filePath) {
		dialog = DialogUtil.createLoadingDialog(this);
		// The loading dialog stays up until onUploadFail or onUploadDone dismisses it.
		if(dialog!=null&&!dialog.isShowing())dialog.show();
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserCode", App.getInstance().GetUser().getUserCode());
		// Uploads the file under the form field picture with UserCode as an extra parameter.
		// Results come back through the listener callbacks below.
		uploadUtil.uploadFile(filePath, "picture",  ReqUrl.uploadPortrait, params);
	}
	
	@Override
	public void onUploadFail(int responseCode, String message) {
		if(dialog!=null&&dialog.isShowing())dialog.dismiss();
		// Forwards the server message to handler, which shows it as a toast.
		handler.sendMessage(handler.obtainMessage(UPLOAD_FILE_FAIL, message));
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		if(dialog!=null&&dialog.isShowing())dialog.dismiss();
		// The message is treated as the new portrait path. handler stores it in the saved user and
		// displays the portrait again.
		handler.sendMessage(handler.obtainMessage(UPLOAD_FILE_SUCCESS, message));
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {

	}
	
	/**
	 * Runs the upload steps in order. TO_UPLOAD_FILE starts the upload, UPLOAD_FILE_SUCCESS saves
	 * and shows the returned path, and UPLOAD_FILE_FAIL shows the message as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_FILE_SUCCESS:
				LoginModel mUserBean = App.getInstance().GetUser();
				// The user object saved in App is updated and written back, so later screens read
				// the new path.
				mUserBean.setPath(msg.obj.toString());
				App.getInstance().SaveUser(mUserBean);
				setUserPortrait(msg.obj.toString());			
				ToastUtil.toast(MainActivity.this, "修改成功");
				break;
			case UPLOAD_FILE_FAIL:
				ToastUtil.toast(MainActivity.this, msg.obj.toString());
				break;
			case TO_UPLOAD_FILE:
				toUploadFile((String)msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override 
	public void onBackPressed() { 
		// Back exits the whole app through AppManager instead of only closing this screen.
		AppManager.getAppManager().appExit(this);
	}
}

/*
 * Lists the user's orders with Status 105, ten per page, with pull-to-refresh and pull-up loading,
 * and clears the saved notify count when the screen opens. pageIndex is shared by the refresh and
 * load handlers and the request callback: refresh sets it to 1, load raises it, and a failed
 * request lowers it unless it is already 1. A page-1 reply replaces the adapter's rows and stores
 * the first order's merchant code through SaveMsol; later pages append. No request is sent while
 * the user code is null.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.adapter.MissedIndentAdapter;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.widget.PullToRefreshLayout;
import com.jaldarex.widget.PullableListView;

import java.util.HashMap;

public class MissedIndentActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {
	private PullableListView mPullableListView;
	MissedIndentAdapter mAdapter;
	private PullToRefreshLayout mRefreshListView;
	int count;
	int pageIndex = 1;

	public static void open(Context context) {
		Intent intent = new Intent(context, MissedIndentActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_missed_indent);
		// Opening the list resets the stored notify count to 0 before anything is loaded.
		App.getInstance().SaveNotifyCount(0);
		
		mRefreshListView = (PullToRefreshLayout) findViewById(R.id.refreshView);
		mRefreshListView.setOnRefreshListener(this);

		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_left_imageview.setOnClickListener(this);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(R.string.missed_detail);

		// The adapter receives the stored open-work value once, at creation, and it is not passed
		// again here.
		mAdapter=new MissedIndentAdapter(this,App.getInstance().GetopenWork());
		mPullableListView = (PullableListView) findViewById(R.id.listview);
		mPullableListView.setAdapter(mAdapter);
		// Load-more starts enabled and visible so a pull-up works before any reply; each reply
		// then decides whether more pages remain.
		mPullableListView.setHasMoreData(true);
		mPullableListView.setOnLoadListener(this);
		mPullableListView.setLoadmoreVisible(true);

		AppManager.getAppManager().addActivity(this);
		lodingMessage();
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 1;
		lodingMessage();
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		pageIndex++;
		lodingMessage();
	}
	
	private void lodingMessage() {
		if (App.getInstance().GetUcode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("UserCode", App.getInstance().GetUcode());
			// Status 105 selects the orders listed here. PageSize 10 matches the fewer-than-10
			// last-page check in the callback.
			param.put("Status", "105");
			param.put("PageIndex", pageIndex + "");
			param.put("PageSize", "10");
			VolleyFactory.instance().post(this, ReqUrl.searchOrderList,
					param, SearchOrderList.class,
					new VolleyFactory.BaseRequest<SearchOrderList>() {
						@Override
						public void requestFailed() {
							// 加载失败：退回页码，结束刷新和加载
							if (pageIndex > 1) pageIndex--;
							mRefreshListView.refreshFinish(PullToRefreshLayout.FAIL);
							mPullableListView.finishLoading();
						}

						@Override
						public void requestSucceed(SearchOrderList object) {
							if(object!=null){
								if(object.getOrderList().size()<10){
									mPullableListView.setHasMoreData(false);
								}else{
									mPullableListView.setHasMoreData(true);
									mPullableListView.finishLoading();
								}
							}
							if (object == null) return;
							// Load-more is made visible when the total is at least 10; with a
							// smaller total it keeps whatever visibility it had.
							if (object.getTotalRecordCount() >= 10) {
								mPullableListView.setLoadmoreVisible(true);
							}
							if(pageIndex==1){
								mAdapter.setDataSource(object);
								mRefreshListView.refreshFinish(PullToRefreshLayout.SUCCEED);
								// Only the first row of page 1 is saved, so appended pages never
								// change the stored merchant code, and an empty page 1 leaves the
								// old value in place.
								if(object.getOrderList()!=null && object.getOrderList().size()>0){
									App.getInstance().SaveMsol(object.getOrderList().get(0).getMerchantCode());
								}
							}else{
								mAdapter.addDataSource(object);
							}
						}
					}, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_imageview:
			finish();
			break;
		}
	}

	
}

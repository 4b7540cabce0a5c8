/*
 * Shows the current user's past orders as a paged list of 10 rows, fetched from
 * ReqUrl.searchOrderList with the user code from App.GetUcode. Three queries feed the same
 * adapter: an unfiltered load when the screen opens, a date-range query, and an order-code query
 * that is used whenever the text field is non-empty. All of them share pageIndex, which
 * pull-to-refresh, text edits and searches reset to 1 and load-more increments. Page 1 replaces
 * the adapter data and later pages append to it. Quest, the ChanedListenner callback the activity
 * hands to the date pickers, checks the range before running the date query.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.adapter.HostoryAdapter;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.listenner.ChanedListenner;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;
import com.jaldarex.widget.PullToRefreshLayout;
import com.jaldarex.widget.PullableListView;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

public class HostoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshLayout.OnRefreshListener,PullableListView.OnLoadListener,ChanedListenner {
	private EditText start_time;
	private EditText end_time;
	private EditText text;
	private ImageView order_code;
	/**
	 * One-based page number shared by all three queries. Each success callback reads it when the
	 * response arrives to choose between replacing and appending, so it must be set before
	 * showList or a query method is called.
	 */
	int pageIndex = 1;
	HostoryAdapter adapter;
	private PullToRefreshLayout mRefreshListView;
	private PullableListView mPullableListView;
	private View view;
	/**
	 * Starts the screen from any Context, with no extras.
	 */
	public static void open(Context context){
		Intent i = new Intent(context,HostoryActivity.class);
		context.startActivity(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hostory);
		mRefreshListView = (PullToRefreshLayout) findViewById(R.id.refreshView);
		mRefreshListView.setOnRefreshListener(this);
		mPullableListView = (PullableListView) findViewById(R.id.ls);
		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		start_time = (EditText) findViewById(R.id.start_time);
		end_time = (EditText) findViewById(R.id.end_time);
		order_code = (ImageView) findViewById(R.id.order_code);
		text = (EditText) findViewById(R.id.text);	
		title_bar_title_textview.setText(R.string.hostory);
		adapter = new HostoryAdapter(this);
		mPullableListView.setAdapter(adapter);
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		order_code.setOnClickListener(this);
		mPullableListView.setOnItemClickListener(this);
		// Load-more starts enabled before any data arrives. The first response switches it off if
		// it returns fewer than 10 rows.
		mPullableListView.setHasMoreData(true);
		mPullableListView.setLoadmoreVisible(true);
		mPullableListView.setOnLoadListener(this);		
		text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Every edit re-queries from page 1. An emptied field falls back to the date-range list,
			// and any other text filters by that order code.
			@Override
			public void afterTextChanged(Editable s) {
				pageIndex = 1;
				showList();
			}
		});
		
		// The first request sends no dates and no order code, and it is page 1 because pageIndex
		// starts at 1.
		LoadingHostory();
		AppManager.getAppManager().addActivity(this);
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {		
		// Resetting to page 1 makes the response replace the list instead of appending to it.
		pageIndex = 1;
		showList();
	}
	@Override
	public void onLoad(PullableListView pullableListView) {		
		// Load-more advances the page and continues the query that the text field implies.
		pageIndex++;
		showList();
		
	}
	/**
	 * Picks the query from the text field. An empty field runs the date-range query, and any other
	 * text, for example "A12", runs showListByorder_code("A12").
	 */
	private void showList() {
		String order = text.getText().toString();
		if(TextUtils.isEmpty(order)){
			showListDate();
		}else{
			showListByorder_code(text.getText().toString());
		}
	}
	/**
	 * Sends nothing when no user code is stored. The query uses the same Status and page size as
	 * the other two, but without dates or an order code.
	 */
	private void LoadingHostory() {
		if (App.getInstance().GetUcode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("Status", "106");
			param.put("ConsignorCode",
					String.valueOf(App.getInstance().GetUcode()));
			param.put("PageIndex", String.valueOf(pageIndex));
			param.put("PageSize", "10");
			VolleyFactory.instance().post(HostoryActivity.this,
					ReqUrl.searchOrderList, param, SearchOrderList.class,
					new VolleyFactory.BaseRequest<SearchOrderList>() {
						@Override
						public void requestSucceed(SearchOrderList response) {
							if(response != null){
								// A page shorter than 10 rows is taken as the last one, so 7 rows
								// on page 3 stop load-more. A last page of exactly 10 leaves
								// load-more on, and the next, shorter page then turns it off.
								if(response.getOrderList().size() < 10){
									mPullableListView.setHasMoreData(false);
								}else{
									mPullableListView.setHasMoreData(true);
									mPullableListView.finishLoading();
								}							
							}
							if(response == null) return;
							// This query shows load-more only from 20 total records, while the two
							// filtered queries use 10.
							if(response.getTotalRecordCount() >= 20){
								mPullableListView.setLoadmoreVisible(true);
							}
							// Page 1 replaces the adapter contents and ends the pull-refresh
							// indicator. Any later page is appended.
							if(pageIndex == 1){
								adapter.setDataSource(response);
								mRefreshListView.refreshFinish(PullToRefreshLayout.SUCCEED);	
								if(response.getOrderList() != null && response.getOrderList().size() > 0){
									 // Only this initial query, and only on page 1, stores the
									 // first order's merchant code through App.SaveMsol.
									 App.getInstance().SaveMsol(response.getOrderList().get(0).getMerchantCode());
									 
								}
							}else{
								adapter.addDataSource(response);
							}
						}

						@Override
						public void requestFailed() {

						}
					}, true);
		}
	}

	/**
	 * The picker writes the chosen date into the given EditText and receives this activity as its
	 * ChanedListenner.
	 */
	private void showStartDatePickerDialog() {
		DialogUtil.showDatePickerDialog(this,start_time,this).show();
		
	}
	private void showEndDatePickerDialog() {
		DialogUtil.showDatePickerDialog(this,end_time,this).show();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_time:
			showStartDatePickerDialog();
			break;
		case R.id.end_time:
			showEndDatePickerDialog();
			break;
		case R.id.order_code:
			// An empty field shows a toast. Otherwise the order-code query is repeated from page
			// 1, which the text watcher has usually already started on the last edit.
			if(text.getText().toString().equals("") || text == null){
				ToastUtil.toast(this, R.string.please_input_order_number);
			}else{				
				pageIndex = 1;
				showListByorder_code(text.getText().toString());
			}
		break;
		default:
			break;
		}
	}
	private void showListByorder_code(String code) {
		// When no user code is stored, nothing is sent and the refresh and loading indicators are
		// left running.
		if (App.getInstance().GetUcode() != null && text.getText() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("Status", "106");
			param.put("ConsignorCode",
					String.valueOf(App.getInstance().GetUcode()));
			// The code is sent exactly as typed, and no date parameters go with it.
			param.put("OrderCode", code);
			param.put("PageIndex", String.valueOf(pageIndex));
			param.put("PageSize", "10");
			VolleyFactory.instance().post(HostoryActivity.this,
					ReqUrl.searchOrderList, param, SearchOrderList.class,
					new VolleyFactory.BaseRequest<SearchOrderList>() {
						@Override
						public void requestSucceed(SearchOrderList response) {
							if(response != null){							
								if(response.getOrderList().size() < 10){
									mPullableListView.setHasMoreData(false);
								}else{
									mPullableListView.setHasMoreData(true);
									mPullableListView.finishLoading();
								}							
							}							
							if(response == null) return;
							if(response.getTotalRecordCount() >= 10){
								mPullableListView.setLoadmoreVisible(true);
								mPullableListView.finishLoading();
							}
							if(pageIndex == 1){
								adapter.setDataSource(response);
								mRefreshListView.refreshFinish(PullToRefreshLayout.SUCCEED);							
							}else{
								adapter.addDataSource(response);
							}
						}

						@Override
						public void requestFailed() {
							// 加载失败：退回页码，结束刷新和加载
							if(pageIndex > 1) pageIndex--;
							mRefreshListView.refreshFinish(PullToRefreshLayout.FAIL);
							mPullableListView.finishLoading();
						}
					}, false);
		}
	}
	/**
	 * Date-range query. It also serves every refresh and load-more while the order-code field is
	 * empty.
	 */
	private void showListDate() {
		if (App.getInstance().GetUcode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("Status", "106");
			param.put("ConsignorCode",String.valueOf(App.getInstance().GetUcode()));
			// Sent exactly as it appears in the field, so an empty field sends an empty string.
			param.put("BeginTime", start_time.getText().toString());
			String endTime = end_time.getText().toString();
			// When the end field holds this fixed label, today's date, formatted with
			// DialogUtil.dateFormater, is sent in its place. An empty end field is sent empty.
			if(!TextUtils.isEmpty(endTime)&& endTime.equals("\u81f3\u4eca")){
				endTime=  DialogUtil.dateFormater.get().format(new Date());
			}
			param.put("EndTime", endTime);
			param.put("PageIndex", String.valueOf(pageIndex));
			param.put("PageSize", "10");			
			VolleyFactory.instance().post(HostoryActivity.this,
					ReqUrl.searchOrderList, param, SearchOrderList.class,
					new VolleyFactory.BaseRequest<SearchOrderList>() {
						@Override
						public void requestSucceed(SearchOrderList response) {
							if(response != null){								
								if(response.getOrderList().size() < 10){
									mPullableListView.setHasMoreData(false);
								}else{
									mPullableListView.setHasMoreData(true);
									mPullableListView.finishLoading();
								}							
							}
							if(response == null) return;
							if(response.getTotalRecordCount() >= 10){
								mPullableListView.setLoadmoreVisible(true);
								mPullableListView.finishLoading();
							}
							if(pageIndex == 1){
								adapter.setDataSource(response);
								mRefreshListView.refreshFinish(PullToRefreshLayout.SUCCEED);
							}else{
								adapter.addDataSource(response);
							}
						}

						@Override
						public void requestFailed() {
							// 加载失败：退回页码，结束刷新和加载
							if(pageIndex > 1) pageIndex--;
							mRefreshListView.refreshFinish(PullToRefreshLayout.FAIL);
							mPullableListView.finishLoading();
						}
					}, false);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {	
		// Passes the tapped row's order code and merchant name as strings, plus its position, to
		// the details screen. String.valueOf turns a null into "null".
		Intent intent = new Intent(HostoryActivity.this,HostoryDetailsActivity.class);
		Bundle b = new Bundle();
		SearchOrderList.OrderListObj order=(SearchOrderList.OrderListObj) adapter.getItem(position);
		b.putString("ordercode",String.valueOf(order.getOrderCode()));
		b.putString("MerchantName", String.valueOf(order.getMerchantName()));
		b.putInt("position", position);
		intent.putExtras(b);
		startActivity(intent);		
	}
	@Override
	public void Quest() {
		// Requires a start date. An empty end date, or one equal to R.string.today, counts as
		// today before both dates are parsed with DialogUtil.dateFormater.
		String  startTime= start_time.getText().toString();
		if(TextUtils.isEmpty(startTime)){
			ToastUtil.toast(this, R.string.please_select_start_time);
		}else {
			String endTime=end_time.getText().toString();
			if(TextUtils.isEmpty(endTime)||endTime.equals(getString(R.string.today))){
				endTime= DialogUtil.dateFormater.get().format(new Date());
			}	
			Date startDate=null;
			Date endDate=null;
			try {
				startDate=DialogUtil.dateFormater.get().parse(startTime);
				endDate=DialogUtil.dateFormater.get().parse(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Before is strict, so equal start and end dates pass, and a start later than the end
			// only shows a toast without sending a request.
			if(startDate.after(endDate)){
				ToastUtil.toast(this, R.string.end_time_cannot_before_start_time);
			}else{				
				// Starting again from page 1 makes the new range replace the current list.
				pageIndex=1;		
				showListDate();
			}
		}   
	}
	@Override
	public void nuberChangedListener(int number) {
		
	}
}

/*
 * Shows work-order statistics for the logged-in user: today's, this month's and historical order
 * counts and amounts. onCreate binds the six result views and the two date fields, then sends a
 * statistics request straight away. Tapping a date field opens a date picker for that field, with
 * this activity as its listener. Quest checks the chosen range and sends the same request again.
 * loodingStatistics builds the request from the user code plus whatever dates the fields hold, and
 * its success callback writes the returned numbers into the result views.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.StatisticsBean;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.listenner.ChanedListenner;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IndentStatisticsActivity extends BaseActivity implements
		ChanedListenner {
	/**
	 * Date fields edited through the picker dialog; their text is sent as is as the yyyy-MM-dd
	 * range and is parsed again in Quest.
	 */
	private TextView start_time;
	private TextView end_time;

	/**
	 * Result views written only by the success callback of loodingStatistics; they keep their
	 * layout text if the request fails or returns null.
	 */
	private TextView TodayOrder;
	private TextView TodayOrderMoney;
	private TextView MonthOrder;
	private TextView MonthOrderMoney;
	private TextView HistoryOrder;
	private TextView HistoryOrderMoney;

	public static void open(Context context) {
		Intent intent = new Intent(context, IndentStatisticsActivity.class);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_statistics);
		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);

		TodayOrder= (TextView) findViewById(R.id.today_number);
		TodayOrderMoney= (TextView) findViewById(R.id.TodayOrderMoney);
		MonthOrder= (TextView) findViewById(R.id.MonthOrder);
		MonthOrderMoney= (TextView) findViewById(R.id.MonthOrderMoney);
		HistoryOrder= (TextView) findViewById(R.id.HistoryOrder);
		HistoryOrderMoney= (TextView) findViewById(R.id.HistoryOrderMoney);
		start_time = (TextView) findViewById(R.id.start_time);
		// With TYPE_NULL no soft keyboard opens, so a tap acts as a button for the picker rather
		// than starting text entry.
		start_time.setInputType(InputType.TYPE_NULL);
		end_time = (TextView) findViewById(R.id.end_time);
		end_time.setInputType(InputType.TYPE_NULL);
		title_bar_title_textview.setText(R.string.indentstatistics);
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);

		AppManager.getAppManager().addActivity(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		//查询统计
		loodingStatistics();
	}

	 /**
	  * The field passed in decides which end of the range the dialog edits; this activity goes
	  * along as the listener.
	  */
	 private void showStartDatePickerDialog() {
	 DialogUtil.showDatePickerDialog(this, start_time, this).show();
	 }
	
	 private void showEndDatePickerDialog() {
	 DialogUtil.showDatePickerDialog(this, end_time, this).show();
	 }
	
	 /**
	  * Builds the request: UserCode always. BeginTime is added only when the start field has text
	  * other than its prompt string. EndTime comes from the end field or, when that is empty or
	  * still its prompt, today's date. For example, on the first call with no dates chosen, only
	  * UserCode and today's date as EndTime are sent.
	  */
	 private void loodingStatistics() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("UserCode", App.getInstance().GetUser().getUserCode());
		 if (!TextUtils.isEmpty(start_time.getText().toString()) && !start_time.getText().toString().equals("选择开始时间")) {
			 param.put("BeginTime", start_time.getText().toString());
		 }
		 if (!TextUtils.isEmpty(end_time.getText().toString()) && !end_time.getText().toString().equals("选择结束时间") ) {
			 param.put("EndTime", end_time.getText().toString());
		 }else{
			 // Same yyyy-MM-dd pattern that Quest parses, so a defaulted end date has the same
			 // shape as a picked one.
			 SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
			 String date = sdf.format(new java.util.Date());
			 param.put("EndTime", date.toString());
		 }
		VolleyFactory.instance().post(this, ReqUrl.SearchWorkOrderStatistics,
				param, StatisticsBean.class,
				new VolleyFactory.BaseRequest<StatisticsBean>() {
					// On failure the earlier figures stay in place and nothing is shown to the
					// user.
					@Override
					public void requestFailed() {

					}

					@Override
					public void requestSucceed(StatisticsBean object) {
						if (object != null) {
							// Appending an empty string turns each getter value into text; a
							// getter returning a null object would show the word null.
							TodayOrder.setText(object.getTodayOrder()+"");
							TodayOrderMoney.setText(object.getTodayOrderMoney()+"");
							MonthOrder.setText(object.getMonthOrder()+"");
							MonthOrderMoney.setText(object.getMonthOrderMoney()+"");
							HistoryOrder.setText(object.getHistoryOrder()+"");
							HistoryOrderMoney.setText(object.getHistoryOrderMoney()+"");
						}
						
					}

				}, false);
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
		default:
			break;
		}
	}

	@Override
	public void nuberChangedListener(int sum) {

	}

	/**
	 * Range check before a refresh: both fields must hold text. When both parse as yyyy-MM-dd, the
	 * start must not be after the end. A start one day later than the end is rejected, while equal
	 * dates pass because after() is false for them.
	 */
	@Override
	public void Quest(){
		if(start_time.getText().toString().equals("") || start_time==null){
			ToastUtil.toast(this, R.string.please_select_start_time);
			return;
		}		
		if(end_time==null || end_time.getText().toString().equals("")){
			ToastUtil.toast(this, R.string.please_select_end_time);
			return;
		}
		DateFormat df = new SimpleDateFormat ("yyyy-MM-dd");  
		Date startDate = null;
		Date endDate = null;
		try
		{
		      startDate = df.parse(start_time.getText().toString());
		      endDate = df.parse(end_time.getText().toString());
		}catch (ParseException e){
		     // If parsing fails, one or both dates stay null; the ordering check is then skipped
		     // and the request is still sent.
		     e.printStackTrace();
		}
		// only compare when both texts are real dates
		if(startDate != null && endDate != null && startDate.after(endDate)){
			ToastUtil.toast(this, R.string.end_time_cannot_before_start_time);
			return;
		}
		loodingStatistics();
	}

}

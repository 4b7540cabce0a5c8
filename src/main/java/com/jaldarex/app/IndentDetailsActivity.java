/*
 * Shows the payment details of one order, identified by the "ordercode" extra, by requesting
 * ReqUrl.SearchOrderDetails. It fills the order code, creation time, remarks and total, plus the
 * time, amount, serial number and pay type of the first pay record. Unlike the history screens it
 * sends the request without checking for a stored user code, and its click handler does nothing.
 */
package com.jaldarex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.OrderDetailBean;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;

import java.util.HashMap;

public class IndentDetailsActivity extends BaseActivity {
	private String orderCode;
	private TextView discount;
	private TextView date;
	private TextView paytype;
	private TextView ok_time;
	private TextView money;
	private TextView remark;
	private TextView ordercode;
	private TextView serialnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_details);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must hold "ordercode". The screen reads nothing else from the intent.
		orderCode = bundle.getString("ordercode");
		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(R.string.lookdetaile);
		
		discount = (TextView) findViewById(R.id.discount);
		money = (TextView) findViewById(R.id.money);
		ordercode = (TextView) findViewById(R.id.ordercode);
		paytype = (TextView) findViewById(R.id.paytype);
		serialnum = (TextView) findViewById(R.id.serialnum);
		date = (TextView) findViewById(R.id.date);
		ok_time = (TextView) findViewById(R.id.ok_time);
		remark = (TextView) findViewById(R.id.remark);
		// Registered with AppManager before the request is sent, so the activity is tracked even
		// if the response never arrives.
		AppManager.getAppManager().addActivity(this);
		loadIndentDetails();
	}

	private void loadIndentDetails() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("OrderCode",orderCode);
		VolleyFactory.instance().post(IndentDetailsActivity.this,
				ReqUrl.SearchOrderDetails,
				param, OrderDetailBean.class,
				new VolleyFactory.BaseRequest<OrderDetailBean>() {
					@Override
					public void requestSucceed(OrderDetailBean object) {
                           ordercode.setText(String.valueOf(object.getOrderCode()));
                           String createTime=object.getCreateOrderTime().toString();
                           // Server timestamps separate date and time with "T". Replacing it with
                           // a space turns a value shaped like yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd
                           // HH:mm:ss. The pay time below gets the same treatment.
                           date.setText(createTime.replace("T", " "));
                           remark.setText(String.valueOf(object.getRemarks()));
                           money.setText(String.valueOf(object.getTotalPrice()));
                       // Only the first pay record is displayed, which covers its time, amount,
                       // serial number and pay type (turned into text by App.getOrderPaysString).
                       if(object.getOrderPays() != null && object.getOrderPays().size() > 0){     
                           String payTime = object.getOrderPays().get(0).getPayDateTime().toString();
                           discount.setText(String.valueOf(object.getOrderPays().get(0).getPayAmount()));                      
                           ok_time.setText(payTime.replace("T", " "));
                           serialnum.setText(String.valueOf(object.getOrderPays().get(0).getSerialNum()));
                    	   paytype.setText(App.getInstance().getOrderPaysString(object.getOrderPays().get(0).getPayType()));
                           }
					}	
					@Override
					public void requestFailed() {
					}
				}, true);

	}

	@Override
	public void onClick(View v) {

	}

}

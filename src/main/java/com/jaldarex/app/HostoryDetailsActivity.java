/*
 * Shows the details of one past order, identified by the "ordercode" extra that the history list
 * puts into the intent along with "MerchantName" and "position". It requests
 * ReqUrl.SearchOrderDetails with that code and fills the labels and product list from the
 * response. The response is also kept in object, which the three dial buttons read. The merchant
 * name comes from the extra, not from the response.
 */
package com.jaldarex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.adapter.OrderListProductListAdapter;
import com.jaldarex.bean.OrderDetailBean;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;
import com.jaldarex.widget.ChildListView;

import java.util.HashMap;

public class HostoryDetailsActivity extends BaseActivity {
	private ChildListView list;
	private TextView textView_id;
	private TextView order_number;
	private TextView contact_name;
	private TextView pay;
	private TextView contact_address;
	private TextView phone;
	private TextView remarks;
	private TextView carriage;
	private TextView total;
	private TextView MerchantName;
	private TextView textview_phone1,textview_phone2;
	private ImageView contactmobile;
	private String orderCode;
	OrderListProductListAdapter<OrderDetailBean.OrderCommoditysObj> goodsAdapter;
	OrderDetailBean.OrderCommoditysObj lastCommodity;
	OrderDetailBean.OrderPaysObj od;
	private OrderDetailBean object;
	private ImageView img_phone1;
	private ImageView img_phone2;
	private int position;
	private String _MerchantName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hostory_details);
		Intent intent = getIntent();
		// Expects extras to be present, as HostoryActivity.onItemClick always supplies them.
		Bundle bundle= intent.getExtras();
		orderCode=bundle.getString("ordercode");
		_MerchantName=bundle.getString("MerchantName");
		position = bundle.getInt("position");
		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(R.string.unmounted_detail);
		list = (ChildListView) findViewById(R.id.list);
		textView_id = (TextView) findViewById(R.id.textView_id);
		order_number = (TextView) findViewById(R.id.order_number);
		contact_name = (TextView) findViewById(R.id.contact_name);
		pay = (TextView) findViewById(R.id.pay);
		contact_address = (TextView) findViewById(R.id.contact_address);
		phone = (TextView) findViewById(R.id.phone);
		remarks = (TextView) findViewById(R.id.remarks);
		total = (TextView) findViewById(R.id.total);
		MerchantName = (TextView) findViewById(R.id.MerchantName);
		textview_phone1=(TextView) findViewById(R.id.textview_phone1);
		textview_phone2=(TextView) findViewById(R.id.textview_phone2);
		carriage = (TextView) findViewById(R.id.carriage);
		contactmobile = (ImageView) findViewById(R.id.contactmobile);
		img_phone1=(ImageView) findViewById(R.id.img_phone1);
		img_phone2=(ImageView) findViewById(R.id.img_phone2);
		contactmobile.setOnClickListener(this);
		img_phone1.setOnClickListener(this);
		img_phone2.setOnClickListener(this);
		LoadingHostoryDetails();
		AppManager.getAppManager().addActivity(this);
	}
	
	/**
	 * Delegates the View-based finish to BaseActivity.
	 */
	@Override
	public void finish(View v){
		super.finish(v);
	}
	private void LoadingHostoryDetails() {
		// The request is sent only when a user code is stored. Without it object stays null, so
		// the dial buttons do nothing.
		if (App.getInstance().GetUcode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("OrderCode", orderCode);
			VolleyFactory.instance().post(HostoryDetailsActivity.this,
					ReqUrl.SearchOrderDetails, param, OrderDetailBean.class,
					new VolleyFactory.BaseRequest<OrderDetailBean>() {
						private OrderDetailBean.OrderPaysObj lastPay;
						@Override
						public void requestSucceed(OrderDetailBean response) {
							// Stored before the labels are filled, so onClick can use the response
							// from then on.
							object = response;
							// The loops leave lastPay on the last pay record and lastCommodity on the last
							// commodity. The product list itself receives the full commodity list
							// below.
							for (int i = 0; i < response.getOrderPays().size(); i++) {
								lastPay = response.getOrderPays().get(i);
							}
							for (int j = 0; j < response.getOrderCommoditys().size(); j++) {
								lastCommodity = response.getOrderCommoditys().get(j);
							}
							textView_id.setText(String.valueOf(response.getOrderCode()));
							order_number.setText(String.valueOf(response.getLoginName()));
							total.setText(String.valueOf(response.getTotalPrice()));
							contact_name.setText(String.valueOf(response.getContactName()));
							phone.setText(String.valueOf(response.getContactMobile()));
							contact_address.setText(String.valueOf(response.getContactAddress()));
							remarks.setText(String.valueOf(response.getRemarks()));
							// The numeric status is turned into text by App.getOrderStatusString.
							pay.setText(App.getInstance().getOrderStatusString(object.getStatus()));
							MerchantName.setText(_MerchantName);
							carriage.setText(String.valueOf(response.getCarriageMoney()));
							textview_phone1.setText(String.valueOf(response.getMerchantPhone1()));
							textview_phone2.setText(String.valueOf(response.getMerchantPhone2()));
							// Reuses the list's existing adapter if one is already set, so a
							// repeated response replaces its data instead of attaching a new
							// adapter.
							if (list.getAdapter() == null) {
								goodsAdapter = new OrderListProductListAdapter<OrderDetailBean.OrderCommoditysObj>(
										HostoryDetailsActivity.this);
								list.setAdapter(goodsAdapter);
							} else {
								goodsAdapter = (OrderListProductListAdapter<OrderDetailBean.OrderCommoditysObj>) list
										.getAdapter();
							}
							goodsAdapter.setDataSource(object
									.getOrderCommoditys());
						}
						@Override
						public void requestFailed() {
						}
					}, true);
		}
	}
	/**
	 * Each dial button shows a "NO" toast when its number is empty. Otherwise it opens
	 * DialogUtil.LoadingAlertDialog with that number. Before the order has loaded they do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (object == null) return;// 订单还没有加载
		switch (v.getId()) {
		case R.id.contactmobile:
			// The contact mobile is checked through toString(), while the merchant phones below
			// are checked directly. An empty value only shows the toast.
			if(object.getContactMobile().toString().isEmpty()){
				ToastUtil.toast(this, R.string.NO);
			}else{
				// The same number is passed as both the dialog's text and its number argument.
				DialogUtil.LoadingAlertDialog(this,String.valueOf(object.getContactMobile()),
						String.valueOf(object.getContactMobile()));
			}
			break;
		case R.id.img_phone1:
			if(object.getMerchantPhone1().isEmpty()){
				ToastUtil.toast(this, R.string.NO);
			}else{
				DialogUtil.LoadingAlertDialog(this,String.valueOf(object.getMerchantPhone1()),
						String.valueOf(object.getMerchantPhone1()));
				}
				break;	
		case R.id.img_phone2:
			if(object.getMerchantPhone2().isEmpty()){
				ToastUtil.toast(this, R.string.NO);
			}else{
				DialogUtil.LoadingAlertDialog(this,String.valueOf(object.getMerchantPhone2()),
						String.valueOf(object.getMerchantPhone2()));
			}
			break;
		default:
			break;
		}
		
	}
		
}

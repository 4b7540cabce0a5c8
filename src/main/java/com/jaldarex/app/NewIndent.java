/*
 * Shows the newest order with Status 101 and lets the user accept it, defer it, call its merchant
 * or open its details. LoadingNewIndent asks for page 1 of five orders but uses only the first.
 * That order is kept in od, its fields fill the text views, the amount is chosen by pay type, and
 * its commodities go to the child list. The details handler, the phone handler and
 * ChangeOrderStatus each check od, which stays null until a reply with at least one order arrives.
 * Accepting posts Status 4 only when the stored open-work value is not 0.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.adapter.OrderListProductListAdapter;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;
import com.jaldarex.widget.ChildListView;

import java.util.HashMap;

public class NewIndent extends BaseActivity {
	/**
	 * First commodity of the shown order, or null when that order has none; it is set together
	 * with od on each reply.
	 */
	SearchOrderList.OrderListObj.OrderCommoditysObj firstCommodity;
	SearchOrderList.OrderListObj od;
	private ChildListView list;
	private TextView look_details;// 查看详情
	private TextView coupon; // 优惠劵
	private Button right_away; // 立即接单
	private Button moment_no; //暂不接单
	private TextView pay_type; // 支付类型
	private TextView contant; // 内容
	private TextView ContactName; //联系人
	private ImageView img_phone; //电话
	private TextView total_money;// 金额显示
	private TextView merchant_name; // 商家名称
	private TextView order_id; // 订单ID
	private TextView remark; // 备注
	private TextView textTime; //标题栏时间
	private TextView text_paytype;
	private TextView contact_phone;
	private TextView contact_address;
	private ImageView imgTime; //标题栏时钟
	
	public static void open(Context context) {
		Intent openintent = new Intent(context, NewIndent.class);
		context.startActivity(openintent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_indent_item);

		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		
		imgTime = (ImageView) findViewById(R.id.imgtime);
		textTime = (TextView) findViewById(R.id.texttime);
		// The title-bar clock and time are hidden with INVISIBLE, so they still take up their
		// space in the layout.
		imgTime.setVisibility(View.INVISIBLE);
		textTime.setVisibility(View.INVISIBLE);
		
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(R.string.new_detail);

		order_id = (TextView) findViewById(R.id.order_id);
		pay_type = (TextView) findViewById(R.id.pay_type);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		coupon = (TextView) findViewById(R.id.coupon);
		look_details = (TextView) findViewById(R.id.look_details);
		right_away = (Button) findViewById(R.id.right_away);
		moment_no = (Button) findViewById(R.id.moment_no);
		contant = (TextView) findViewById(R.id.contant);
		total_money = (TextView) findViewById(R.id.total_money);
		remark = (TextView) findViewById(R.id.remark);
		ContactName = (TextView) findViewById(R.id.name);
		text_paytype = (TextView)findViewById(R.id.text_paytype);
		contact_phone = (TextView)findViewById(R.id.contact_phone);
		contact_address = (TextView)findViewById(R.id.contact_address);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		list = (ChildListView) findViewById(R.id.list);
		
		img_phone.setOnClickListener(this);
		look_details.setOnClickListener(this);
		right_away.setOnClickListener(this);
		moment_no.setOnClickListener(this);

		AppManager.getAppManager().addActivity(this);
		
		LoadingNewIndent();
	}
	
	private void LoadingNewIndent(){
		HashMap<String, String> param = new HashMap<String, String>();
		// Status 101 with PageSize 5. Only element 0 of the reply is shown and the rest are not
		// used.
		param.put("Status", "101");
		param.put("PageIndex", "1");
		param.put("PageSize", "5");
		VolleyFactory.instance().post(this, ReqUrl.searchOrderList,
				param , SearchOrderList.class,
				new VolleyFactory.BaseRequest<SearchOrderList>() {
					@Override
					public void requestFailed() {
					}

					@Override
					public void requestSucceed(SearchOrderList object) {
						// od is set only here; the click handlers do nothing with it before this
						// response has brought an order.
						if (object == null || object.getOrderList().isEmpty()) return;// 没有新订单
						od = object.getOrderList().get(0);
						// The isEmpty check yields null for an order without commodities instead
						// of letting get(0) throw IndexOutOfBoundsException.
						firstCommodity= od.getOrderCommoditys().isEmpty() ? null : od.getOrderCommoditys().get(0);
						// Concatenating with an empty string turns a null field into the text
						// "null" instead of throwing.
						remark.setText(od.getRemarks() + "");
						coupon.setText(od.getCouponsMoney() + "");
						// This line and the merchant name call toString on the field, so unlike
						// the concatenated fields they need a non-null value.
						order_id.setText(od.getOrderCode().toString());
						// App turns the numeric pay type into the label shown here; text_paytype
						// below gets a second string for the same code.
						pay_type.setText(App.getInstance().getOrderPaysString(od.getPayType()));
						merchant_name.setText(od.getMerchantName().toString());
						ContactName.setText(od.getContactName() + "");
						contact_phone.setText(od.getContactMobile() +"");
						contact_address.setText(od.getContactAddress()+"");
						
						text_paytype.setText(App.getInstance().getTextOrderPaysString(od.getPayType()));

						String money="";
						// Pay types 1, 2, 5 and 6 show the online amount, and 3 and 7 show the
						// offline amount; for example, type 7 shows getOfflineMoney as text. Any
						// other type leaves money empty.
						switch (od.getPayType()) {
						case 1:
						case 2:
						case 5:
						case 6:
							money=od.getOnLineMoney() + "";
							total_money.setText(money);
							break;
						case 3:
						case 7:
							money=od.getOfflineMoney() + "";
							total_money.setText(money);
							break;

						default:
							break;
						}
						// money is empty here only for a pay type the switch does not list, and
						// that case shows 0. For example, type 4 displays 0.
						if(TextUtils.isEmpty(money)){
							money="0";
							total_money.setText(money);
						}
						
						// The content string resource takes the quantity and then the total price
						// as its two format arguments.
						contant.setText(String.format(getString(R.string.content),od.getQuantity(),od.getTotalPrice()));

						OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj> goodsAdapter = null;
						// The adapter is created when the list has none and reused otherwise, so a
						// repeated reply only swaps the rows.
						if (list.getAdapter() == null) {
							goodsAdapter = new OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj>(NewIndent.this);
							list.setAdapter(goodsAdapter);
						} else {
							// The cast is unchecked. It holds because this method is the only
							// place that sets the list's adapter.
							goodsAdapter = (OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj>) list.getAdapter();
						}
						goodsAdapter.setDataSource(od.getOrderCommoditys());
					}
				}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_phone:
			// The toast is shown when there is no order or its merchant phone is empty; otherwise
			// the dialog gets the merchant phone for both of its arguments.
			if (od == null || TextUtils.isEmpty(od.getMerchantphone())) {
				ToastUtil.toast(this,R.string.NO);
			} else
				DialogUtil.LoadingAlertDialog(
						NewIndent.this,
						od.getMerchantphone().toString(),
						od.getMerchantphone()
								.toString());
			break;
			// 查看详情
		case R.id.look_details:
			// Without a loaded order the click is ignored instead of opening details with no code.
			if (od == null) break;
			Intent it = new Intent(this, IndentDetailsActivity.class);
			Bundle bundle = new Bundle();
			// The details screen receives the order code under the key "ordercode".
			bundle.putString("ordercode", od.getOrderCode().toString());
			it.putExtras(bundle);
			startActivity(it);
			break;
			// 立即接单
		case R.id.right_away:
			// An open-work value of 0 blocks accepting and shows a toast instead.
			if (App.getInstance().GetopenWork() == 0)
				ToastUtil.toast(this,R.string.Change);
			else {
				System.out.println("**************");
				ChangeOrderStatus();
			}
			break;
		case R.id.moment_no:// 暂不接单
			// Deferring returns to the main screen and closes this one without sending any status
			// change.
			MainActivity.open(this);
			this.finish();
			break;
		}

	}
	
	/**
	 * Sends Status 4 for the shown order with the user's code and name; no request is sent without
	 * a user code or an order.
	 */
	private void ChangeOrderStatus() {
		if (App.getInstance().GetUcode() != null && od != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("UserCode", App.getInstance().GetUcode()+"");
			param.put("UserName", App.getInstance().GetUname());
			param.put("Status", "4");
			param.put("OrderCode", od.getOrderCode()+ "");
			VolleyFactory.instance().post(this, ReqUrl.ChangeOrderStatus,
					param, SearchOrderList.class,
					new VolleyFactory.BaseRequest<SearchOrderList>() {
						@Override
						public void requestFailed() {
						}

						@Override
						public void requestSucceed(SearchOrderList object) {
							// On success the main screen is opened, but this activity is not
							// finished here.
							ToastUtil.toast(NewIndent.this,R.string.Succeed);
							MainActivity.open(NewIndent.this);
						}
					}, true);
		}
	}

}

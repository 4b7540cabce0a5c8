/*
 * Lists orders still to be handled from a SearchOrderList. Each row shows contact details,
 * remarks, shop name, payment type, creation time and totals, plus a nested list of the order's
 * commodities. Buttons in a row carry a tag of the form "value,position", which onClick splits to
 * find the order. The order button posts a status change to ReqUrl.ChangeOrderStatus through
 * VolleyFactory and drops the row at once, without waiting for the reply. The phone buttons open a
 * dialog with the contact's or the merchant's number, or show a toast when it is empty; openWork,
 * fixed at construction, can block the status change.
 */
package com.jaldarex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.bean.Secceed;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;
import com.jaldarex.widget.ChildListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MissedIndentAdapter extends BaseAdapter implements
		View.OnClickListener {

	/** 上下文 */
	private Context context;

	private LayoutInflater inflater;

	/** 数据源 */
	private SearchOrderList obj;
	/**
	 * 为 0 时不允许更改订单状态
	 */
	private int openWork = 1;

	private SearchOrderList.OrderListObj.OrderCommoditysObj firstCommodity;

	MissedIndentAdapter adapter;

	/**
	 * Removes the order locally only, and position must lie within the order list. The refresh
	 * rebinds the rows, so their button tags get the new positions.
	 */
	public void removeItem(int position) {
		obj.getOrderList().remove(position);
		notifyDataSetChanged();
	}

	public void setDataSource(SearchOrderList _obj) {
		obj = _obj;
		notifyDataSetChanged();

	}

	/**
	 * 添加数据源
	 * 
	 * @param _obj
	 */
	public void addDataSource(SearchOrderList _obj) {
		// Empty batches are ignored; the first non-empty one becomes obj, and later ones are
		// appended to its order list.
		if (_obj.getOrderList().size() != 0) {
			if (obj == null) {
				setDataSource(_obj);
			} else {
				obj.getOrderList().addAll(_obj.getOrderList());
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * A value of 0 for openWork makes the order button only show a toast instead of changing the status.
	 */
	public MissedIndentAdapter(Context c, int openWork) {
		context = c;
		this.openWork = openWork;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (obj != null) ? obj.getOrderList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads obj without a null check.
		return obj.getOrderList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.missed_menu_item, null);
			holder.list = (ChildListView) view.findViewById(R.id.list);
			holder.order_id = (TextView) view.findViewById(R.id.order_id);
			holder.ContactName = (TextView) view
					.findViewById(R.id.contanct_name);
			holder.ContactPhone = (TextView) view
					.findViewById(R.id.contact_phone);

			holder.ContactAddress = (TextView) view
					.findViewById(R.id.contact_address);
			holder.detail_remarks = (TextView) view
					.findViewById(R.id.detail_remarks);
			holder.master_title = (TextView) view
					.findViewById(R.id.merchant_name);
			holder.tv_off_order_time = (TextView) view
					.findViewById(R.id.tv_off_order_time);
			holder.string = (TextView) view.findViewById(R.id.string);
			holder.Type = (TextView) view.findViewById(R.id.pay_type);
			holder.button_order = (Button) view.findViewById(R.id.button_order);
			holder.button_phone = (Button) view.findViewById(R.id.button_phone);

			// 显示隐藏
			holder.texttime = (TextView) view.findViewById(R.id.texttime);
			holder.imgtime = (ImageView) view.findViewById(R.id.imgtime);
			holder.img_phone= (ImageView) view.findViewById(R.id.img_phone);
			
			holder.button_order.setOnClickListener(this);
			holder.img_phone.setOnClickListener(this);
			holder.button_phone.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Tags are set on every bind, not only on inflation, because a reused view may now show a
		// different position.
		SearchOrderList.OrderListObj od = obj.getOrderList().get(position);

		// Example: an order with status 5 at row 2 gets the tag "5,2"; onClick reads 5 as the
		// status and 2 as the index.
		holder.button_order.setTag(od.getStatus() + "," + position);

		// For the phone buttons the first part "11" is only filler; onClick reads just the
		// position from these tags.
		holder.button_phone.setTag("11" + "," + position);

		holder.img_phone.setTag("11" + "," + position);
		
		// The time label and icon are hidden on every row.
		holder.texttime.setVisibility(View.INVISIBLE);
		holder.imgtime.setVisibility(View.INVISIBLE);

		holder.order_id.setText(od.getOrderCode().toString());
		holder.ContactName.setText(od.getContactName().toString());
		holder.ContactPhone.setText(od.getContactMobile().toString());
		holder.ContactAddress.setText(od.getContactAddress().toString());
		holder.detail_remarks.setText(od.getRemarks().toString());
		holder.master_title.setText(od.getMerchantName() + "");
		holder.Type.setText(App.getInstance().getOrderPaysString(od.getPayType()));
		String str = od.getCreateOrderTime();
		// The time is parsed and formatted again with the same pattern. substring(5) then drops
		// the "yyyy-" prefix and leaves "MM-dd HH:mm:ss". A missing time shows nothing, another
		// pattern as is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date strtodate = null;
		try {
			strtodate = str == null ? null : sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_off_order_time.setText(strtodate == null ? str : sdf.format(strtodate).substring(5));
		holder.string.setText(Html.fromHtml("共<font color='#ff0000'>"
				+ od.getQuantity() + "</font>件,合计<font color='#ff0000'>"
				+ od.getTotalPrice() + "</font>元"));

		// A new commodity adapter is made on each bind and given the order's commodity list
		// directly.
		OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj> goodsAdapter = new OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj>(
				context);
		holder.list.setAdapter(goodsAdapter);
		goodsAdapter.setDataSource(od.getOrderCommoditys());

		return view;
	}

	public class Holder {

		/** 处理订单按钮，联系收货人按钮 */
		public Button button_order, button_phone;

		/** ListView */

		public ChildListView list;

		/** 商品数量与合计 */
		public TextView string;

		/** 订单号 */

		public TextView order_id;

		/** 收货人 */
		public TextView ContactName;

		/** 手机号码 */
		public TextView ContactPhone;

		/** 收货地址 */
		public TextView ContactAddress;

		/** 备注 */
		public TextView detail_remarks;

		/** 店铺名称 */
		public TextView master_title;
		/** 下单时间 */
		public TextView tv_off_order_time;
		/** 付款方式 */
		public TextView Type;
		/** 时间 */
		public TextView texttime;
		/** 图片  */
		public ImageView imgtime,img_phone;
	}

	@Override
	public void onClick(View v) {
		String[] pos = ((String) v.getTag()).split(",");
		String phone = null;
		// The order is looked up before the switch, so any click whose tag points outside the list
		// fails here.
		SearchOrderList.OrderListObj od = obj.getOrderList().get(
				Integer.parseInt(pos[1]));
		switch (v.getId()) {
		case R.id.button_order:
			
			if (openWork == 0) {
				ToastUtil.toast(context, R.string.Change);
				return;
			}
			// ChangeOrderStatus reads the order code at this position while building the request,
			// so it must run before removeItem shifts the list; in the other order it would send
			// the next order's code.
			ChangeOrderStatus(Integer.parseInt(pos[0]), pos[1]);
			removeItem(Integer.parseInt(pos[1]));
			App.getInstance().setHandler(true);
			break;
		case R.id.button_phone:
			// An empty contact mobile gives a toast instead of the dialog; the same holds for the
			// merchant phone below.
			if (!od.getContactMobile().toString().isEmpty()) {
				phone = od.getContactMobile().toString();
				DialogUtil.LoadingAlertDialog(context, phone,
						phone);
			} else {
				ToastUtil.toast(context, R.string.NO);
			}
			break;
		case R.id.img_phone:
			if (!od.getMerchantphone().toString().isEmpty()) {
					phone = od.getMerchantphone().toString();
					DialogUtil.LoadingAlertDialog(context,
							phone, phone);
				} else {
					ToastUtil.toast(context, R.string.NO);
				}
				break;
		default:
			break;
		}

	}

	/**
	 * Maps the current status to the requested one: 5 becomes 3, and any other value becomes 4.
	 * With no user code from App no request is sent, while onClick still removes the row.
	 */
	private void ChangeOrderStatus(Integer status, String position) {
		int newStatus = 0;
		if(status==5){
			newStatus= 3;
		}else{
			newStatus = 4;
		}
		if (App.getInstance().GetUcode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();

			param.put("UserCode", App.getInstance().GetUcode() + "");

			param.put("UserName", App.getInstance().GetUname());

			param.put("Status", newStatus + "");
			// position arrives as the string from the tag and is parsed again here.
			param.put("OrderCode",
					obj.getOrderList().get(Integer.parseInt(position))
							.getOrderCode() + "");

			// The reply only decides which toast shows; the row is gone either way.
			VolleyFactory.instance().post(context,
					ReqUrl.ChangeOrderStatus, param,
					Secceed.class, new VolleyFactory.BaseRequest<Secceed>() {

						@Override
						public void requestFailed() {// 失败
							ToastUtil.toast(context, R.string.recevice_order_fail);
						}

						@Override
						public void requestSucceed(Secceed data) {// 成功
							ToastUtil.toast(context, R.string.recevice_order_success);
						}

					}, true, true);

		}
	}
}

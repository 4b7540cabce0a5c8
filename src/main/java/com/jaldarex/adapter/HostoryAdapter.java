/*
 * Feeds a list view with one row per order from a SearchOrderList: order code, contact name,
 * creation time, a status label from App, and the first commodity's picture loaded through
 * ImageLoader. setDataSource replaces the held object and addDataSource appends pages of orders to
 * it, and both call notifyDataSetChanged so the list asks for getCount and getView again. Row
 * views are reused through a Holder kept in the view tag.
 */
package com.jaldarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HostoryAdapter extends BaseAdapter {
	
	/** 上下文*/
	private Context context;
	
	private LayoutInflater inflater;
	
	/** 数据源*/
	private SearchOrderList obj;
	
	/**
	 * Scratch fields shared by every getView call; each call overwrites them, so they only hold
	 * the row being bound at that moment.
	 */
	SearchOrderList.OrderListObj.OrderCommoditysObj firstCommodity;
	 
	SearchOrderList.OrderListObj od;
	
	String result=null;
	
	/**
	 * 设置数据源
	 * @param _obj
	 */
	public void setDataSource(SearchOrderList _obj) {
		obj = _obj;
		notifyDataSetChanged();

	}
	
	/**
	 * 添加数据源
	 * @param _obj
	 */
	public void addDataSource(SearchOrderList _obj) {
		// A null argument is not accepted, and an empty batch is ignored with no refresh. The
		// first non-empty batch becomes the source object itself; later ones are appended to the
		// list its getOrderList() returns.
		if (_obj.getOrderList().size() != 0) {
			if (obj == null) {
				setDataSource(_obj);
			} else {
				obj.getOrderList().addAll(_obj.getOrderList());
				notifyDataSetChanged();
			}
		}
	}
	
	
	public HostoryAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		return (obj != null) ? obj.getOrderList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no data, the position itself comes back boxed as an Integer instead of an order.
		return (obj != null) ? obj.getOrderList().get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = new Holder();
		
		if (view == null) {
			view = inflater.inflate(R.layout.hostory_item, null);
			
			holder.order_code= (TextView) view
					.findViewById(R.id.ordercode);
			holder.ContactName = (TextView) view
					.findViewById(R.id.consignee);
			holder.time = (TextView) view
					.findViewById(R.id.time);
			holder.result = (TextView) view
					.findViewById(R.id.result);
			holder.fragmentfour_subone_item_imageview = (ImageView) view
					.findViewById(R.id.fragmentfour_subone_item_imageview);
			view.setTag(holder);
		}
		// obj is read without a null check; getCount returns 0 while obj is null, so the list
		// requests no rows then.
		od= obj.getOrderList().get(position);
		
		firstCommodity = null;
		int size = od.getOrderCommoditys().size();
		if (size > 0) {
			firstCommodity=od.getOrderCommoditys().get(0);
		}

		// The tag holds the Holder filled when the view was inflated, so for a reused view the new
		// Holder made at the top is replaced here.
		holder = (Holder) view.getTag();
		
		holder.order_code.setText(od.getOrderCode()+ "");
		
		holder.ContactName.setText(od.getContactName() + "");
			
		holder.time.setText(od.getCreateOrderTime() + "");
		
		holder.result.setText(App.getInstance().getOrderStatusString(od.getStatus()));

		// Without a commodity the default picture shows, and no load pending for the row fills it.
		if(firstCommodity!=null){
		    
			ImageLoader.getInstance().displayImage(
					firstCommodity.getDefaultPic(),
					holder.fragmentfour_subone_item_imageview,
					App.getCornerImageOptions());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.fragmentfour_subone_item_imageview, App.getCornerImageOptions());
		}

		return view;
	}
	
public class Holder {
		
		/** 缩略图*/
		public ImageView fragmentfour_subone_item_imageview;

		/** 时间*/
		public TextView time;

		/** 收货人*/
		public TextView ContactName;

		/** 单号 */
		public TextView order_code;

		/** 订单状态 */
		public TextView result;
		
		
	}

}

/*
 * Generic adapter for the product rows inside an order, used for both OrderDetailBean and
 * SearchOrderList commodity objects. getView picks the getters by the item's runtime type. It
 * fills in the name, a red price with the currency text, a red quantity after "x", and a picture
 * through ImageLoader. setDataSource swaps in the list and refreshes.
 */
package com.jaldarex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.OrderDetailBean;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListProductListAdapter<T> extends BaseAdapter {
	
	private Context context;

	/**
	 * Held by reference; it stays null until setDataSource is called, and getCount treats that as
	 * zero rows.
	 */
	private List<T> obj;

	public OrderListProductListAdapter(Context _context) {
		context = _context;
	}

	public void setDataSource(List<T> list) {
		obj = list;
		notifyDataSetChanged();
	}

	class Holder {
		/** 商品缩略图 */
		protected ImageView mImageView;
		/** 商品名称 */
		protected TextView mNameView;
		/** 商品价格 */
		protected TextView mPriceTextView;
		/** 商品数量 */
		protected TextView mNumTextView;
	}

	@Override
	public View getView(int position, View container, ViewGroup parent) {
		Holder holder;
		// Views are inflated only when the list offers none to reuse; the Holder saved in the tag
		// avoids repeated findViewById calls.
		if (container == null) {
			container = View.inflate(context,
					R.layout.layout_item_order_product, null);
			
			holder = new Holder();
			
			holder.mImageView = (ImageView) container.findViewById(R.id.imageView);
			
			holder.mNameView = (TextView) container.findViewById(R.id.name);
			
			holder.mPriceTextView = (TextView) container.findViewById(R.id.price);
			
			holder.mNumTextView = (TextView) container.findViewById(R.id.num);
			
			container.setTag(holder);
			
		} else {
			
			holder = (Holder) container.getTag();
			
		}
		
		String productName  = null;
		String SalePrice = null;
		String Num = null;
		String url = null;	
		T item = obj.get(position);
		
		// Each known commodity type is cast to its own class to reach the getters.
		if(item instanceof OrderDetailBean.OrderCommoditysObj){
			OrderDetailBean.OrderCommoditysObj o = (OrderDetailBean.OrderCommoditysObj) item;
			
			productName = o.getProductName();
			// String concatenation turns the price and number into text; a null object would show
			// as "null".
			SalePrice = o.getSalePrice()+"";
			Num = o.getNum()+"";
			url = o.getDefaultPic();
		}else if(item instanceof SearchOrderList.OrderListObj.OrderCommoditysObj){
			SearchOrderList.OrderListObj.OrderCommoditysObj o = (SearchOrderList.OrderListObj.OrderCommoditysObj) item;
			
			productName = o.getProductName();
			SalePrice = o.getSalePrice()+"";
			Num = o.getNum()+"";
			url = o.getDefaultPic();
		}else{
			// Any other element type reaches this cast and fails with a ClassCastException, so
			// only the two commodity types can be listed.
			SearchOrderList.OrderListObj.OrderCommoditysObj o = (SearchOrderList.OrderListObj.OrderCommoditysObj) item;
			
			productName = o.getProductName();
			SalePrice = o.getSalePrice()+"";
			Num = o.getNum()+"";
			url = o.getDefaultPic();
		}
		
		
		holder.mNameView.setText(productName);// 名称
		holder.mPriceTextView.setText(Html
				.fromHtml("<font color='#ff0000'>" + SalePrice
						+ "</font>元"));// 价格
		holder.mNumTextView.setText(Html.fromHtml("x<font color='#ff0000'>"
				+ Num + "</font>"));// 数量
		// Without a url the default product drawable shows, and neither a picture loaded before nor
		// a load still pending for the reused row does.
		if (url != null) {
			ImageLoader.getInstance().displayImage(
					url,
					holder.mImageView, App.getCornerImageOptions());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.mImageView, App.getCornerImageOptions());
			holder.mImageView.setBackgroundResource(R.drawable.default_product);
		}
		
		
		return container;
	}

	@Override
	public int getCount() {
		return (obj != null) ? obj.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads obj without a null check, unlike getCount.
		return obj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}

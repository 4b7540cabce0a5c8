/*
 * Lists merchants from a masterFormerchantList, each row with name, address, phone, picture and a
 * call icon. The icon's tag holds the row position, which onClick uses to fetch the merchant and
 * open a dialog with its phone number, or to show a toast when the number is empty. setDataSource
 * replaces the source and addDataSource appends merchant pages; both refresh the list.
 */
package com.jaldarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarex.bean.masterFormerchantList;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ServerStoreAdapter extends BaseAdapter implements View.OnClickListener {
	
	/** 上下文*/
	private Context context;
	
	private LayoutInflater inflater;
	
	/** 数据源*/
	private masterFormerchantList obj;
	
	public void setDataSource(masterFormerchantList _obj) {
		obj = _obj;
		notifyDataSetChanged();

	}
	
	/**
	 * 添加数据源
	 * @param _obj
	 */
	public void addDataSource(masterFormerchantList _obj) {
		// An empty batch is ignored; the first non-empty one becomes obj, and later ones are
		// appended to its merchant list.
		if (_obj.getMerchantMasterListApiModel().size() != 0) {
			if (obj == null) {
				setDataSource(_obj);
			} else {
				obj.getMerchantMasterListApiModel().addAll(_obj.getMerchantMasterListApiModel());
				notifyDataSetChanged();
			}
		}
	}
	
	
	public ServerStoreAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		return (obj != null) ? obj.getMerchantMasterListApiModel().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the merchant.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// For a reused view this Holder is dropped in favour of the one saved in the tag.
		Holder holder = new Holder();
		
		if (view == null) {
			view = inflater.inflate(R.layout.serverstore_item, null);
			
			holder.fragmentfour_subone_item_imageview = (ImageView) view
					.findViewById(R.id.fragmentfour_subone_item_imageview);
			holder.fragmentfour_subone_item_price_textview= (ImageView) view
					.findViewById(R.id.fragmentfour_subone_item_price_textview);
			holder.fragmentfour_subone_item_title_textview = (TextView) view
					.findViewById(R.id.fragmentfour_subone_item_title_textview);
			
			holder.fragmentfour_subone_item_distence_textview= (TextView) view
					.findViewById(R.id.fragmentfour_subone_item_distence_textview);
			
			holder.phone_one= (TextView) view.findViewById(R.id.phone_one);
			holder.phone_two= (TextView) view.findViewById(R.id.phone_two);
			
			// The listener is attached once per inflated view; the position tag is refreshed below
			// on every bind.
			holder.fragmentfour_subone_item_price_textview.setOnClickListener(this);
		
			view.setTag(holder);
		}
		holder = (Holder) view.getTag();
		holder.fragmentfour_subone_item_price_textview.setTag(position);
		
		masterFormerchantList.MerchantMasterListApiModel store= obj.getMerchantMasterListApiModel().get(position);
		holder.fragmentfour_subone_item_title_textview.setText(store.getMerchantName().toString());
		
		holder.fragmentfour_subone_item_distence_textview.setText(store.getAddress().toString());
		
		holder.phone_one.setText(store.getPhone().toString());
		
		// getIsDefaultPic holds comma-separated picture addresses, and every entry is requested
		// for the same image view in turn. A value with a single entry therefore loads one
		// picture.
		String[] defaultPic=store.getIsDefaultPic().toString().split(",");
		for (int i = 0; i < defaultPic.length; i++) {
			ImageLoader.getInstance().displayImage(
					defaultPic[i],
					holder.fragmentfour_subone_item_imageview,
					App.getDefaultImageOptions());
		}
		
		
		return view;
	}
	
	public class Holder {
		
		/** 拨号按钮，图片 **/
		public ImageView  fragmentfour_subone_item_price_textview,fragmentfour_subone_item_imageview;
		
		/** 标题*/
		public TextView fragmentfour_subone_item_title_textview;
		
		/** 地址*/
		public TextView fragmentfour_subone_item_distence_textview;
		
		/** 电话*/
		public TextView phone_one,phone_two;

		
	}

	@Override
	public void onClick(View v) {
		String phone= null;
		// The tag is the boxed Integer set in getView; a view with no tag would fail when get
		// unboxes it.
		Integer position=(Integer) v.getTag();
		masterFormerchantList.MerchantMasterListApiModel store= obj.getMerchantMasterListApiModel().get(position);
		switch (v.getId()) {
		case R.id.fragmentfour_subone_item_price_textview:
			// Only the call icon is handled; the dialog shows the number when there is one, and a
			// toast shows otherwise.
			if(!store.getPhone().toString().isEmpty()){
				phone = store.getPhone().toString();
				DialogUtil.LoadingAlertDialog(context,phone,phone);
			}else{
				ToastUtil.toast(context, R.string.NO);
			}
			
			break;

		default:
			break;
		}
		
	}

}

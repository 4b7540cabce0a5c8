/*
 * Shows chat messages as rows of content and send time from a list of Msg.Messageinfolist. The
 * adapter keeps the list handed to the constructor: setDataSource copies new entries into it and
 * addDataSource appends to it, and each change is followed by notifyDataSetChanged.
 */
package com.jaldarex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldarex.bean.Msg;
import com.jaldarex.masterApp.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private  List<Msg.Messageinfolist> data=new ArrayList<Msg.Messageinfolist>(); 

	private Context context;

	public MessageAdapter(Context context, List<Msg.Messageinfolist> data) {
		this.context = context;
		// The caller's list is kept by reference, so when setDataSource clears it, the list the
		// caller passed in is emptied too.
		this.data=data;
	}
	
	
	/**
	 * 设置数据源
	 * @param _obj
	 */
	public void setDataSource(List<Msg.Messageinfolist> _obj) {
		// A null list, or the adapter's own list, leaves the rows unchanged but still triggers a
		// refresh.
		if(_obj!=null&&_obj!=data){
			// Skipping the copy when _obj is data matters: clearing first would empty the source,
			// and addAll would then add nothing.
			data.clear();
			data.addAll(_obj);
				
		}
		notifyDataSetChanged();

	}
	
	/**
	 * 添加数据源
	 * @param _obj
	 */
	public void addDataSource(List<Msg.Messageinfolist> _obj) {
		// Null or empty input changes nothing and sends no refresh.
		if (_obj!=null&&_obj.size() != 0) {
			if (data == null) {
				setDataSource(_obj);
			} else {
				data.addAll(_obj);
				notifyDataSetChanged();
			}
		}
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_item, null);
			
			holder.ManName = (TextView) convertView.findViewById(R.id.ManName);
			
			holder.LastTime = (TextView) convertView.findViewById(R.id.LastTime);
			
		
			convertView.setTag(holder);
			
		}
		holder = (Holder) convertView.getTag();
		holder.ManName.setText(data.get(position).getContent());		
		holder.LastTime.setText(data.get(position).getSendTime());
		
		return convertView;
	}

	class Holder {
		public TextView ManName;
		
		public TextView LastTime;
	}

}

/*
 * Lists the merchants linked to the current user in a plain list, loaded once when the screen is
 * created. The adapter is attached empty in onCreate and receives the reply through addDataSource,
 * so rows appear only after the request succeeds. A failed request leaves the list empty.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarex.adapter.ServerStoreAdapter;
import com.jaldarex.bean.LoginModel;
import com.jaldarex.bean.masterFormerchantList;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;

import java.util.HashMap;

public class ServerStoreActivity extends BaseActivity {
	private ListView listView;
	ServerStoreAdapter adapter;

	public static void open(Context context) {
		Intent intent = new Intent(context, ServerStoreActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_store);
		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(R.string.serverstore);
		listView = (ListView) findViewById(R.id.ls);
		adapter = new ServerStoreAdapter(this);
		listView.setAdapter(adapter);
		AppManager.getAppManager().addActivity(this);
		LoadingServerStore();
	}
	
	private void LoadingServerStore(){
		// The guard reads the code from the stored LoginModel, while the request sends GetUcode.
		// No request is made when the model's code is null.
		LoginModel user = App.getInstance().GetUser();
		if (user.getUserCode() != null) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("UserCode", App.getInstance().GetUcode());
			VolleyFactory.instance().post(this, ReqUrl.GetMerchantMasterList,
					param, masterFormerchantList.class,
					new VolleyFactory.BaseRequest<masterFormerchantList>() {
						@Override
						public void requestFailed() {
						}

						@Override
						public void requestSucceed(masterFormerchantList object) {
							// The reply is appended. Because the load runs once per onCreate, the
							// list holds the merchants from that single reply.
							adapter.addDataSource(object);

						}
					}, true);
		}
	}

	@Override
	public void onClick(View v) {

	}

}

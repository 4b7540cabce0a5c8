/*
 * Shows the user's messages in a pull-to-refresh list, fetched ten at a time from ReqUrl.message
 * with Type 2, and deletes a message when its row is half-swiped. pageIndex is the state shared by
 * refresh, load-more and the request callbacks: refresh resets it to 1, load-more raises it, and a
 * failed request lowers it again so the same page is asked for next. The first successful reply
 * creates the adapter around the returned list. Later page-1 replies replace the adapter's rows,
 * and later pages append to them. A half swipe posts the delete for that row's code, then drops
 * the row locally without waiting for the reply.
 */
package com.jaldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldarex.adapter.MessageAdapter;
import com.jaldarex.bean.Msg;
import com.jaldarex.common.App;
import com.jaldarex.common.AppManager;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.widget.ListViewSwipeGesture;
import com.jaldarex.widget.PullToRefreshLayout;
import com.jaldarex.widget.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {
	private PullableListView mPullableListView;
	private PullToRefreshLayout mRefreshListView;
	private MessageAdapter baseAdapter;
	
	/**
	 * Holds the list handed to the adapter on the first reply; the swipe callbacks read and remove
	 * rows from it by list position.
	 */
	private List<Msg.Messageinfolist> data = new ArrayList<Msg.Messageinfolist>();
	
	/**
	 * Page number sent as PageIndex, starting at 1. For example, two pull-ups make it 3, and a
	 * failed third page brings it back to 2.
	 */
	int pageIndex = 1;

	public static void open(Context context) {
		Intent it = new Intent(context, MessageActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		title_bar_left_imageview = (ImageView) findViewById(R.id.title_bar_left_imageview);
		title_bar_left_imageview.setVisibility(View.VISIBLE);
		title_bar_title_textview = (TextView) findViewById(R.id.title_bar_title_textview);
		title_bar_title_textview.setText(R.string.message);
		
		mRefreshListView = (PullToRefreshLayout) findViewById(R.id.refreshView);
		mRefreshListView.setOnRefreshListener(this);
		mPullableListView = (PullableListView) findViewById(R.id.GroupManList);
		mPullableListView.setOnLoadListener(this);
		// swipeListener is a field initialised with the instance, so it already exists when it is
		// passed to the gesture here.
		ListViewSwipeGesture touchListener = new ListViewSwipeGesture(mPullableListView, swipeListener, this);
		touchListener.SwipeType=ListViewSwipeGesture.Double;
		mPullableListView.setOnTouchListener(touchListener);
		
		// The first page is requested only after the views and listeners are bound, because the
		// callbacks use both the refresh layout and the list.
		getMessage();
		
		AppManager.getAppManager().addActivity(this);
		
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Restarting from page 1 makes the reply replace the rows instead of appending them.
		pageIndex=1;
		getMessage();
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Raised before the request so getMessage asks for the next page; requestFailed lowers it
		// again.
		pageIndex++;
		getMessage();
	}
	
	/**
	 * Builds one page request from the current pageIndex. The callback reads pageIndex again when
	 * the reply arrives, and that value decides whether rows are replaced or appended.
	 */
	private void getMessage(){
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("UserCode", App.getInstance().GetUcode());
		mParams.put("PageIndex", pageIndex+"");
		// PageSize 10 matches the size check in the callback: a page with fewer than 10 rows is
		// taken as the last one.
		mParams.put("PageSize", "10");
		mParams.put("Type", "2");
		VolleyFactory.instance().post(this, ReqUrl.message, mParams, Msg.class, new VolleyFactory.BaseRequest<Msg>() {

			@Override
			public void requestFailed() {
				// 加载失败：退回页码，结束刷新和加载
				if (pageIndex > 1) pageIndex--;
				mRefreshListView.refreshFinish(PullToRefreshLayout.FAIL);
				mPullableListView.finishLoading();
			}

			@Override
			public void requestSucceed(Msg object) {
				if(object!=null){
					// For example, a page of 7 rows turns load-more off, while a page of exactly
					// 10 keeps it on and ends the loading state.
					if(object.getMessageInfoList().size()<10){
						mPullableListView.setHasMoreData(false);
					}else{
						mPullableListView.setHasMoreData(true);
						mPullableListView.finishLoading();
					}
				}
				if (object == null) return;
				// On the first reply the adapter is created around the returned list, and that
				// list also becomes data, which the swipe handlers index into.
				if (baseAdapter == null) {
					data= object.getMessageInfoList();
					baseAdapter = new MessageAdapter(MessageActivity.this,data);
					mPullableListView.setAdapter(baseAdapter);
				} else {
					// A refresh (page 1) replaces the rows and ends the refresh as succeeded;
					// pages 2 and up are appended.
					if (pageIndex == 1) {
						baseAdapter.setDataSource(object.getMessageInfoList());
						mRefreshListView.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						baseAdapter.addDataSource(object.getMessageInfoList());
					}
				}
			}
		}, true);
		
	}
	
	/**
	 * Reads the MessageInfoCode from data at call time, so it has to run while the row is still at
	 * that position.
	 */
	private void delet(int position){
		Map<String,String> mParams = new HashMap<String, String>();
		mParams.put("UserCode", App.getInstance().GetUcode());
		mParams.put("MessageInfoCode", data.get(position).getMessageInfoCode());
		VolleyFactory.instance().post(this, ReqUrl.delet, mParams, Msg.class, new VolleyFactory.BaseRequest<Msg>() {

			@Override
			public void requestFailed() {
				
			}

			@Override
			public void requestSucceed(Msg object) {
				// Only redraws the list, since the swipe handler has already removed the row
				// locally.
				baseAdapter.notifyDataSetChanged();
			}
		}, true);
		
	}

	private void initView() {

	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Maps row gestures: a half swipe deletes the message and a full swipe only shows a toast. The
	 * remaining callbacks do nothing.
	 */
	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {
		@Override
		public void LoadDataForScroll(int count) {
		}
		@Override
		public void HalfSwipeListView(int position) {
			// delet runs before the removal. If the row were removed first, position would point
			// at the next row and its code would be sent instead.
			delet(position);
			data.remove(position);
			baseAdapter.notifyDataSetChanged();	
		}
		
		@Override
		public void FullSwipeListView(int position) {
			Toast.makeText(MessageActivity.this, "Action_2", Toast.LENGTH_SHORT)
					.show();
		}
		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		}
		
		@Override
		public void OnClickListView(int position) {
		}
	};
}

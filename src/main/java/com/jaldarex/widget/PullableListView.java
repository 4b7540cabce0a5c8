package com.jaldarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldarex.masterApp.R;

/**
 * A ListView that tells PullToRefreshLayout when it may be pulled, and that loads more rows by
 * itself: when the user scrolls or drags up to the end of the list while more data exists, the
 * footer (R.layout.load_more) shows "loading" and OnLoadListener.onLoad is called once, until the
 * caller answers with finishLoading or setHasMoreData(false).
 */
public class PullableListView extends ListView implements Pullable {

	private OnLoadListener mOnLoadListener;
	private View loadView;
	private View loadingIcon;
	private TextView loadStateText;
	private boolean hasMoreData = true;
	private boolean loading = false;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	private float downX;
	private float downY;
	private int touchSlop;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The footer is wrapped so that hiding it also takes away its height.
		FrameLayout footer = new FrameLayout(context);
		loadView = LayoutInflater.from(context).inflate(R.layout.load_more, footer, false);
		footer.addView(loadView);
		loadingIcon = loadView.findViewById(R.id.loading_icon);
		loadStateText = (TextView) loadView.findViewById(R.id.loadstate_tv);
		addFooterView(footer, null, false);
		updateFooter();
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Only a scroll the user started loads; layout passes also report here.
				if (scrollState != SCROLL_STATE_IDLE) {
					checkLoad();
				}
			}
		});
	}

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/**
	 * false shows "no more" and ends a running load; true lets the end of the list load again.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!hasMoreData) {
			loading = false;
		}
		updateFooter();
	}

	public void setLoadmoreVisible(boolean visible) {
		loadView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Ends the running load; the footer shows "more" or "no more" as hasMoreData says. */
	public void finishLoading() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		if (loading) {
			loadingIcon.setVisibility(View.VISIBLE);
			loadStateText.setText(R.string.loading);
		} else {
			loadingIcon.setVisibility(View.GONE);
			loadStateText.setText(hasMoreData ? R.string.more : R.string.noMore);
		}
	}

	private void checkLoad() {
		if (mOnLoadListener != null && hasMoreData && !loading && reachedEnd()) {
			loading = true;
			updateFooter();
			mOnLoadListener.onLoad(this);
		}
	}

	/** The footer is on screen and the list has rows of its own. */
	private boolean reachedEnd() {
		int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		return rows > 0 && getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging up at the end loads too, also when the rows are too few to scroll.
				float dy = downY - ev.getY();
				if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
					checkLoad();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight();
	}
}

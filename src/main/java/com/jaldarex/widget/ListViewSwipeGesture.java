package com.jaldarex.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Detects sideways swipes on the rows of a ListView (set it as the list's OnTouchListener). The
 * row follows the finger; on release a swipe over a quarter of the list's width is a half swipe,
 * one over three quarters a full swipe, each reported with the row's data position. A tap is
 * reported to OnClickListView and still reaches the list's own click handling. Vertical moves are
 * left to the list.
 */
public class ListViewSwipeGesture implements View.OnTouchListener {

	/** Two actions per row: half swipe and full swipe. */
	public static final int Double = 1;

	public int SwipeType = Double;

	private ListView listView;
	private TouchCallbacks tCallbacks;
	private int touchSlop;

	private float downX;
	private float downY;
	/** Data position of the touched row, -1 when the touch is not on a data row. */
	private int downPosition = -1;
	private View downView;
	private boolean swiping = false;

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Context context) {
		this.listView = listView;
		this.tCallbacks = callbacks;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface TouchCallbacks {
		void FullSwipeListView(int position);

		void HalfSwipeListView(int position);

		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);

		void OnClickListView(int position);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				swiping = false;
				downPosition = -1;
				downView = null;
				int position = listView.pointToPosition((int) downX, (int) downY);
				int rows = listView.getCount() - listView.getHeaderViewsCount()
						- listView.getFooterViewsCount();
				int dataPosition = position - listView.getHeaderViewsCount();
				if (position != ListView.INVALID_POSITION && dataPosition >= 0 && dataPosition < rows) {
					downPosition = dataPosition;
					downView = listView.getChildAt(position - listView.getFirstVisiblePosition());
				}
				return false;
			}
			case MotionEvent.ACTION_MOVE: {
				if (downPosition < 0) {
					return false;
				}
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					swiping = true;
					listView.requestDisallowInterceptTouchEvent(true);
					// The list drops its press, click and scroll for this gesture.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					if (downView != null) {
						downView.setTranslationX(dx);
					}
					return true;
				}
				return false;
			}
			case MotionEvent.ACTION_UP: {
				if (downPosition < 0) {
					return false;
				}
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				int position = downPosition;
				if (swiping) {
					reset();
					float distance = Math.abs(dx);
					int width = listView.getWidth();
					if (distance > width * 3 / 4f) {
						tCallbacks.FullSwipeListView(position);
					} else if (distance > width / 4f) {
						tCallbacks.HalfSwipeListView(position);
					}
					return true;
				}
				reset();
				if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
					tCallbacks.OnClickListView(position);
				}
				return false;
			}
			case MotionEvent.ACTION_CANCEL: {
				boolean wasSwiping = swiping;
				reset();
				return wasSwiping;
			}
			default:
				return swiping;
		}
	}

	/** Puts the swiped row back in place; the callbacks may then change the list. */
	private void reset() {
		if (downView != null) {
			downView.setTranslationX(0);
		}
		swiping = false;
		downView = null;
		downPosition = -1;
	}
}

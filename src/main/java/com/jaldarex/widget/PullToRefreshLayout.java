package com.jaldarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.masterApp.R;

/**
 * Holds the refresh header (R.layout.refresh_head) above one pullable content view. When the
 * content says it can be pulled down, dragging it down moves header and content together; letting
 * go beyond the header's height starts a refresh and calls the OnRefreshListener. refreshFinish
 * shows the result in the header for a second and then slides the header away.
 * <p>
 * The layout declares only the content as child; the header is inflated here unless the layout
 * already holds a view with id head_view (an include of refresh_head).
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	/** Finger distance per pixel of header movement. */
	private static final float RESISTANCE = 2f;
	/** How long the result stays in the header before it is hidden. */
	private static final int RESULT_SHOW_TIME = 1000;
	private static final int FRAME_TIME = 10;

	private int state = INIT;
	private OnRefreshListener mListener;

	private View headView;
	private View pullableView;
	private View pullIcon;
	private View refreshingIcon;
	private ImageView stateImage;
	private TextView stateText;
	private Animation rotateAnimation;
	private Animation refreshingAnimation;

	/** Current offset of header and content from their rest position. */
	private float pullDownY = 0;
	/** Offset the running move animation heads for. */
	private float targetY = 0;
	/** Header height: letting go beyond it starts a refresh. */
	private int refreshDist = 0;

	private float downX;
	private float downY;
	private float lastY;
	/** Whether the current gesture drags the header instead of the content. */
	private boolean pulling = false;
	private int touchSlop;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headView = findViewById(R.id.head_view);
		if (headView == null) {
			headView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_head, this, false);
			addView(headView, 0);
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != headView) {
				pullableView = getChildAt(i);
				break;
			}
		}
		pullIcon = headView.findViewById(R.id.pull_icon);
		refreshingIcon = headView.findViewById(R.id.refreshing_icon);
		stateImage = (ImageView) headView.findViewById(R.id.state_iv);
		stateText = (TextView) headView.findViewById(R.id.state_tv);
		changeState(INIT);
	}

	/**
	 * Ends a refresh: shows SUCCEED or FAIL in the header, then hides the header. Does nothing when
	 * no refresh is running (callers also call it after their first load).
	 */
	public void refreshFinish(int refreshResult) {
		if (state != REFRESHING) {
			return;
		}
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		stateImage.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			stateText.setText(R.string.refresh_succeed);
			stateImage.setImageResource(R.drawable.refresh_succeed);
		} else {
			stateText.setText(R.string.refresh_fail);
			stateImage.setImageResource(R.drawable.refresh_failed);
		}
		changeState(DONE);
		removeCallbacks(hideHeader);
		postDelayed(hideHeader, RESULT_SHOW_TIME);
	}

	private final Runnable hideHeader = new Runnable() {
		@Override
		public void run() {
			moveTo(0);
		}
	};

	/** Moves header and content a step towards targetY per frame. */
	private final Runnable mover = new Runnable() {
		@Override
		public void run() {
			float diff = targetY - pullDownY;
			float step = Math.max(Math.abs(diff) / 4, 2 * getResources().getDisplayMetrics().density);
			if (Math.abs(diff) <= step) {
				pullDownY = targetY;
			} else {
				pullDownY += Math.signum(diff) * step;
			}
			placeChildren();
			if (pullDownY != targetY) {
				postDelayed(this, FRAME_TIME);
			} else if (pullDownY == 0 && state == DONE) {
				changeState(INIT);
			}
		}
	};

	private void moveTo(float y) {
		removeCallbacks(mover);
		targetY = y;
		mover.run();
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
			case INIT:
				stateImage.setVisibility(View.GONE);
				stateText.setText(R.string.pull_to_refresh);
				pullIcon.clearAnimation();
				pullIcon.setVisibility(View.VISIBLE);
				refreshingIcon.clearAnimation();
				refreshingIcon.setVisibility(View.GONE);
				break;
			case RELEASE_TO_REFRESH:
				stateText.setText(R.string.release_to_refresh);
				pullIcon.startAnimation(rotateAnimation);
				break;
			case REFRESHING:
				pullIcon.clearAnimation();
				pullIcon.setVisibility(View.GONE);
				refreshingIcon.setVisibility(View.VISIBLE);
				refreshingIcon.startAnimation(refreshingAnimation);
				stateText.setText(R.string.refreshing);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				lastY = downY;
				pulling = false;
				if (state == INIT && pullDownY > 0) {
					// Catches the header while it slides back.
					removeCallbacks(mover);
					pulling = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				if (!pulling && state == INIT && y - downY > touchSlop
						&& y - downY > Math.abs(ev.getX() - downX)
						&& pullableView instanceof Pullable
						&& ((Pullable) pullableView).canPullDown()) {
					pulling = true;
					lastY = downY + touchSlop;
					// The content gives up the gesture: no click or scroll of its own.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (pulling) {
					pullDownY += (y - lastY) / RESISTANCE;
					lastY = y;
					if (pullDownY < 0) {
						pullDownY = 0;
					} else if (pullDownY > getMeasuredHeight()) {
						pullDownY = getMeasuredHeight();
					}
					if (state == INIT && pullDownY >= refreshDist) {
						changeState(RELEASE_TO_REFRESH);
					} else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
						changeState(INIT);
					}
					placeChildren();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						changeState(REFRESHING);
						moveTo(refreshDist);
						if (mListener != null) {
							mListener.onRefresh(this);
						}
					} else {
						if (state == RELEASE_TO_REFRESH) {
							changeState(INIT);
						}
						moveTo(0);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		refreshDist = headView.getMeasuredHeight();
		placeChildren();
	}

	/** Header sits right above the content; both are shifted down by pullDownY. */
	private void placeChildren() {
		int offset = (int) pullDownY;
		headView.layout(0, offset - headView.getMeasuredHeight(),
				headView.getMeasuredWidth(), offset);
		if (pullableView != null) {
			pullableView.layout(0, offset, pullableView.getMeasuredWidth(),
					offset + pullableView.getMeasuredHeight());
		}
		invalidate();
	}
}

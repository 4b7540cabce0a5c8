/*
 * A small stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written for
 * this project from its callers (MainActivity), with only the members the app calls. It is not the
 * library's code.
 *
 * attachToActivity moves the activity's content into this FrameLayout, above a holder for the
 * menu layout. Showing the menu moves the content right until only the behind offset of it is in
 * view, with the menu at the left; showing the content moves it back and hides the menu. A
 * horizontal drag (where the touch mode allows it) moves the content with the finger and settles
 * open or closed; a tap on the content while the menu is open closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu lies at the left of the content (the only side this stand-in has). */
	public static final int LEFT = 0;

	/** A drag that opens the menu must start near the left edge of the content. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** The menu opens only from code. */
	public static final int TOUCHMODE_NONE = 2;

	/** Slide the activity's content view (below the title/action bar). */
	public static final int SLIDING_CONTENT = 1;

	/** Width of the edge, in dp, where a TOUCHMODE_MARGIN drag may start. */
	private static final int MARGIN_DP = 48;

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int touchSlop;
	private final int marginPx;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private boolean menuShowing;
	private OnClosedListener closedListener;

	private float downX;
	private float downY;
	private float startOffset;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above = new FrameLayout(context);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		above.setBackground(a.getDrawable(0));
		a.recycle();
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginPx = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
		}
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidth(int pixels) {
		shadowWidth = pixels;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
		invalidate();
	}

	/** How much of the content, in pixels, stays in view at the right while the menu is open. */
	public void setBehindOffset(int pixels) {
		behindOffset = pixels;
		((LayoutParams) behind.getLayoutParams()).rightMargin = pixels;
		behind.requestLayout();
		requestLayout();
	}

	/** How far (0..1) the menu is dimmed while it is still mostly covered by the content. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Puts this view in the activity's content holder, with the activity's content inside it. */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (slideStyle != SLIDING_CONTENT) {
			throw new IllegalArgumentException("only SlidingMenu.SLIDING_CONTENT is supported");
		}
		ViewGroup holder = (ViewGroup) activity.findViewById(android.R.id.content);
		while (holder.getChildCount() > 0) {
			View child = holder.getChildAt(0);
			holder.removeViewAt(0);
			above.addView(child);
		}
		holder.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout into the menu holder. */
	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		setOffset(openOffset());
	}

	public void showContent() {
		boolean wasShowing = menuShowing;
		menuShowing = false;
		setOffset(0);
		if (wasShowing && closedListener != null) {
			closedListener.onClosed();
		}
	}

	private int openOffset() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Moves the content to x pixels from the left, showing the menu in the uncovered part. */
	private void setOffset(float x) {
		above.setTranslationX(x);
		behind.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		int open = openOffset();
		float shown = open > 0 ? Math.min(1f, x / open) : 1f;
		behind.setAlpha(1f - fadeDegree * (1f - shown));
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!dragging) {
			setOffset(menuShowing ? openOffset() : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int edge = (int) above.getTranslationX();
		if (shadow != null && shadowWidth > 0 && edge > 0) {
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}

	private boolean onContent(float x) {
		return x >= above.getTranslationX();
	}

	/** Starts a drag once the finger has moved far enough sideways in a direction that applies. */
	private boolean checkStartDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		boolean start;
		if (menuShowing) {
			start = dx < 0;
		} else if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			start = dx > 0;
		} else if (touchModeAbove == TOUCHMODE_MARGIN) {
			start = dx > 0 && downX <= marginPx;
		} else {
			start = false;
		}
		if (start) {
			dragging = true;
			startOffset = above.getTranslationX();
			downX = ev.getX();
		}
		return start;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				return menuShowing && onContent(downX);
			case MotionEvent.ACTION_MOVE:
				return dragging || checkStartDrag(ev);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				return menuShowing || touchModeAbove != TOUCHMODE_NONE;
			case MotionEvent.ACTION_MOVE:
				if (dragging || checkStartDrag(ev)) {
					float x = startOffset + ev.getX() - downX;
					setOffset(Math.max(0, Math.min(openOffset(), x)));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					if (above.getTranslationX() > openOffset() / 2f) {
						showMenu();
					} else if (menuShowing) {
						showContent();
					} else {
						setOffset(0);
					}
				} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuShowing
						&& onContent(downX)) {
					showContent();
				}
				return true;
		}
		return true;
	}
}

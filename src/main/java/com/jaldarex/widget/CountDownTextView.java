package com.jaldarex.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldarex.masterApp.R;

/**
 * Shows the minutes left for an order (R.string.minutes_count_down) and counts them down once a
 * minute until 0.
 */
public class CountDownTextView extends TextView {

	private static final long MINUTE = 60 * 1000L;

	/** The value last given to setMinutes. */
	private String source;
	/** When the count reaches 0, on SystemClock.elapsedRealtime's clock. */
	private long endTime;

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts counting down from the given whole number of minutes. Giving the same value again
	 * (the list rebinds its rows often) keeps the running count.
	 */
	public void setMinutes(String minutes) {
		if (minutes != null && minutes.equals(source)) {
			return;
		}
		source = minutes;
		removeCallbacks(ticker);
		int count;
		try {
			count = Integer.parseInt(minutes.trim());
		} catch (RuntimeException e) {
			// No number from the server: nothing to count.
			source = null;
			setText("");
			return;
		}
		endTime = SystemClock.elapsedRealtime() + count * MINUTE;
		ticker.run();
	}

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long left = Math.max(0, endTime - SystemClock.elapsedRealtime());
			long minutesLeft = (left + MINUTE - 1) / MINUTE;
			setText(getContext().getString(R.string.minutes_count_down, (int) minutesLeft));
			if (left > 0) {
				// Next tick when the shown minute runs out.
				postDelayed(this, left - (minutesLeft - 1) * MINUTE);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (source != null) {
			removeCallbacks(ticker);
			ticker.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(ticker);
	}
}

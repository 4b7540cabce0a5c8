/*
 * A small stand-in for com.tarena.utils.ImageCircleView, written for this project from its callers
 * (the avatar in MainActivity's side menu), with only what the app uses. It is not the library's
 * code: an ImageView that draws its image (placed as the ImageView would place it) cut to the
 * largest circle that fits inside its padding. A background is drawn as usual.
 */
package com.tarena.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCircleView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The image as the ImageView draws it, at the view's size; the circle is filled from it. */
	private Bitmap frame;
	private Canvas frameCanvas;

	public ImageCircleView(Context context) {
		super(context);
	}

	public ImageCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (getDrawable() == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			frameCanvas = new Canvas(frame);
			paint.setShader(new BitmapShader(frame, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		frame.eraseColor(Color.TRANSPARENT);
		super.onDraw(frameCanvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int innerW = w - left - getPaddingRight();
		int innerH = h - top - getPaddingBottom();
		float radius = Math.min(innerW, innerH) / 2f;
		canvas.drawCircle(left + innerW / 2f, top + innerH / 2f, radius, paint);
	}
}

/*
 * Shows a bitmap scaled so its height maps to Const.SH and shifted so a chosen horizontal point of
 * it sits at Const.SW / 2. Setting a bitmap stores it and recomputes the image matrix, and drawing
 * is skipped while there is no usable bitmap.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvonix.util.Const;

public class LockBgImageView extends ImageView {
	private float bmWidth;
	private float bmHeight;
	private Matrix matrix = new Matrix();
	// 对准屏幕中心的图片位置，按图片宽度的比例，默认1/2
	private double offsetx = 0.5;
	Bitmap tempbm;

	public LockBgImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LockBgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LockBgImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setImageMatrix(matrix);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// This view owns the bitmap it is given. The previous bitmap is recycled when replaced, so
		// callers must not draw it afterwards. The same bitmap set again is kept.
		if (tempbm != null && tempbm != bm && !tempbm.isRecycled())
			tempbm.recycle();
		tempbm = null;
		tempbm = bm;
		updatePos();
	}

	/**
	 * setScale resets the matrix, so repeated calls do not compound. Example: a 1000x500 bitmap
	 * with Const.SH 1000 and Const.SW 600 scales by 2 and shifts by 300 - 1000 * 0.5 * 2 = -700,
	 * placing bitmap x 500 at 300.
	 */
	public void updatePos() {
		if (tempbm != null && !tempbm.isRecycled()) {
			setBmWidth(tempbm.getWidth());
			setBmHeight(tempbm.getHeight());
			float scaleH = Const.SH / getBmHeight();
			matrix.setScale(scaleH, scaleH);
			matrix.postTranslate((float) (Const.SW / 2 - getBmWidth()
					* getOffsetx() * scaleH), 0);
			setImageMatrix(matrix);
		}
	}

	/**
	 * Skips drawing when the bitmap is missing or recycled, since Canvas throws on a recycled
	 * bitmap.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (tempbm != null && !tempbm.isRecycled()) {
			super.onDraw(canvas);
		}
	}

	public double getOffsetx() {
		return offsetx;
	}

	/**
	 * Takes effect only on the next updatePos or setImageBitmap.
	 */
	public void setOffsetx(double offsetx) {
		this.offsetx = offsetx;
	}

	public float getBmWidth() {
		return bmWidth;
	}

	public void setBmWidth(float bmWidth) {
		this.bmWidth = bmWidth;
	}

	public float getBmHeight() {
		return bmHeight;
	}

	public void setBmHeight(float bmHeight) {
		this.bmHeight = bmHeight;
	}

}

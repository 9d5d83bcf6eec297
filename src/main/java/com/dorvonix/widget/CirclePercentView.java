/*
 * Draws a circular progress ring with the percentage text in its centre. setFpercent turns a
 * fraction into the displayed text and the sweep angle and requests a redraw; onDraw then paints a
 * filled wedge, covers its middle with a disc in a second colour to leave only a ring, and writes
 * the text over it.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dorvonix.base.MyApplication;
import com.dorvonix.util.DensityUtil;

public class CirclePercentView extends View {
	private float barw;
	private float barh = 6;
	private Paint paint;
	private int startX = 0;
	private int rectX = 0;
	private int secondX = 0;
	private boolean isRun = false;
	private String Spercent = "";
	private TextPaint tp;
	private int sw;
	private float fontsize;
	private Context con;
	private float agle;
	private float fpercent = 20;

	public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		con = context;
		init();
	}

	public CirclePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		init();
	}

	public CirclePercentView(Context context) {
		super(context);
		con = context;
		init();
	}

	private void init() {
		barw = MyApplication.curApp().getSW();
		barh = 6;
		paint = new Paint();
		sw = (int) barw;
		tp = new TextPaint();
		fontsize = DensityUtil.sp2px(con, 26);
		tp.setColor(Color.BLUE);
		tp.setStyle(Paint.Style.FILL);
		tp.setTextAlign(Align.CENTER);
		tp.setTextSize(fontsize);
		setFpercent(0);
	}

	/**
	 * The wedge starts at -90 degrees, the top, and sweeps clockwise by the stored angle; the
	 * inner disc's radius is half the width minus 10, leaving a 10-pixel ring, and the stroked
	 * circle outlines the full radius. The text baseline is moved down by half the font size to
	 * sit near the vertical centre.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0xff1a94fb);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		int px = getWidth() / 2;
		int py = getHeight() / 2;
		int cide_r = getWidth() / 2;
		int offsetw = 10;
		int wide_r = getWidth() / 2 - offsetw;
		paint.setColor(0xff1a94fb);
		RectF rect = new RectF(0, 0, cide_r * 2, cide_r * 2);
		canvas.drawArc(rect, -90, getAgle(), true, paint);
		paint.setColor(0xffeeeeee);
		canvas.drawCircle(px, py, wide_r, paint);
		paint.setStyle(Style.STROKE);
		canvas.drawCircle(px, py, cide_r, paint);
		paint.setColor(0xff1a94fb);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(fontsize);
		canvas.drawText(Spercent, px, py + fontsize / 2, paint);
	}

	public float getFpercent() {
		return fpercent;
	}

	/**
	 * Takes a fraction, not a percent: 0.256 becomes 25.6, shown as "25.60%", and the angle is
	 * 25.6 * 3.6 = 92.16, truncated to 92 degrees. postInvalidate lets this be called off the UI
	 * thread.
	 */
	public void setFpercent(float percent) {
		this.fpercent = 100 * percent;
		Spercent = "" + String.format("%.2f", this.fpercent) + "%";
		agle = (int) (this.fpercent * 3.6f);
		this.postInvalidate();
	}

	public float getAgle() {
		return agle;
	}

	public void setAgle(float agle) {
		this.agle = agle;
	}

}

/*
 * A radio button that paints a numeric badge near its top-right corner whenever bageNum is above
 * zero. The badge is the point_num nine-patch stretched around the number's text, never smaller
 * than that image, and setBageNum triggers the redraw.
 */
package com.dorvonix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

public class XRadioButton extends RadioButton {

	private Paint paint;
	private int resw, resh;
	private Context con;
	private int bageNum = 0;
	/**
	 * Decoded once in init; its size is the smallest the badge can be.
	 */
	private Bitmap bmp9 = null;

	/**
	 *在布局文件中使用自定义控件时，调用的是2个参数的构造方法
	 */
	public XRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		init();
	}

	public XRadioButton(Context context) {
		super(context);
		con = context;
		init();
	}

	public XRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		con = context;
		init();
	}

	private void init() {
		paint = new Paint();
		bmp9 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.point_num);
		resw = bmp9.getWidth();
		resh = bmp9.getHeight();

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getBageNum() > 0) {
			String str = "" + getBageNum();
			float textsize = DensityUtil.sp2px(con, 12F);
			TextPaint tp = new TextPaint();
			tp.setColor(Color.WHITE);
			tp.setStyle(Paint.Style.FILL);
			tp.setTextAlign(Paint.Align.CENTER);
			tp.setTextSize(textsize);
			StaticLayout myStaticLayout = new StaticLayout(str, tp,
					(int) tp.measureText(str), Layout.Alignment.ALIGN_NORMAL, 1.0F,
					0.0F, false);
			float textw = myStaticLayout.getWidth();
			float texth = myStaticLayout.getHeight();
			// The badge keeps the image size unless the text is larger, in which case it is the
			// text size plus 10 px; with a 30 px image, a 40 px wide number gives a 50 px badge
			// and a 20 px one gives 30.
			int pointw = (int) (textw <= resw ? resw : textw + 10);
			int pointh =(int) (texth <= resh ? resh : texth + 10);
			// The badge's right edge sits 10 px inside the button and its top 6 px below it.
			int startx = this.getWidth()-pointw-10;
			int starty = 6;
			Rect rect = new Rect(startx, starty, startx+pointw, starty+pointh);
			drawNinepath(canvas, rect, paint);

			// save and restore keep the translation from affecting later drawing.
			canvas.save();
			// The paint centres text on its x, so the layout moves to the badge's horizontal
			// middle, and down by half the spare height to centre it vertically.
			canvas.translate(pointw/2+startx,starty+(pointh-texth)/2);
			myStaticLayout.draw(canvas);
			canvas.restore();
		}
	}

	@SuppressLint("NewApi")
	private void drawNinepath(Canvas canvas, Rect r, Paint p) {
		// A new NinePatch is built on each draw from the chunk stored in the decoded resource.
		NinePatch np = new NinePatch(bmp9, bmp9.getNinePatchChunk(), null);
		np.draw(canvas, r, p);
	}

	public int getBageNum() {
		return bageNum;
	}

	public void setBageNum(int bageNum) {
		// The button redraws with the new number.
		this.bageNum = bageNum;
		invalidate();
	}

}

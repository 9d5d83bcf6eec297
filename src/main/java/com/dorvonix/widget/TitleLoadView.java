/*
 * Draws a thin loading strip: two side-by-side rows of four white segments, each row one screen
 * width long, slide right 4 px every 25 ms and wrap back to the left. startLoad shows the view and
 * starts a background thread that moves the two row offsets and calls postInvalidate, and onDraw
 * reads those offsets on the UI thread. showTime works as a balance that startLoad adds to and
 * stopLoad takes from. The thread keeps stepping while the balance stays above roughly 25, then
 * stops and hides the view through the application's handler.
 */
package com.dorvonix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvonix.base.MyApplication;

public class TitleLoadView extends View {

	private float barw;
	private float barh = 6;
	private Paint paint;
	private int sw;
	private Context con;
	private int startX = 0;
	private int rectX = 0;
	private int secondX = 0;
	/**
	 * Shared with the animation thread: clearing it ends the loop at its next check, and while it
	 * is set a second startLoad adds time without starting another thread.
	 */
	private volatile boolean isRun = false;
	/**
	 * The loop never counts this down: startLoad() adds 30000 and stopLoad() subtracts 30000, so
	 * one start followed by one stop brings it to 0.
	 */
	private volatile int showTime = 0;

	public TitleLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		con = context;
		init();
	}

	public TitleLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		init();
	}

	public TitleLoadView(Context context) {
		super(context);
		con = context;
		init();
	}

	private void init() {
		barw = MyApplication.curApp().getSW();
		barh = 6;
		paint = new Paint();
		sw = (int) barw;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// getSize on a plain pixel count below 2^30 returns it unchanged, so the view is measured
		// exactly barw wide and barh (6 px) high, whatever the parent asks.
		int x = MeasureSpec.getSize((int) barw);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(x, MeasureSpec.EXACTLY);
		int y = MeasureSpec.getSize((int) barh);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(y, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		int subsize = 4;
		int offsetw = 4;
		// With a screen width of 1080, subw is 270, so each segment is 266 px wide after a 4 px
		// gap from offsetw, and four of them span one width.
		int subw = MyApplication.curApp().getSW() / subsize;
		int sx;
		for (int i = 0; i < subsize; i++) {
			sx = i * subw;
			canvas.drawRect(startX + sx + offsetw, 0, startX + sx + subw, 0
					+ barh, paint);
		}

		// The second row sits about one screen width from the first, so one row covers the strip
		// while the other wraps.
		for (int i = 0; i < subsize; i++) {
			sx = i * subw;
			canvas.drawRect(secondX + sx + offsetw, 0, secondX + sx + subw, 0
					+ barh, paint);
		}
	}

	public void startLoad() {
		startLoad(1000 * 30);
	}

	public void startLoad(int timeout) {
		showTime = showTime + timeout;
		if (!isRun) {
			this.setVisibility(View.VISIBLE);
			isRun = true;
			// The first row begins one screen width to the left and the second at 0, so together
			// they fill the strip from the first frame.
			startX = -MyApplication.curApp().getSW();
			secondX = 0;
			new Thread() {
				public void run() {

					int step = 4;
					while (isRun) {
						try {
							Thread.sleep(25L);
							long starttime = System.currentTimeMillis();
							startX = startX + step;
							secondX = secondX + step;
							// An offset that passes the right edge jumps back to minus one screen
							// width, fully off-screen on the left.
							if (startX > barw) {
								startX = -MyApplication.curApp().getSW();
							}
							if (secondX > barw) {
								secondX = -MyApplication.curApp().getSW();
							}
							// postInvalidate is needed because this runs off the UI thread.
							postInvalidate();
							long prosstime = System.currentTimeMillis()
									- starttime;
							long totaltime = prosstime + 25L;
							if(showTime - totaltime <= 0){
								// The loop ends here and hides the bar once, unless a new load
								// has started by then; the balance starts again from 0.
								isRun = false;
								MyApplication.curApp().getHandler().postDelayed(new Runnable() {
		
									@Override
									public void run() {
										if (!isRun) {
											startX = 0;
											setVisibility(View.GONE);
											showTime = 0;
										}
									}
								}, 500);
								break;
							}
						} catch (Exception e) {
							// An interrupted sleep or any other failure is only printed, and the
							// loop goes on.
							e.printStackTrace();
						}
					}
				};
			}.start();
		}
	}

	public void stopLoad() {
		// Balances one startLoad(); the running loop sees the lower balance on its next step.
		showTime = showTime - 30 * 1000;
	}

	private static Bitmap drawable2bitmap(Drawable drawable) {

		int w = drawable.getIntrinsicWidth();

		int h = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, w, h);

		drawable.draw(canvas);

		return bitmap;

	}
}

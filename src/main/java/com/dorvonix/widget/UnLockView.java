/*
 * Draws a screen-wide slider with a circle at each end, labelled below with leftPoint and
 * rightPoint, and a lock button in the middle that the user drags sideways. onTouchEvent turns the
 * drag into midX, tests whether the button overlaps either circle and sets fullLeft or fullRight.
 * onDraw turns midX into curX, which the next MOVE uses for that test. On release the listener
 * gets both flags; if neither was hit, the button snaps back to the centre and its normal image.
 */
package com.dorvonix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvonix.util.Const;
import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

public class UnLockView extends View {

	private float leftPoint;
	private float rightPoint;
	private Context context;
	private Paint myPaint = null;

	/**
	 * Receives which end circles the button overlapped when the finger lifted.
	 */
	public interface UnLockListener {
		public void unLock(boolean fullLeft, boolean fullRight);
	}

	private UnLockListener unlocklistener;

	public UnLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public UnLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public UnLockView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private Bitmap circle_default;
	private Bitmap circle_selected;
	private Bitmap left_down;
	private Bitmap right_lock;
	private Bitmap lock_default;
	private Bitmap lock_touch;
	private Bitmap lock_temp;

	private int marginRL = 10;

	private int vW;
	private int vH;

	private float movex;
	private float movey;

	private float upx;
	private float upy;

	private float downx;
	private float downy;
	/**
	 * Horizontal offset of the button from the centre, set from the drag and read by onDraw.
	 */
	private int midX;
	private int midY;
	/**
	 * Left edge of the button, computed only in onDraw and read by the hit tests in onTouchEvent.
	 */
	private int curX;

	private boolean fullLeft = false;
	private boolean fullRight = false;

	int left_circle_mid;
	int rit_circle_mid;

	int mid_circle_r;
	int left_circle_r;

	private boolean showCircle = false;

	float textSize = 12f;

	private void init() {
		marginRL = DensityUtil.dip2px(context, 10F);
		myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setTextAlign(Paint.Align.CENTER);// 设置字体水平居中
		textSize = DensityUtil.dip2px(context, 12F);
		myPaint.setTextSize(textSize);
		myPaint.setColor(Color.WHITE);
		// 0xffffff has a zero alpha byte, so the background is fully transparent.
		setBackgroundColor(0xffffff);
		circle_default = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.circle_default);
		circle_selected = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.circle_selected);
		left_down = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.left_down);
		right_lock = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.right_lock);
		lock_default = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lock_default);
		lock_touch = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.lock_touch);
		lock_temp = lock_default;

		// These radii, taken from bitmap widths, feed the overlap test in onTouchEvent.
		left_circle_r = circle_default.getWidth() / 2;
		mid_circle_r = lock_default.getWidth() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the end circles, centring them vertically; with an 80 px circle the view is 120
		// px high and middley is 20.
		int middley = (vH - circle_default.getHeight()) / 2;
		if (fullLeft) {
			canvas.drawBitmap(circle_selected, marginRL, middley, myPaint);
		}
		if (fullRight) {
			canvas.drawBitmap(circle_selected, vW - circle_default.getWidth()
					- marginRL, middley, myPaint);
		}
		// Drawn after the selected image, the default circles sit on top of it while a drag is in
		// progress.
		if (showCircle) {
			canvas.drawBitmap(circle_default, marginRL, middley, myPaint);
			canvas.drawBitmap(circle_default, vW - circle_default.getWidth()
					- marginRL, middley, myPaint);
		}

		// 滑动部分
		int leftx = marginRL + left_circle_r- left_down.getWidth() / 2;
		// Each arrow image is centred horizontally on its end circle and shares the circle's top.
		canvas.drawBitmap(left_down, leftx, middley, myPaint);
		int rightx = Const.SW - marginRL - left_circle_r - right_lock.getWidth() / 2;
		canvas.drawBitmap(right_lock, rightx, middley, myPaint);

		// 两端文字
		left_circle_mid =  marginRL + circle_default.getWidth() / 2;
		// left_circle_mid and rit_circle_mid, the circle centres, are stored here for the hit test
		// in onTouchEvent; the labels are centred on them, 1.5 text sizes below the circle's
		// middle.
		canvas.drawText("" + getLeftPoint(), left_circle_mid,
				middley + circle_default.getHeight() / 2 + 1.5F * textSize, myPaint);
		rit_circle_mid = Const.SW - marginRL - circle_default.getWidth() / 2;
		canvas.drawText("" + getRightPoint(), rit_circle_mid, middley
				+ circle_default.getHeight() / 2 + 1.5F * textSize, myPaint);

		
		// 中间按钮
		midY = (vH - lock_temp.getHeight()) / 2;
		// With a 1080 px screen and a 120 px button, midX 0 gives curX 480, the centred position,
		// and midX 100 gives 580.
		curX = midX + Const.SW / 2 - lock_temp.getWidth() / 2;
		canvas.drawBitmap(lock_temp,curX, midY, myPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored: the width is always Const.SW and the height one and a
		// half circle heights, or a third of the width before the bitmaps exist.
		vW = Const.SW;
		if (circle_default != null) {
			vH = circle_default.getHeight() + circle_default.getHeight() / 2;
		} else {
			vH = Const.SW / 3;
		}
		setMeasuredDimension(vW, vH);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = x;
			downy = y;
			// The hit test checks x only, against curX, which is the button's left edge. It
			// accepts touches up to one button width on either side of that edge. A new touch
			// forgets the last gesture's hits.
			fullLeft = false;
			fullRight = false;
			showCircle = false;
			if (Math.abs(x - curX) <= lock_temp.getWidth()) {
				lock_temp = lock_touch;
				showCircle = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			movex = x;
			movey = y;
			// The button follows the finger at 70%, so a 100px drag moves it 70px, only when DOWN
			// hit the button.
			if (!showCircle) {
				break;
			}
			float offsetx = (movex - downx) * .7f;
			midX = (int)offsetx;
			// Overlap test between two circles: curX + mid_circle_r is the button's centre, and a
			// hit means the centre gap is less than the two radii, so with radii 40 and 60 the
			// button must come within 100 px of the circle centre. curX comes from the last draw,
			// so it trails the finger by one frame.
			int leftDistance = Math.abs(left_circle_mid - (curX + mid_circle_r));
			if (leftDistance < left_circle_r + mid_circle_r) {
				fullLeft = true;
			} else {
				fullLeft = false;
			}
			int rightDistance = Math.abs(rit_circle_mid - (curX + mid_circle_r));
			if (rightDistance < left_circle_r + mid_circle_r) {
				fullRight = true;
			} else {
				fullRight = false;
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			upx = x;
			upy = y;
			// The listener is called on UP only (a cancelled gesture unlocks nothing), before any
			// reset.
			if (event.getAction() == MotionEvent.ACTION_UP && getUnlocklistener() != null) {
				getUnlocklistener().unLock(fullLeft, fullRight);
			}
			// After a hit the button stays where it was dropped, in its touched image, until the
			// next touch; DOWN then clears the flags but not midX or lock_temp.
			if (!fullLeft && !fullRight) {
				showCircle = false;
				fullLeft = false;
				fullRight = false;
				lock_temp = lock_default;
				midX = 0;
			}
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP keep arriving here.
		postInvalidate();
		return true;
	}

	public float getLeftPoint() {
		return leftPoint;
	}

	public void setLeftPoint(float leftPoint) {
		this.leftPoint = leftPoint;
		// postInvalidate lets the label be changed from any thread; the float is drawn in its
		// default text form, such as 12.0.
		postInvalidate();
	}

	public float getRightPoint() {
		return rightPoint;
	}

	public void setRightPoint(float rightPoint) {
		this.rightPoint = rightPoint;
		postInvalidate();
	}

	public UnLockListener getUnlocklistener() {
		return unlocklistener;
	}

	public void setUnlocklistener(UnLockListener unlocklistener) {
		this.unlocklistener = unlocklistener;
	}

}

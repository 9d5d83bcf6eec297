/*
 * A ViewPager that also reports taps. It records where a touch went down, and on release within
 * the touch slop on both axes it calls the listener, while paging still runs as normal.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 能识别单击的ViewPager：按下和抬起之间没有滑动时回调onSingleTouch
 */
public class SlideViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	/**
	 * Where the last ACTION_DOWN landed, read only when the matching ACTION_UP arrives.
	 */
	private float downX, downY;

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && onSingleTouchListener != null) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Both axes must move less than the slop: with a slop of 16 px, a release 10 px right
			// and 20 px down counts as a drag and is not reported.
			if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
				onSingleTouchListener.onSingleTouch();
			}
		}
		// The event is always passed on, so a tap never stops the pager's own handling.
		return super.onTouchEvent(ev);
	}
}

/*
 * Tells every registered listener the current Y offset on each touch event and reports when
 * scrolling has stopped. On touch release or cancel it reports a finish at once and, after one
 * second, starts a handler poll that reads getScrollY every 5 ms until two reads match, then
 * reports a finish again; each poll tick also reports onScroll.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dorvonix.util.P;

import java.util.Vector;

public class MyScrollView extends ScrollView {
	public interface OnScrollListener {
		void onScrollFinish(int y);

		void onScroll(int y);
	}

	private int lastScrollY;
	Vector<OnScrollListener> listenervec = new Vector<OnScrollListener>();

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds rather than replaces, so a listener added twice is called twice; clearListener removes
	 * them all.
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		listenervec.add(onScrollListener);
	}

	public void clearListener() {
		listenervec.clear();
	}

	/**
	 * Queues a poll one second later without removing one already pending.
	 */
	public void MysmoothScrollBy(int dx, int dy) {
		super.smoothScrollBy(dx, dy);

		handler.sendMessageDelayed(handler.obtainMessage(100), 1000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listenervec != null) {
			for (int i = 0; i < listenervec.size(); i++) {
				if (listenervec.get(i) != null)
					listenervec.get(i).onScroll(lastScrollY = getScrollY());
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (handler.hasMessages(100))
				handler.removeMessages(100);
			handler.sendMessageDelayed(handler.obtainMessage(100), 1000);
			if (listenervec != null) {
				for (int i = 0; i < listenervec.size(); i++) {
					if (listenervec.get(i) != null)
						listenervec.get(i).onScrollFinish(
								lastScrollY = getScrollY());
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	// 轮询滚动位置，直到位置不再变化
	private Handler handler = new Handler() {
		// lastScrollY was last set by a touch event, only when a listener is registered, or by a
		// previous tick, so the first tick after the delay compares against the position at
		// release.
		@Override
		public void handleMessage(Message msg) {
			int scrollY = MyScrollView.this.getScrollY();

			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(100), 5);
			} else {
				P.debug("MyScrollView", "滚动停止");
				if (listenervec != null) {
					for (int i = 0; i < listenervec.size(); i++) {
						if (listenervec.get(i) != null)
							listenervec.get(i).onScrollFinish(scrollY);
					}
				}
			}
			if (listenervec != null) {
				for (int i = 0; i < listenervec.size(); i++) {
					if (listenervec.get(i) != null)
						listenervec.get(i).onScroll(scrollY);
				}
			}
		};
	};
}

/*
 * Wraps CountDownTimer so each tick stores the remaining time in a Recently_Product_Main_Mode and
 * shows its formatted form in the bound TextView. That mode is the shared state: one constructor
 * takes it from the caller, the other creates a private one. At the end the timer shows the zero
 * time and then calls the listener, if one is set.
 */
package com.dorvonix.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorvonix.mode.Recently_Product_Main_Mode;

/**
 * 倒计时：每次tick把剩余时间(分:秒:毫秒)写到当前绑定的TextView，结束时通知监听器
 */
public class MyCountDownTimer extends CountDownTimer {
	private final Recently_Product_Main_Mode mode;
	private TextView textview;
	private CountDownFinish listener;

	public interface CountDownFinish {
		public void onFinish();
	}

	public MyCountDownTimer(long millisInFuture, long countDownInterval, Recently_Product_Main_Mode mode) {
		super(millisInFuture, countDownInterval);
		this.mode = mode;
	}

	public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textview) {
		this(millisInFuture, countDownInterval, new Recently_Product_Main_Mode());
		this.textview = textview;
	}

	public void setSubtime(long subtime) {
		// Writes straight into the shared mode, and the next tick overwrites it.
		mode.subtime = subtime;
	}

	public void setListener(CountDownFinish listener) {
		this.listener = listener;
	}

	/**
	 * 为null时只计时不显示
	 */
	public void setTextview(TextView textview) {
		this.textview = textview;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mode.subtime = millisUntilFinished;
		if (textview != null) {
			textview.setText(mode.getCountDownTime());
		}
	}

	@Override
	public void onFinish() {
		// Set to 0 explicitly because the last onTick usually reports a small remainder above
		// zero.
		mode.subtime = 0;
		if (textview != null) {
			textview.setText(mode.getCountDownTime());
		}
		if (listener != null) {
			listener.onFinish();
		}
	}
}

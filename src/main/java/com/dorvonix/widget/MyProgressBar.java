/*
 * A ProgressBar built with the platform's horizontal style attribute, so it draws as a bar rather
 * than a spinner.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，默认最大值100
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}

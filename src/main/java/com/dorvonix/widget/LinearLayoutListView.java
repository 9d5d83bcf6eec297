/*
 * A vertical LinearLayout for list rows; the constructor forces vertical orientation after the
 * attributes are read, so the XML cannot change it.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 用LinearLayout排列的列表
 */
public class LinearLayoutListView extends LinearLayout {

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}

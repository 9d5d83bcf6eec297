/*
 * A ViewPager for the tab pages that adds nothing to the platform's own behaviour.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Tab页使用的ViewPager
 */
public class TabViewPager extends ViewPager {

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A ListView subclass that adds no behaviour; it only passes the context and attributes on.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表
 */
public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A link span with an optional underline. A click with an AbsEvent set passes that event to the
 * SysEng instance, and otherwise a non-empty URL uses URLSpan's normal click handling.
 */
package com.dalridor.text;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.dalridor.event.AbsEvent;
import com.dalridor.syseng.SysEng;

public class XURLSpan extends URLSpan {

	public XURLSpan(String url) {
		super(url);
	}

	public XURLSpan(Parcel src) {
		super(src);
	}

	public XURLSpan(AbsEvent event) {
		// The fixed URL is never opened while an event is set, because onClick checks the event
		// first.
		super("EVENT");
		setEvent(event);
	}

	private AbsEvent event;
	private boolean underline = false;
	private String clickContent;


	public AbsEvent getEvent() {
		return event;
	}

	/**
	 * The setters return this, so calls can be chained.
	 */
	public XURLSpan setEvent(AbsEvent event) {
		this.event = event;
		return this;
	}

	public boolean isUnderline() {
		return underline;
	}

	public XURLSpan setUnderline(boolean underline) {
		this.underline = underline;
		return this;
	}

	public String getClickContent() {
		return clickContent;
	}

	public XURLSpan setClickContent(String clickContent) {
		this.clickContent = clickContent;
		return this;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		 
		// Applies the paint's link color and the underline flag, instead of URLSpan's default,
		// which always underlines.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(underline);
	}

	@Override
	public void onClick(View widget) {

		if (getEvent() != null) {
			SysEng.getInstance().addEvent(getEvent());
		} else if (getURL() != null && getURL().length() > 0) {
			super.onClick(widget);
		}
	}

}

/*
 * Holds one text piece plus the span objects added for it, kept in the order they were added,
 * duplicates included.
 */
package com.dalridor.text;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of text and the span objects that style it; CreateSS joins the pieces in order.
 */
public abstract class AbsSpan implements TextIF {

	/**
	 * Starts empty rather than null, so getContent returns null only after setContent(null).
	 */
	private String content = "";
	private List<Object> spanObjList = new ArrayList<Object>();

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void addSpanObj(Object spanObj) {
		spanObjList.add(spanObj);
	}

	/**
	 * The list itself, not a copy: CreateSS clears it after building.
	 */
	public List<Object> getSpanObjList() {
		return spanObjList;
	}
}

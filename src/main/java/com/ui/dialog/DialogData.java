/*
 * Serializable holder for one dialog's settings: title, content text, the OK and cancel events,
 * whether cancelling is allowed, a timeout value with its message, and a CreateSSIF span factory.
 * Each field has a plain getter and setter with no checks, so null and any numeric value are
 * stored as given.
 */
package com.ui.dialog;

import com.dalridor.event.AbsEvent;
import com.dalridor.text.CreateSSIF;

import java.io.Serializable;

/**
 * 对话框数据实体类
 */
public class DialogData implements Serializable, Comparable<DialogData>{

	private static final long serialVersionUID = 1L;
	private String title;
	private String con;
	/**
	 * Serializing succeeds only if the events and span factory stored here are themselves
	 * serializable or null.
	 */
	private AbsEvent okevent;
	private AbsEvent cancelevent;
	/**
	 * Cancelling starts out allowed and timeouts starts at 0 until a setter changes them.
	 */
	private boolean iscancel =true;
	private long timeouts=0;
	private String timeoutInfo;
	private CreateSSIF spanFactory;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCon() {
		return con;
	}
	public void setCon(String con) {
		this.con = con;
	}
	public AbsEvent getOkevent() {
		return okevent;
	}
	public void setOkevent(AbsEvent okevent) {
		this.okevent = okevent;
	}
	public AbsEvent getCancelevent() {
		return cancelevent;
	}
	public void setCancelevent(AbsEvent cancelevent) {
		this.cancelevent = cancelevent;
	}
	public boolean isIscancel() {
		return iscancel;
	}
	public void setIscancel(boolean iscancel) {
		this.iscancel = iscancel;
	}
	public long getTimeouts() {
		return timeouts;
	}
	public void setTimeouts(long timeouts) {
		this.timeouts = timeouts;
	}
	public String getTimeoutInfo() {
		return timeoutInfo;
	}
	public void setTimeoutInfo(String timeoutInfo) {
		this.timeoutInfo = timeoutInfo;
	}
	public CreateSSIF getSpanFactory() {
		return spanFactory;
	}
	public void setSpanFactory(CreateSSIF spanFactory) {
		this.spanFactory = spanFactory;
	}
	@Override
	public int compareTo(DialogData another) {
		// Every pair of instances compares as equal, so a stable sort keeps them in their existing
		// order.
		return 0;
	}
}

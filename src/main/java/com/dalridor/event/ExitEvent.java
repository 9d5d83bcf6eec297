/*
 * Event whose doEvent calls exit on the XActivityManager singleton when the task runs.
 */
package com.dalridor.event;

import android.support.v4.app.FragmentActivity;

import com.dorvonix.util.XActivityManager;

/**
 * @说明 退出操作
 */
public class ExitEvent extends AbsEvent {

	public ExitEvent(String eventname, FragmentActivity con) {
		super(eventname, con);
	}

	@Override
	public void doEvent() {
		XActivityManager.getInstance().exit();
	}

}

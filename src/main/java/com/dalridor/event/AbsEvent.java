/*
 * Base for timed events: a TimerTask that keeps a display name and a FragmentActivity. When it
 * runs, it calls the subclass's doEvent and then P.debug. getTAIF returns the activity as a
 * TitleActivityIF, or null if the activity does not implement it.
 */
package com.dalridor.event;

import android.support.v4.app.FragmentActivity;

import com.dorvonix.base.TitleActivityIF;
import com.dorvonix.util.P;

import java.util.TimerTask;

public abstract class AbsEvent extends TimerTask {
	public String eventname;
	public FragmentActivity con;
	
	
	public AbsEvent(String eventname,FragmentActivity con) {
		this.eventname = eventname;
		this.con=con;
	}
	
	public TitleActivityIF getTAIF(){
		if(con instanceof TitleActivityIF){
			return (TitleActivityIF)con;
		}
		return null;
	}

	public String getEventname() {
		return eventname;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	/**
	 * Final, so subclasses supply only doEvent, and P.debug always runs after it.
	 */
	@Override
	public final void run() {
		doEvent();
		
		P.debug("delay time="+this.getClass().getName());
	}

	public abstract void doEvent();
}

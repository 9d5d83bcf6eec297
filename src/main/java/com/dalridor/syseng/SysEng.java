/*
 * Runs queued events one at a time on a single background thread, uses a Timer for delayed events,
 * and offers a direct path that runs an event on the caller's thread. newInstance must be called
 * before getInstance, which otherwise returns null. addEvent appends to a shared Vector and wakes
 * the loop in run, which takes events in FIFO order. cancel stops the loop and discards both
 * queued and delayed events.
 */
package com.dalridor.syseng;

import android.content.Context;

import com.dorvonix.util.P;
import com.dalridor.event.AbsEvent;

import java.util.Timer;
import java.util.Vector;

public class SysEng extends Thread {

	private volatile boolean isrun = true;
	private static SysEng syseng = null;

	
	private Vector<AbsEvent> vec = null;
	private Timer timer = null;
	private Context con = null;
	private Thread th;
	public synchronized static void newInstance(Context con) {
		if (syseng == null) {
			syseng = new SysEng(con);
			syseng.start();
		}
	}

	protected SysEng(Context con) {
		vec = new Vector<AbsEvent>();
		timer = new Timer();
		this.con = con;
	}

	public static SysEng getInstance() {
		if (syseng == null) {
			P.debug("SysEng", "SysEng is not init.....ERROR......");
		}
		return syseng;
	}

	/**
	 * start runs this object inside a new Thread, so run executes on th and the SysEng thread
	 * itself is never started; repeated calls do nothing.
	 */
	@Override
	public void start() {
		if (th == null) {
			th = new Thread(this);
			th.start();
		}
		
	}
	
	private long excestarttime = 0;
	private long exceendtime = 0;

	public void cancel() {
		try {
			isrun = false;
			syseng = null;
			timer.cancel();
			// Notifying after clearing wakes a loop blocked in wait, so it can see that isrun is
			// false and exit.
			synchronized (vec) {
				vec.removeAllElements();
				vec.notify();
			}
		} catch (Exception e) {
			P.debug("event", "cancel ex-" + e.toString());
		}

	}

	public void addEvent(AbsEvent event) {
		synchronized (vec) {
			vec.add(event);
			vec.notify();
			P.debug("event",
					"add event unblock " + event.getClass().getName());
		}

	}

	public void addDelayEvent(AbsEvent event, long delaytimes) {

		// AbsEvent is scheduled here as a Timer task. Once cancel has run, the timer stays
		// cancelled, so this call throws IllegalStateException.
		timer.schedule(event, delaytimes);

	}

	public void cancelDelayEvent() {
		timer.cancel();
		timer = new Timer();
	}

	/**
	 * Runs the event at once on the calling thread; the method lock only stops two such calls from
	 * overlapping, not from running alongside the queue thread.
	 */
	public synchronized void addSynchEvent(AbsEvent event) {
		event.doEvent();
		P.debug("event", "" + event.getClass().getName());
	}

	@Override
	public void run() {
		try {
			while (isrun) {
				synchronized (vec) {
					if (vec.size() <= 0) {
						vec.wait();
						continue;
					}
				}
				if (vec.size() > 0) {
					excestarttime = System.currentTimeMillis();
					AbsEvent event = vec.remove(0);
					P.debug("event","[exce start]<"+event.getClass().getName()+">");
					try{
						// Exceptions from one event are caught, so the loop goes on to the next
						// event.
						event.doEvent();
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					exceendtime = System.currentTimeMillis();
					P.debug("event",	"[exce end]<"+event.getClass().getName() + " excetime="+ (exceendtime - excestarttime) + ">");
					P.debug("event", "    ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			P.debug("event", "run " + e.toString());
		}
	}

}

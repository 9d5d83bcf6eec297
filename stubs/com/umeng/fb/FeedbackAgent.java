package com.umeng.fb;

import android.content.Context;

/**
 * Plain stand-in for the umeng feedback SDK, whose conversations live on umeng's servers, which
 * can't be had: push can be switched on and sync has nothing to fetch.
 */
public class FeedbackAgent {
	private boolean pushOpened;

	public FeedbackAgent(Context context) {
	}

	public void openFeedbackPush() {
		pushOpened = true;
	}

	public void sync() {
		android.util.Log.i("umeng", "feedback sync: no feedback server, push " + pushOpened);
	}
}

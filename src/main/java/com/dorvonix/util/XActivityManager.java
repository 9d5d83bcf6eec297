/*
 * Keeps at most one Activity per simple class name so that exit can finish them all at once;
 * adding a second instance of a class replaces the first without finishing it, and clear forgets
 * them all without finishing any.
 */
package com.dorvonix.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XActivityManager {

	private static XActivityManager manager;
	private Map<String, Activity> map = new HashMap<String, Activity>();

	public static synchronized XActivityManager getInstance() {
		if (manager == null) {
			manager = new XActivityManager();
		}
		return manager;
	}

	public void addActivity(Activity activity) {
		map.remove(activity.getClass().getSimpleName());
		map.put(activity.getClass().getSimpleName(), activity);
	}

	public void exit() {
		for (Iterator<String> iterator = map.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			Activity ac = map.get(key);
			if (ac != null) {
				ac.finish();
			}
		}
		map.clear();
	}

	public void clear() {
		map.clear();
	}
}

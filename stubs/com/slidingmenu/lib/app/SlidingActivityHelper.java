package com.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity helper (see SlidingMenu): after onCreate it puts
 * the activity's registered content inside a SlidingMenu, whose behind view the activity sets.
 */
public class SlidingActivityHelper {
	private static final String OPEN = "SlidingActivityHelper.open";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View aboveView;
	private boolean openOnStart, slidingActionBarEnabled = true;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
		openOnStart = savedInstanceState != null && savedInstanceState.getBoolean(OPEN);
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
	}

	public void onPostCreate(Bundle savedInstanceState) {
		// A missing content view fails here with a NullPointerException and a missing behind view
		// goes unnoticed, while the library throws IllegalStateException for either.
		if (aboveView.getParent() != null) {
			((ViewGroup) aboveView.getParent()).removeView(aboveView);
		}
		slidingMenu.setContent(aboveView);
		activity.setContentView(slidingMenu);
		if (openOnStart) {
			slidingMenu.showMenu();
		}
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(OPEN, slidingMenu.isMenuShowing());
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
		// This value is stored but unused here; the library uses it to decide whether the action
		// bar slides with the content.
		slidingActionBarEnabled = enabled;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}

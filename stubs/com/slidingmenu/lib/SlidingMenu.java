package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry), with the members this app
 * calls. It holds the content (above) and the menus (behind) and shows either the content or one
 * menu, calling the open and close listeners; the drag, fade and scale settings are kept but not
 * animated.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout above, behind, secondary;
	private OnOpenListener openListener, secondaryOpenListener;
	private OnCloseListener closeListener;
	private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset;
	private float fadeDegree, behindScrollScale;
	private boolean fadeEnabled;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		secondary = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(secondary);
		addView(above);
		showContent();
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setSecondaryMenu(int res) {
		secondary.removeAllViews();
		secondary.addView(LayoutInflater.from(getContext()).inflate(res, secondary, false));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
	}

	/**
	 * Fade, touch mode and scroll scale are only stored here and never applied, so the menu cannot
	 * be dragged open, unlike in the library.
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public boolean isMenuShowing() {
		return above.getVisibility() != VISIBLE;
	}

	public void showMenu() {
		show(behind, openListener);
	}

	public void showSecondaryMenu() {
		show(secondary, secondaryOpenListener);
	}

	/**
	 * Showing a menu hides the content entirely here, while the library slides the content aside
	 * with an animation and leaves behindOffset pixels of it in view.
	 */
	private void show(View menu, OnOpenListener listener) {
		above.setVisibility(GONE);
		behind.setVisibility(menu == behind ? VISIBLE : GONE);
		secondary.setVisibility(menu == secondary ? VISIBLE : GONE);
		if (listener != null) {
			listener.onOpen();
		}
	}

	public void showContent() {
		boolean wasOpen = isMenuShowing();
		above.setVisibility(VISIBLE);
		behind.setVisibility(GONE);
		secondary.setVisibility(GONE);
		if (wasOpen && closeListener != null) {
			closeListener.onClose();
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}

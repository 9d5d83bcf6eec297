/*
 * A contract for title-bar activities, covering title-bar buttons, the title loader, error and
 * progress screens, dialogs posted through a Handler, soft-keyboard control, transition animations
 * and an optional sliding menu. TitleActivity implements every method and sends dialog and
 * progress requests through its main-looper handler, so callers on any thread can use them.
 */
package com.dorvonix.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.slidingmenu.lib.app.SlidingActivityHelper;
import com.dalridor.event.AbsEvent;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.text.CreateSSIF;

public interface TitleActivityIF {

	public void startTitleLoad();
	
	public void startTitleLoad(int timeout);
	
	public void stopTitleLoad();

	/**
	 * The manager given here is the one the error screen's retry click calls; without it, retrying
	 * does nothing.
	 */
	public void setHttpManager(HttpBaseManager httpmanager);

	public void hideError();

	public void showError(int icon_res, String text);

	public void addContentView(View mView);
	
	public void hideTitlelayout();

	public void setTitle(String title);
	
	public void setLeftMenuName(String name);

	public void setLeftMenu(final String mHome, int leftres, View.OnClickListener onClickListener);
	
	public void addRightView(int res, View.OnClickListener onClickListener);
	
	public void addRightImageButton(int res, String name, View.OnClickListener onClickListener);

	public void addRightTextButton(int rightres, final String mHome, View.OnClickListener onClickListener);

	public void showSpanDialog(CreateSSIF css, AbsEvent ok, AbsEvent cancel,
			boolean iscancel);
	
	/**
	 * In TitleActivity each call opens another dialog, and hideProgress closes all of them
	 * together.
	 */
	public void showProgress(String con, boolean iscanncel, long timeouts);
	
	public void showProgress(String con, boolean iscancel, long timeouts,
			String timeoutinfo);
	
	public void hideProgress();

	public void showInputWindow(final View view);

	public Handler getHandler();
	
	public boolean keyboardActive(final View view);
	
	public void hideInputWindow(final View view);

	public Context getContext();

	public void finishActivity();
	
	public void finishActivity(int enterAnim, int exitAnim);
	
	public void activitySwitch(int enterAnimres, int exitAnimres);

	public void finishActivityUD();

	public void activitySwitchUD();
	
	public void finishActivityLRBounce();

	public void activitySwitchLRBounce();
	
	public void createSlidingMenu(Bundle savedInstanceState);
	
	/**
	 * In TitleActivity this stays null until createSlidingMenu has been called.
	 */
	public SlidingActivityHelper getmHelper();

}

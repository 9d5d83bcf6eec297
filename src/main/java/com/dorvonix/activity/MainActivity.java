/*
 * Hosts the four-tab home screen built in addFragment and keeps those tabs current through app
 * broadcasts. onCreate hides the title bar, starts the Umeng update and feedback agents and stores
 * false under a per-version "isfirst_" key. It registers a receiver that refreshes tabs by action,
 * and onDestroy unregisters it, so the two calls stay paired. Back needs a second press within one
 * second to end the process.
 */
package com.dorvonix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.main.FragmentMain;
import com.dorvonix.fragment.main.FragmentMain_Mine;
import com.dorvonix.fragment.main.FragmentRecently;
import com.dorvonix.fragment.main.FragmentShowOrder;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.dorvonix.widget.TabBottomFragment;
import com.ui.toast.XToast;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.example.CustomActivity;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.dalridor.event.ExitEvent;

import java.util.HashMap;

public class MainActivity extends TitleActivity implements
		TabBottomFragment.OnTabSelectListener {

	/**
	 * The tab fragments are created in addFragment and dereferenced by UpdateBroadCast without
	 * null checks, so they must exist before any of the three broadcasts arrives.
	 */
	private TabBottomFragment tab;
	private FragmentMain main;
	private FragmentMain_Mine mine;
	private FragmentRecently recently;
	private FragmentShowOrder showorder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		hideTitlelayout();
		initUmeng();
		// The key includes the version code, e.g. version code 12 gives "isfirst_12", so each new
		// version starts with its own flag.
		FileUtils.setBooleanValue(context,
				"isfirst_" + T.getVersionCode(MainActivity.this), false);
		broadcase = new UpdateBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateui");
		filter.addAction("submitshoworder");
		filter.addAction("updateuserinfo");
		registerReceiver(broadcase, filter);
	}

	private void initUmeng() {
		// The update check is not limited to Wi-Fi, the update listener is empty so its result is
		// not handled here, and forceUpdate starts a further check at the end.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		FeedbackPush.getInstance(this).init(CustomActivity.class, true);
		FeedbackAgent feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.openFeedbackPush();
		feedbackAgent.sync();
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			}
		});
		UmengUpdateAgent.forceUpdate(this);
	}

	public class UpdateBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the three actions in the filter are delivered, so action is always one of them;
			// "updateui" refreshes both network tabs and the mine tab.
			if(action.equals("updateui")){
				//更新首页
				main.updateNet();
				recently.updateNet();
				mine.updateUI();
			}else if(action.equals("updateuserinfo")){
				//更新个人信息
				mine.updateUI();
			}else if(action.equals("submitshoworder")){
				// Only the show-order tab reloads after an order is shown.
				showorder.updateNet();
			}
		}
	}
	private UpdateBroadCast broadcase;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcase);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The inherited user field is reloaded on every resume, so a login made in LogInActivity
		// is visible when returning here.
		user = MyApplication.curApp().getCurUser();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {
	}

	@Override
	public void intentData(Bundle bundle) {
	}

	@Override
	public void updateUI() {
	}

	@Override
	public void addFragment() {
		tab = new TabBottomFragment();
		tab.setOnTabSelectListener(this);
		// Four matches the four tabs added below.
		tab.setFullWidthNum(4);
		
		main = new FragmentMain();
		main.setTitle("进行");
		recently = new FragmentRecently();
		recently.setTitle("最近揭晓");
		showorder = new FragmentShowOrder();
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("page", 1);
		// The show-order tab starts at page 1 of the general appraise list.
		showorder.setParams(body, "/markertCorade/api/appraiseList?");
		showorder.setTitle("晒单");
		mine = new FragmentMain_Mine();
		mine.setTitle("我的");

		tab.addTab(main);
		tab.addTab(recently);
		tab.addTab(showorder);
		tab.addTab(mine);
		addFragment(tab, "MainActivity");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is deliberately not saved
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// state is deliberately not restored
	}

	long starttime;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// mHelper gets the key first; the back logic below runs only when it is absent or declines
		// the key.
		boolean handled = mHelper != null && mHelper.onKeyUp(keyCode, event);
		if (handled) {
			return handled;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// a second back press within one second exits the app
				if(System.currentTimeMillis() - starttime < 1000){
					// starttime starts at 0, so the first press always shows the toast. E.g. a
					// press at 5000 ms stores 5000; one at 5800 ms gives 800 < 1000 and exits
					// after ExitEvent runs, while one at 6200 ms gives 1200 and only restarts the
					// window.
					new ExitEvent("", this).doEvent();
					try {
						System.exit(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					starttime = System.currentTimeMillis();
					XToast.getInstance().ShowToastText("再按一次退出", Toast.LENGTH_SHORT);
				}
				// Back is always reported as handled, so the default back handling of the base
				// class never runs.
				return true;
			} else {
				return super.onKeyUp(keyCode, event);
			}
		}
	}

	@Override
	public void onTabSelect(int index) {
		// Only a default branch exists, so selecting a tab does nothing here.
		switch (index) {
		default:
			break;
		}
	}
}

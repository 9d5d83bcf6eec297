/*
 * Hosts the main scrolling page: it sets the title to the application name and adds a single
 * FragmentMain_TodayHot child. It then forwards network refreshes and pull-down or pull-up
 * gestures from pullview to that child. onRefreshCom ends the pull-to-refresh animation half a
 * second after it is called.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.util.T;

/**
 * 主页面
 */
public class FragmentMain extends FragmentScrollView implements PullToRefreshBase.PullMoveDistanceListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private View rootView;

	private FragmentMain_TodayHot todayhot;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		String titlename = T.getApplicationName(ct);
		setTilteBarName(titlename);
		todayhot = new FragmentMain_TodayHot();
		// Gives the child a reference back to this fragment.
		todayhot.parentFragment = this;
		addSubFragment(todayhot);
	}

	@Override
	public void updateNet() {
		super.updateNet();
		todayhot.updateNet();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void findViews() {
		super.findViews();
	};

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
		pullview.setOnRefreshListener(this);
	}

	@Override
	public void clickTitleMenu(String name) {

	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void updataUI(Object obj) {

	}

	@Override
	public void pullmovedistance(int distance) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The null check covers pulls that arrive before initUI has created the child.
		if (todayhot != null) {
			todayhot.downPull();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (todayhot != null) {
			todayhot.upPull();
		}

	}

	public void onRefreshCom() {
		// Completion is posted with a 500 ms delay on the handler from getTAIF instead of running
		// at once.
		getTAIF().getHandler().postDelayed(new Runnable(){
			public void run() {
				pullview.onRefreshComplete();
			};
		}, 500);
		
	}
}

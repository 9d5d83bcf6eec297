/*
 * Feeds a ViewPager one fragment per tab straight from the given list: a position indexes the list
 * and the page count is the list's size.
 */
package com.dorvonix.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvonix.base.BaseFragment;

import java.util.List;

/**
 * 每个Tab一页
 */
public class TabAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> list;

	public TabAdapter(FragmentManager fm, List<BaseFragment> list) {
		super(fm);
		// The list is kept by reference, so its order fixes the tab order.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}

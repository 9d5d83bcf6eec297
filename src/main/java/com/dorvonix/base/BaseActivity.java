/*
 * Base activity that manages fragments and ties screens to the application object and to
 * analytics. The add methods put a fragment into a container view: either one given by id, or
 * R.id.content by default. The find, hide and show methods work on the same support
 * FragmentManager, which is cached in onCreate. onResume and onPause report the activity to
 * MobclickAgent.
 */
package com.dorvonix.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.ralrodex.yyg.R;

/**
 * 提供activity之间的公共交互动作，如：添加、显示、隐藏fragment
 */
public class BaseActivity extends FragmentActivity {

	private FragmentManager fragmentmanager;
	private MyApplication myapplicatioin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before super.onCreate and before any content view
		// is set, or the framework rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Cached here so that every fragment method below uses the same manager; calling any of
		// them before onCreate fails because the field is still null.
		fragmentmanager = getSupportFragmentManager();
		myapplicatioin = ((MyApplication) getApplication());

	}

	/**
	 * 添加fragment
	 * 
	 * @param id
	 * @param fragment
	 * @param tag
	 */
	public void addFragment(int id, BaseFragment fragment, String tag) {
		try {
			FragmentTransaction mFragmentTransaction = fragmentmanager
					.beginTransaction();
			mFragmentTransaction.add(id, fragment, tag);
			// commitAllowingStateLoss lets the add happen even after the activity state has been
			// saved, but the change can be lost if the activity is restored. Any exception is
			// printed and swallowed, so the caller gets no sign that the add failed.
			mFragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加fragment
	 * 
	 * @param fragment
	 * @param tag
	 */
	public void addFragment(BaseFragment fragment, String tag) {
		try {
			FragmentTransaction mFragmentTransaction = fragmentmanager
					.beginTransaction();
			// Without an explicit id, the fragment goes into R.id.content.
			mFragmentTransaction.add(R.id.content, fragment, tag);
			mFragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加fragment
	 * 
	 * @param fragment
	 * @param tag
	 */
	public void addFragment(Fragment fragment, String tag) {
		try {
			FragmentTransaction mFragmentTransaction = fragmentmanager.beginTransaction();
			mFragmentTransaction.add(R.id.content, fragment, tag);
			mFragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseFragment findFragmentById(int id) {
		// The cast throws ClassCastException when the fragment found is not a BaseFragment, and a
		// null result is returned as null.
		return (BaseFragment) fragmentmanager.findFragmentById(id);
	}

	public BaseFragment findFragmentByTag(String tag) {
		return (BaseFragment) fragmentmanager.findFragmentByTag(tag);
	}

	public void hideFragment(BaseFragment baseFragment) {
		// Unlike the add methods, hide and show have no try/catch, so exceptions reach the caller.
		FragmentTransaction mFragmentTransaction = fragmentmanager
				.beginTransaction();
		mFragmentTransaction.hide(baseFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	public void showFragment(BaseFragment baseFragment) {
		FragmentTransaction mFragmentTransaction = fragmentmanager
				.beginTransaction();
		mFragmentTransaction.show(baseFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	public MyApplication getmApplication() {
		return myapplicatioin;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

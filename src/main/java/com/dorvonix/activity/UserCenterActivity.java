/*
 * Personal center screen hosting FragmentUserCenter. The fragment is created in addFragment and
 * receives each activity result through acResult after the superclass has handled it. finish also
 * calls finishActivityUD. Both instance-state hooks are empty and skip the superclass, so nothing
 * is saved or restored.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.mine.FragmentUserCenter;

/**
 * 个人中心
 */
public class UserCenterActivity extends TitleActivity {
	FragmentUserCenter usercenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人中心");
		setLeftMenu("返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void addFragment() {
		usercenter = new FragmentUserCenter();
		
		addFragment(usercenter, "usercenter");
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
	public void finish() {
		super.finish();
		finishActivityUD();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// usercenter must already be set by addFragment before any result arrives, or this line
		// throws.
		usercenter.acResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
}

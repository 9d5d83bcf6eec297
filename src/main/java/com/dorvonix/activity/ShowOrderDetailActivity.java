/*
 * Order-share detail screen. intentData reads the "name_id" string extra into id, and addFragment
 * passes that id under the same key to a new FragmentShowOrderDetail before adding it with its
 * tag. addFragment therefore relies on intentData having run first, or the fragment receives a
 * null id.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.showorder.FragmentShowOrderDetail;
import com.dorvonix.util.XActivityManager;
import com.ralrodex.yyg.R;

/**
 * 晒单详情
 */
public class ShowOrderDetailActivity extends TitleActivity {
	private FragmentShowOrderDetail showorderdetail;
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("晒单详情");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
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
	public void addFragment() {
		showorderdetail = new FragmentShowOrderDetail();
		// The key "name_id" is reused from the incoming intent, so the fragment reads the id under
		// the same name this screen received it.
		addFragmentData(showorderdetail, "name_id", id);
		addFragment(showorderdetail, "ShowOrderDetailActivity");
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void intentData(Bundle bundle) {
		id = this.getIntent().getStringExtra("name_id");
	}

	@Override
	public void updateUI() {

	}
}

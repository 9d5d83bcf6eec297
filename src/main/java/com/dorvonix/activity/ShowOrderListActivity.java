/*
 * List of order shares for a single item. intentData stores the "itemID" extra, and addFragment
 * builds a FragmentShowOrder with its title row turned off. It gives the fragment a request body
 * and the appraise-list path to fetch from, so the fragment does the loading.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.main.FragmentShowOrder;
import com.dorvonix.util.XActivityManager;
import com.ralrodex.yyg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 晒单分享列表
 */
public class ShowOrderListActivity extends TitleActivity {
	private FragmentShowOrder showorder;
	private String itemID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("晒单分享");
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

		showorder = new FragmentShowOrder();
		// The false "showtitle" value turns off the fragment's own title row, since this screen
		// already shows one.
		super.addFragmentData(showorder, "showtitle", false);
		HashMap<String, Object> body = new HashMap<String, Object>();
		// Paging starts at page 1; if the extra was missing, itemID is null and is stored as a
		// null value in the map.
		body.put("page", 1);
		body.put("itemID", itemID);

		showorder.setParams(body, "/markertCorade/api/item/appraiseList?");
		addFragment(showorder, "MainActivity");
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void intentData(Bundle bundle) {
		itemID = this.getIntent().getStringExtra("itemID");
	}

	@Override
	public void updateUI() {

	}
}

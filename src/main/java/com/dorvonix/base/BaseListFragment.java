/*
 * Fragment with two alternative lists in one layout. initView inflates fragment_baselist,
 * findViews looks up the XListView and the LinearLayoutListView, and the two switch methods make
 * one of them visible and hide the other.
 */
package com.dorvonix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonix.widget.LinearLayoutListView;
import com.dorvonix.widget.XListView;
import com.ralrodex.yyg.R;

public class BaseListFragment extends BaseFragment {
	public XListView mListview = null;
	public LinearLayoutListView linear_listview;



	@Override
	public void updateUI() {

	}

	@Override
	public void intentData(Bundle savedInstanceState) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigns rootView itself, and BaseFragment.onCreateView returns that same view.
		rootView = inflater.inflate(R.layout.fragment_baselist, null);
		return rootView;
	}

	@Override
	public void findViews() {
		// The views are available only after onActivityCreated, so the switch methods fail if they
		// are called earlier.
		mListview=(XListView)rootView.findViewById(R.id.listview);
		linear_listview=(LinearLayoutListView)rootView.findViewById(R.id.linear_listview);
		
	}

	@Override
	public void setViewListener() {

	}

	public void useXListView(){
		linear_listview.setVisibility(View.GONE);
		mListview.setVisibility(View.VISIBLE);
	}
	public void userLinearListView() {
		linear_listview.setVisibility(View.VISIBLE);
		mListview.setVisibility(View.GONE);
	}

}

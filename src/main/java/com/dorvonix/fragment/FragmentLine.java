/*
 * Shows a fragment inflated from fragment_line whose height is forced in initUI to the value of
 * getH, which is one pixel unless setH changed it. setH therefore has to be called before initUI
 * runs. The other lifecycle hooks do nothing.
 */
package com.dorvonix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonix.base.BaseFragment;
import com.ralrodex.yyg.R;

public class FragmentLine extends BaseFragment implements View.OnClickListener{

	//其他参数
	private int height=1;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_line, null);
		return rootView;
	}

	@Override
	public void findViews() {

	}

	@Override
	public void initUI() {
		super.initUI();
		// LayoutParams.height is in pixels, so this value is not scaled by screen density.
		rootView.getLayoutParams().height=getH();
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
	public void onClick(View v) {
		
	}

	public int getH() {
		return height;
	}

	public void setH(int height) {
		this.height = height;
	}

	
	
	
}

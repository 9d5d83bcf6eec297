/*
 * Abstract fragment that runs its subclasses through a fixed setup sequence. onCreate stores the
 * activity as ct. onCreateView asks initView for a root and falls back to a default layout.
 * onActivityCreated loads the screen size and the current user from MyApplication, then calls
 * intentData, findViews and setViewListener in that order, and calls initUI only once per
 * instance. Child fragments are added, replaced, removed, hidden and shown through the child
 * fragment manager, inside R.id.container.
 */
package com.dorvonix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvonix.listener.ViewObservice;
import com.dorvonix.mode.UserMode;
import com.ralrodex.yyg.R;

import java.io.Serializable;

public abstract  class BaseFragment extends Fragment implements ViewObservice {
	public View rootView;
	public Context ct;
	private LinearLayout container;
	public int SW = 0;
	public int SH = 0;
	public UserMode user;
	private String title = "";
	private TitleActivityIF taif;
	/**
	 * Keeps initUI to one run even when onActivityCreated runs again, for example after the view
	 * is recreated from the back stack.
	 */
	private boolean isfirst = true;
	private MyApplication myApplication;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myApplication = (MyApplication) getActivity().getApplication();
		// Depends on MyApplication.onCreate having set the static instance; the values are copied
		// once here and do not follow later changes.
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
		user = MyApplication.curApp().getCurUser();
		// findViews runs after initView has assigned rootView, so subclasses can look up views in
		// it; setViewListener runs last so that those views already exist.
		intentData(savedInstanceState);
		findViews();
		setViewListener();
		
		
		if(isfirst){
			isfirst=false;
			initUI();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onUICreate runs from onViewCreated, which comes before onActivityCreated, so at that
		// point findViews has not run yet.
		onUICreate();
	}
	
	public void initUI(){
	}
	
	public void onUICreate(){
		
	}
	
	/**
	 * 界面刷新
	 */
	public abstract void updateUI();

	/**
	 * 完成activity对象的传值，intent的数据获取操作
	 */
	public abstract void intentData(Bundle savedInstanceState);

	/**
	 * 该方法专注于界面view的初始化，即findViewById的操作
	 */
	public abstract void findViews();

	/**
	 * 该方法专注于为界面中的各个控件的事件监听器操作
	 */
	public abstract void setViewListener();
	
	public void acResult(int requestCode,int resultCode,Intent data){
		
	}
	public void clickTitleMenu(String name){
		
	}
	
	public void updataUI(Object obj){
		
	}
	
	public void updateNet(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When initView returns null, the default fragment_base layout is used, so rootView is
		// never null after this method.
		rootView = initView(inflater, container, savedInstanceState);
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_base, null);
			LinearLayout rootView = (LinearLayout) this.rootView;

		}
		return rootView;
	}
	/**initView
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return 根视图，返回null时使用默认布局
	 */
	public abstract View initView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
	

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The cast throws ClassCastException if the host activity is not a TitleActivity.
	 */
	public TitleActivity getTitleActivity() {return (TitleActivity) super.getActivity();};
	
	public TitleActivityIF getTAIF(){
		// Resolved lazily and cached, so the first call must happen while the fragment is
		// attached.
		if(taif==null)
			taif=getTitleActivity();
		return taif;
	}
	
	@Override
	public void notifyPostionChange(){}
	
	public void addSubFragment(BaseFragment sub){
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// Child fragments are placed in R.id.container, which must exist in this fragment's own
		// view.
		transaction.add(R.id.container, sub);
		transaction.commitAllowingStateLoss();
	}
	public void replaceFragment(BaseFragment sub){
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.container, sub);
		transaction.commitAllowingStateLoss();
	}
	public void removeFragment(BaseFragment sub){
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.remove(sub);
		transaction.commitAllowingStateLoss();
	}
	public void hideFragment(BaseFragment sub){
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.hide(sub);
		transaction.commitAllowingStateLoss();
	}
	public void showFragment(BaseFragment sub){
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.show(sub);
		transaction.commitAllowingStateLoss();
	}
	
	public void addFragmentData(BaseFragment sub,String key,Serializable obj){
		// Replaces any existing arguments on sub with a bundle holding this single key, so call it
		// before sub is added.
		Bundle mbundle=new Bundle();
		mbundle.putSerializable(key, obj);
		sub.setArguments(mbundle);
	}

}

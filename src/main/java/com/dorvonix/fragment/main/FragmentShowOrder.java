/*
 * Shows a pull-to-refresh list of show-order entries that are loaded page by page from the
 * network. initUI binds the adapter to the shared list and requests page one. getList writes the
 * page number into the shared request body and starts a GetShowOrderListManager that replies to
 * netHandler. The handler appends the returned items, advances curpage and switches the
 * empty-state view. Pulling down, or updateNet, clears the list and reloads page one; pulling up
 * loads the next page only while curpage does not exceed pageSum.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.activity.ShowOrderDetailActivity;
import com.dorvonix.adapter.LV_ShowOrder_Adapter;
import com.dorvonix.base.BasePullRefreshListViewFragment;
import com.dorvonix.mode.ShowOrderMode;
import com.dorvonix.mode.ShowOrderModeList;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetShowOrderListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 晒单列表页
 */
public class FragmentShowOrder extends BasePullRefreshListViewFragment implements View.OnClickListener
		, PullToRefreshBase.OnRefreshListener2<ListView> ,AdapterView.OnItemClickListener {

	public static final String Name_Action = "name_action";
	public static final String Name_Body = "name_body";
	public static final String SHOWTITLEKEY = "showtitle";

	private List<ShowOrderMode> list = new ArrayList<ShowOrderMode>();
	private LV_ShowOrder_Adapter adapter;
	private String action;

	private boolean showtitle = true;
	/**
	 * curpage holds the next page to request, not the last page loaded; pageSum is the page count
	 * the server last reported.
	 */
	private int curpage = 1 , pageSum ;
	private int pagesize = 10;
	/**
	 * Replaced by the caller's map in setParams, and that map then gets its "page" entry
	 * overwritten on every request.
	 */
	private HashMap body = new HashMap();


	@Override
	public void initUI() {
		super.initUI();
		pullListView.getRefreshableView().setDivider(new ColorDrawable(0xffeeeeee));
		pullListView.getRefreshableView().setDividerHeight(0);

		setTilteBarName("晒单");

		if (showtitle) {
			title_listview_fragment.setVisibility(View.VISIBLE);
		} else {
			title_listview_fragment.setVisibility(View.GONE);
		}

		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new LV_ShowOrder_Adapter(ct, list);
		pullListView.setAdapter(adapter);

		getList(action,curpage);


	}

	/**
	 * 设置参数
	 * @param body
	 * @param action
	 */
	public void setParams(HashMap body, String action){
		this.body = body;
		this.action = action;
	}

	/**
	 * 获取列表
	 * @param action
	 * @param page
	 */
	private void getList(String action, int page) {

		// Overwrites the previous page value, so the same map serves every request.
		body.put("page", page);

		GetShowOrderListManager connectShowOrderListManager = new GetShowOrderListManager(action,netHandler,body, null, true);
		connectShowOrderListManager.get();

		getTAIF().showProgress("", true, 30 * 1000);

	}

	Handler netHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().hideProgress();
			// Runs on success and on failure, so the pull animation always ends.
			onRefreshCom();
			if (msg.what == HttpBaseManager.NET_COME) {
				ShowOrderModeList mode = (ShowOrderModeList) msg.obj;
				
				if (mode.flag) {
					// Example: the server returns page 2 with pageSum 3, so curpage becomes 3 and
					// a pull-up is still allowed; after page 3 it becomes 4, and the next pull-up
					// shows "没有更多了".
					curpage = mode.page;
					pageSum = mode.pageSum;
					curpage++;
					list.addAll(mode.list);
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");

			}

			// Checked after every response, failures included, so the empty view reflects whatever
			// the list holds.
			if (list.size() <= 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}
		};
	};



	@Override
	public void updataUI(Object obj) {

	}

	@Override
	public void findViews() {
		super.findViews();

	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		pullListView.getRefreshableView().setOnItemClickListener(this);

	}

	@Override
	public void intentData(Bundle bundle) {
		if (getArguments() != null) {
			showtitle = getArguments().getBoolean(SHOWTITLEKEY);
		}
	}

	public void onClick(View v) { }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the reload keeps page one from being appended to the rows already shown.
		list.clear();
		adapter.notifyDataSetChanged();
		curpage = 1;
		getList(action,curpage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(curpage<=pageSum){
			getList(action, curpage);
		}else{
			onRefreshCom();
			XToast.getInstance().ShowToastFail("没有更多了");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position counts the list's header views, so they are subtracted to index into
		// list.
		ShowOrderMode mode = list.get(position - pullListView.getRefreshableView().getHeaderViewsCount());
		Intent intent = new Intent(ct, ShowOrderDetailActivity.class);
		intent.putExtra("name_id", mode.id);
		ct.startActivity(intent);
	}

	/**
	 * 下拉动画停止
	 */
	private void onRefreshCom() {
		// Completing the refresh 500 ms later, on the host's handler, lets the pull animation
		// finish before it is reset.
		getTAIF().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullListView.onRefreshComplete();

			}
		}, 500);
	}
	/**
	 * 无网络刷新
	 */
	public void updateNet(){
		super.updateNet();
		list.clear();
		adapter.notifyDataSetChanged();
		curpage = 1;
		getList(action,curpage);
	};

}

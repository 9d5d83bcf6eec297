/*
 * Lists recently revealed products, with pull-down to refresh and pull-up to load the next page.
 * curpage holds the next page to request. netHandler appends each successful reply and keeps the
 * reply in mode so the pull-up check can use it. Items may carry countdown timers, which are
 * cancelled before the list is cleared and detached from their text views when scrolling stops.
 * The empty-state label is updated after every reply.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.adapter.LV_Product_Main_Recently_Adapter;
import com.dorvonix.base.BasePullRefreshListViewFragment;
import com.dorvonix.mode.Recently_Product_Main_Mode;
import com.dorvonix.mode.Recently_Product_Main_ModeList;
import com.dorvonix.util.DensityUtil;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetProduct_Main_Recently_List_Manager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentRecently extends BasePullRefreshListViewFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private List<Recently_Product_Main_Mode> list = new ArrayList<Recently_Product_Main_Mode>();
	private LV_Product_Main_Recently_Adapter adapter;
	/**
	 * After a reply this is the server's page plus one, except on the last page, where it stays at
	 * pageSum.
	 */
	private int curpage = 1;
	private int pagesize = 10;
	/**
	 * Last reply received. It is null until the first reply arrives, so a pull-up before then
	 * reports that there is nothing more.
	 */
	private Recently_Product_Main_ModeList mode;

	@Override
	public void initUI() {
		super.initUI();
		pullListView.getRefreshableView().setDivider(new ColorDrawable(0xFFeeeeee));
		// The 4 dp divider height is converted to pixels for the screen density.
		int h = DensityUtil.dip2px(ct, 4);
		pullListView.getRefreshableView().setDividerHeight(h);

		setTilteBarName("最近揭晓");

		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new LV_Product_Main_Recently_Adapter(ct, list);
		pullListView.setAdapter(adapter);
		getList(curpage);
		
		pullListView.setOnScrollListener(scrolllist);
	}
	
	/**
	 * Sends the page number under the key "page", with netHandler receiving the reply. It starts
	 * the title loading indicator, which netHandler stops.
	 */
	private void getList(int page){
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("page", page);
		GetProduct_Main_Recently_List_Manager manager = new GetProduct_Main_Recently_List_Manager(
				netHandler, body, null, true);
		manager.get();
		getTAIF().startTitleLoad();
	}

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
		if (getArguments() == null) {
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Timers are cancelled before the list is cleared so that items being dropped stop counting
	 * down. The list is then reloaded from page 1.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		curpage = 1;
		for (Recently_Product_Main_Mode mode : list) {
			if(mode.countdowntime != null)
				mode.countdowntime.cancel();
		}
		list.clear();
		adapter.notifyDataSetChanged();
		getList(curpage);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, a last reply of page 3 of 5 requests curpage 4, while page 5 of 5 shows a
		// toast and ends the refresh.
		if (mode != null && mode.page != mode.pageSum) {
			getList(curpage);
		} else {
			XToast.getInstance().ShowToastFail("没有更多了");
			onRefreshCom();
		}
	}

	/**
	 * Every reply stops the title loading indicator and schedules the end of the refresh. For
	 * example, a flagged reply for page 5 of 5 appends its items and leaves curpage at 5, so the
	 * next pull-up stops instead of asking for page 6.
	 */
	Handler netHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			onRefreshCom();
			// 9100: request succeeded, 9404: request failed
			if (msg.what == HttpBaseManager.NET_COME) {
				mode = (Recently_Product_Main_ModeList) msg.obj;
				if (mode.flag) {
					curpage = mode.page;
					if(curpage != mode.pageSum){
						curpage++;
					}
					list.addAll(mode.list);
					adapter.notifyDataSetChanged();
				}
			}else if(msg.what == HttpBaseManager.NET_FAIL){
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
			// This runs for success and failure alike, so a failed first load shows the empty
			// state.
			if(list.size()<=0){
				tv_no_data.setVisibility(View.VISIBLE);
			}else{
				tv_no_data.setVisibility(View.GONE);
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts the list's header rows to turn the click position into an index in list.
		int pos = position - pullListView.getRefreshableView().getHeaderViewsCount();
		Recently_Product_Main_Mode mode = list.get(pos);
		if (mode != null) {
			Intent intent = new Intent(ct, ProductInfoActivity.class);
			intent.putExtra("ProductMode", mode.product);
			intent.putExtra("itemID", mode.product.itemID);
			intent.putExtra("salePeriods", mode.product.salePeriods);
			ct.startActivity(intent);
		}
	}

	/**
	 * Ends the pull animation 500 ms later through the activity's handler, not immediately.
	 */
	private void onRefreshCom() {
		getTAIF().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * Performs the same reset as pull-down: cancels timers, clears the list and reloads from page
	 * 1.
	 */
	public void updateNet() {
		super.updateNet();
		curpage = 1;
		for (Recently_Product_Main_Mode mode : list) {
			if(mode.countdowntime != null)
				mode.countdowntime.cancel();
		}
		list.clear();
		adapter.notifyDataSetChanged();
		getList(curpage);
	}

	AbsListView.OnScrollListener scrolllist = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
				// When scrolling stops, every timer's text view is cleared before the adapter
				// redraws the rows.
				for (Recently_Product_Main_Mode mode : list) {
					if(mode.countdowntime != null)
						mode.countdowntime.setTextview(null);
				}
				adapter.notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滑动
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://开始滚动
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
}

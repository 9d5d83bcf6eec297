/*
 * Shows a member's buy log page by page in a pull-to-refresh list, with a request carrying only
 * memberID and page. getList sends it, and netHandler appends each successful page, advances
 * curpage and sets tv_no_data from whether list is empty after every reply. Pull-down and
 * updateNet restart from page 1. Pull-up fetches curpage until the last reply's page equals
 * pageSum, and a row tap opens ProductInfoActivity for that item and period.
 */
package com.dorvonix.fragment.usercenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.adapter.LV_UserCenter_UserBuyLog_Adapter;
import com.dorvonix.base.BasePullRefreshListViewFragment;
import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.mode.UserBuyLogModeList;
import com.dorvonix.util.DensityUtil;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetUserBuyLogListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentUserOrderHistory extends BasePullRefreshListViewFragment
		implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Backing list shared with the adapter; appended by page, emptied only by pull-down or
	 * updateNet.
	 */
	private List<UserBuyLogMode> list = new ArrayList<UserBuyLogMode>();
	private LV_UserCenter_UserBuyLog_Adapter adapter;
	private String user_id;
	/**
	 * Next page to request, rewritten from each successful reply.
	 */
	private int curpage = 1;
	private int pagesize = 10;
	/**
	 * Last NET_COME reply; null until the first reply, which pull-up treats as nothing more to
	 * load.
	 */
	private UserBuyLogModeList mode;

	@Override
	public void initUI() {
		super.initUI();

		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.getRefreshableView().setDivider(
				new ColorDrawable(0xffeeeeee));
		int h = DensityUtil.dip2px(ct, 4f);
		pullListView.getRefreshableView().setDividerHeight(h);

		// The adapter gets the title activity rather than ct as its context.
		adapter = new LV_UserCenter_UserBuyLog_Adapter(getTitleActivity(), list);
		pullListView.setAdapter(adapter);
		// The adapter receives the user id before the first page is requested; user_id must
		// already be set by intentData.
		adapter.setUserid(user_id);
		getList(user_id, curpage);
	}

	private void getList(String userid, int page) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("memberID", userid);
		body.put("page", page);

		GetUserBuyLogListManager manager = new GetUserBuyLogListManager(
				netHandler, body, null, true);
		manager.get();
		getTAIF().startTitleLoad();
	}

	@Override
	public void updateNet() {
		curpage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getList(user_id, curpage);
	}

	Handler netHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().stopTitleLoad();
			// The 500 ms delayed completion runs for every reply, so the pull indicator ends even
			// on failure.
			onRefreshCom();
			// 9100: request succeeded, 9404: network error
			if (msg.what == HttpBaseManager.NET_COME) {
				mode = (UserBuyLogModeList) msg.obj;
				if (mode.flag) {
					// Example: reply page 2 of 4 sets curpage to 3; page 4 of 4 keeps 4, and
					// onPullUpToRefresh then refuses to load more.
					curpage = mode.page;
					if (curpage != mode.pageSum) {
						curpage++;
					}
					list.addAll(mode.list);
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
			// Runs for both branches, so an empty list after a failure also shows the no-data
			// text.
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
		user_id = getArguments().getString("name_id");
	}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		curpage = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getList(user_id, curpage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Compares the last reply's page, not curpage, against pageSum.
		if (mode == null || mode.page == mode.pageSum) {
			XToast.getInstance().ShowToastFail("没有更多了");
			onRefreshCom();
		} else {
			getList(user_id, curpage);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header views shift the adapter position; e.g. with one header, position 3 is list index
		// 2.
		UserBuyLogMode mode = list.get(position
				- pullListView.getRefreshableView().getHeaderViewsCount());

		Intent intent = new Intent(ct, ProductInfoActivity.class);
		intent.putExtra("itemID", mode.itemID);
		intent.putExtra("salePeriods", mode.salePeriods);
		ct.startActivity(intent);
	}

	private void onRefreshCom() {
		getTAIF().getHandler().postDelayed(new Runnable() {
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

}

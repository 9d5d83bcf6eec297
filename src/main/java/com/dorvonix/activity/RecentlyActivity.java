/*
 * Shows a paged list of past results for one item in a pull-to-refresh list. The item ID comes
 * from the launching intent. initUI binds the adapter to the shared list and requests page 1.
 * netHandler receives each response, appends its entries and advances curpage unless the last page
 * has arrived. Pulling down clears the list and restarts at page 1. Pulling up asks for curpage
 * only while the last response reported more pages. Every response, success or failure, ends the
 * refresh animation and shows or hides the no-data text.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.adapter.LV_ProductInfo_Recently_Adapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.Recently_Product_Detail_Mode;
import com.dorvonix.mode.Recently_Product_Detail_ModeList;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.GetProduct_Detail_Recently_List_Manager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 往期揭晓
 * 
 */
public class RecentlyActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	LV_ProductInfo_Recently_Adapter adapter;
	GetProduct_Detail_Recently_List_Manager manager;
	/**
	 * Backing list shared with the adapter: it is changed in place and shown only after
	 * notifyDataSetChanged.
	 */
	List<Recently_Product_Detail_Mode> list = new ArrayList<>();

	private String itemID;
	/**
	 * Next page to request; it starts at 1 and grows only when a response is not the final page.
	 */
	private int curpage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("往期揭晓");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findViews() {
	

	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		itemID = getIntent().getStringExtra("itemID");
	}

	@Override
	public void addFragment() {
		

	}

	@Override
	public void updateUI() {
		

	}

	@Override
	public void initUI() {
		super.initUI();
		adapter = new LV_ProductInfo_Recently_Adapter(this, list);
		pullListView.setAdapter(adapter);

		// itemID was read in intentData; if the extra is absent, null goes into the request body.
		getList(itemID, curpage);

	}

	private void getList(String itemID, int page) {

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("itemID", itemID);
		body.put("page", page);

		// A new manager is made per request and replaces the previous reference; replies go to
		// netHandler.
		manager = new GetProduct_Detail_Recently_List_Manager(netHandler, body,
				null, true);
		manager.get();
		startTitleLoad();
	}

	Handler netHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			onRefreshCom();
			hideProgress();

			// 9100: response received, 9404: network error
			if (msg.what == HttpBaseManager.NET_COME) {
				recentmode = (Recently_Product_Detail_ModeList) msg.obj;
				if (recentmode.flag) {
				
					list.addAll(recentmode.list);
					// For example, page 2 of pageSum 3 moves curpage to 3. Page 3 of 3 leaves it
					// at 3, and onPullUpToRefresh then refuses further loads.
					if (recentmode.page != recentmode.pageSum)
						curpage++;

					adapter.notifyDataSetChanged();

				} else {
					XToast.getInstance().ShowToastFail(recentmode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");

			}

			// Runs after every message, failures included, so a failed first load shows the
			// no-data text.
			if (list.size() <= 0) {
				tv_no_data.setVisibility(View.VISIBLE);
			} else {
				tv_no_data.setVisibility(View.GONE);
			}

		};
	};

	/**
	 * Latest NET_COME response, stored even when its flag is false; null until the first reply,
	 * and read by onPullUpToRefresh.
	 */
	private Recently_Product_Detail_ModeList recentmode;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		curpage = 1;
		// Clearing and notifying before the request removes the old rows at once instead of
		// waiting for page 1.
		list.clear();
		adapter.notifyDataSetChanged();
		getList(itemID, curpage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up before any response, or after the final page, goes to the else branch.
		if (recentmode != null && recentmode.page != recentmode.pageSum) {
			getList(itemID, curpage);
		} else {
			XToast.getInstance().ShowToastFail("没有更多了");
			// No request is made on this branch, so nothing else would stop the refresh indicator.
			onRefreshCom();
		}

	}

	public void onRefreshCom() {
		// onRefreshComplete is posted 500 ms later on the base class handler rather than called
		// directly.
		getHandler().postDelayed(new Runnable() {
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}

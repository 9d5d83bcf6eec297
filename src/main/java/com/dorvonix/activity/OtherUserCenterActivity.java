/*
 * Shows another member's profile: a header with avatar, nickname and phone number above three tabs
 * of purchase records, winning records and show orders, all for the member id passed in the
 * "name_id" extra. intentData must run before addFragment, which needs user_id and tabidx.
 * addFragment must run before findViews, which reads tab_header. initUI then sizes the header and
 * requests the profile through GetUserInfoManager, and the reply fills the header in netHandler. A
 * receiver registered in onCreate and unregistered in onDestroy reloads single tabs on broadcast.
 */
package com.dorvonix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.fragment.main.FragmentShowOrder;
import com.dorvonix.fragment.usercenter.FragmentLotteryLog;
import com.dorvonix.fragment.usercenter.FragmentUserOrderHistory;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.dorvonix.widget.CircleImageView;
import com.dorvonix.widget.TabBottomFragment;
import com.dorvonix.widget.TabFragment;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetUserInfoManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class OtherUserCenterActivity extends TitleActivity implements
		TabBottomFragment.OnTabSelectListener, View.OnClickListener {
	private ImageView iv_back;
	/**
	 * Extra key for the tab selected first; when absent, intentData falls back to 0, the
	 * purchase-record tab.
	 */
	public static final String Name_Tab_idx = "tabidx";
	private View tab_header;
	private TabFragment tab;
	/** 夺宝、中奖、晒单 */
	private FragmentUserOrderHistory myorder;
	private FragmentLotteryLog lotterylog;
	private FragmentShowOrder showorder;
	private CircleImageView civ_head;
	private TextView tv_person_name, tv_id;
	private UserMode currentuser;
	private String user_id;
	private int tabidx = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("他的个人中心");
		// The title bar is hidden, so the header's own iv_back is the visible way back.
		hideTitlelayout();
		setLeftMenu("返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OtherUserCenterActivity.this.finish();
			}
		});

		broadcase = new UpdateBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updatehistory");
		filter.addAction("updatezjlog");
		filter.addAction("submitshoworder");
		registerReceiver(broadcase, filter);
	}

	@Override
	public void initUI() {
		super.initUI();
		// The header is fixed at 100 dp, converted to pixels for the current screen.
		int titleh = DensityUtil.dip2px(context, 100.0F);
		tab_header.getLayoutParams().height = titleh;
		getUserInfo(user_id);
	}

	private void getUserInfo(String userid) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("id", userid);
		GetUserInfoManager manager = new GetUserInfoManager(netHandler, body,
				null, true);
		manager.get();
		showProgress("", true, 30000L);
	}

	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				// currentuser is replaced even when flag is false, but then the header is left
				// unchanged.
				currentuser = (UserMode) msg.obj;
				if (currentuser.flag) {
					String haadurl = T
							.getPicUrl(currentuser.avatars);
					if (haadurl != null)
						NM.getInstance()
								.getNwif()
								.getImage(civ_head, haadurl,
										R.drawable.default_head);
					tv_person_name.setText(T.getNickName(currentuser.nickName));
					// the full phone number is only shown on one's own page
					if (user != null && user.id.equals(currentuser.id))
						tv_id.setText("" + currentuser.phoneNumber);
					else
						tv_id.setText(T.hidePhoneNum(currentuser.phoneNumber));
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail(
						"网络异常请稍后再试");
			}
		}
	};

	public class UpdateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The "submitshoworder" action is also handled by MainActivity, so both screens reload
			// their show-order tabs on it.
			if (action.equals("updatehistory")) {
				myorder.updateNet();
			} else if (action.equals("updatezjlog")) {
				lotterylog.updateNet();
			} else if (action.equals("submitshoworder")) {
				showorder.updateNet();
			}
		}
	}

	private UpdateBroadCast broadcase;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcase);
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
	public void findViews() {
		// tab_header is inflated in addFragment, so these lookups fail if that has not run first.
		civ_head = (CircleImageView) tab_header.findViewById(R.id.civ_head);
		tv_person_name = (TextView) tab_header
				.findViewById(R.id.tv_person_name);
		tv_id = (TextView) tab_header.findViewById(R.id.tv_id);
		iv_back = (ImageView) tab_header.findViewById(R.id.iv_back);
	}

	@Override
	public void setViewListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		// The same "name_id" value is handed to the record fragments and the profile request.
		user_id = getIntent().getStringExtra("name_id");
		tabidx = getIntent().getIntExtra(Name_Tab_idx, 0);
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void addFragment() {
		tab_header = View.inflate(context,
				R.layout.view_tab_other_usercenter_header, null);
		tab = new TabFragment();
		tab.setFullWidthNum(3);
		// With three tabs, tabidx is meaningful only from 0 to 2.
		tab.setDefaultSelect(tabidx);
		tab.setHeader(tab_header);

		myorder = new FragmentUserOrderHistory();
		addFragmentData(myorder, "name_id", user_id);
		myorder.setTitle("夺宝记录");

		lotterylog = new FragmentLotteryLog();
		addFragmentData(lotterylog, "name_id", user_id);
		lotterylog.setTitle("中奖记录");

		showorder = new FragmentShowOrder();
		// Unlike MainActivity's show-order tab, this one turns its title off, adds memberID to the
		// body and uses the member appraise path.
		addFragmentData(showorder, "showtitle", false);
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("page", 1);
		body.put("memberID", user_id);
		showorder.setParams(body, "/markertCorade/api/member/appraiseList?");
		showorder.setTitle("晒单记录");

		tab.addTab(myorder);
		tab.addTab(lotterylog);
		tab.addTab(showorder);

		addFragment(tab, "OtherUserCenterActivity");
	}

	@Override
	public void onTabSelect(int index) {
		// Only a default branch exists, so tab changes are ignored.
		switch (index) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

}

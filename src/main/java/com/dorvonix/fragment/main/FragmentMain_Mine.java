/*
 * Shows the user's account page: a header holding the avatar and either the balance or a login
 * prompt, and a grid of four menu entries built from the parallel menu and icons arrays. onResume
 * reloads the current user from MyApplication, and updateUI redraws the header for the logged-in
 * or logged-out state. Clicks on the avatar, the grid and the phone text open login when no user
 * is set, and otherwise open the matching screen. Settings and share work either way.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvonix.activity.AddressListActivity;
import com.dorvonix.activity.LogInActivity;
import com.dorvonix.activity.OtherUserCenterActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.activity.UserCenterActivity;
import com.dorvonix.adapter.GV_Mine_Adapter;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.MineMode;
import com.dorvonix.util.Const;
import com.dorvonix.util.P;
import com.dorvonix.util.ShareUtils;
import com.dorvonix.util.T;
import com.dorvonix.widget.CircleImageView;
import com.dorvonix.widget.MyGridView;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain_Mine extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MyGridView sub_gridview;
	private GV_Mine_Adapter adapter;
	private CircleImageView headimage;
	private TextView tx_phone, tx_edit, tx_set;
	public View re_title;
	private List<MineMode> list = new ArrayList<MineMode>();
	/**
	 * Labels and icons pair by index, so both arrays must keep the same length; onItemClick
	 * matches on these exact label strings, so a renamed label must be changed there too.
	 */
	public String[] menu = { "秒杀记录", "中奖记录", "我的晒单", "我的收货地址" };
	public int[] icons = { R.drawable.mine_second, R.drawable.mine_prize, R.drawable.mine_myshow,
			R.drawable.mine_address };
	public FragmentMain parentFragment;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_mine, null);
		return rootView;
	}

	@Override
	public void findViews() {
		sub_gridview = (MyGridView) rootView.findViewById(R.id.sub_gridview);
		re_title = rootView.findViewById(R.id.re_title);
		headimage = (CircleImageView) rootView.findViewById(R.id.headimage);
		tx_phone = (TextView) rootView.findViewById(R.id.tx_phone);
		tx_edit = (TextView) rootView.findViewById(R.id.tx_edit);
		tx_set = (TextView) rootView.findViewById(R.id.tx_set);

	}

	@Override
	public void onUICreate() {
		// Prepares ShareUtils with the host activity for the share started from tx_edit.
		ShareUtils.initShare(getActivity());
	}

	int idx = 0;

	@Override
	public void initUI() {
		super.initUI();
		// Header height is a third of getSH(), e.g. 1920 gives 640.
		re_title.getLayoutParams().height = MyApplication.curApp().getSH() / 3;
		for (int i = 0; i < menu.length; i++) {
			MineMode mmode = new MineMode();
			mmode.icon = icons[i];
			mmode.name = menu[i];
			list.add(mmode);
		}
		adapter = new GV_Mine_Adapter(ct, list);
		sub_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Skipped when user is null; onResume loads the avatar again through updateUI.
		if (user != null) {
			String headurl = T.getPicUrl(user.avatars);
			if (headurl != null) {
				NM.getInstance().getNwif().getImage(headimage, headurl, R.drawable.default_head);
			}
		}
	}

	@Override
	public void setViewListener() {
		sub_gridview.setOnItemClickListener(this);
		headimage.setOnClickListener(this);
		tx_phone.setOnClickListener(this);
		tx_edit.setOnClickListener(this);
		tx_set.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		P.debuge("", "book getArguments ......" + getArguments());
		if (getArguments() == null) {

		}
	}

	@Override
	public void updateUI() {
		if (user != null) {
			tx_phone.setText("余额:" + user.balanceAmt + "赚购币");
			// Fully transparent, which clears the login-button background set in the logged-out
			// branch.
			tx_phone.setBackgroundColor(0x00ffffff);
			String headurl = T.getPicUrl(user.avatars);
			if (headurl != null) {
				NM.getInstance().getNwif().getImage(headimage, headurl, R.drawable.default_head);
			}
		} else {
			tx_phone.setText("登陆/注册");
			tx_phone.setBackgroundResource(R.drawable.bt_white_bg_rect);
			headimage.setImageResource(R.drawable.default_head);
		}
	}

	@Override
	public void updataUI(Object obj) {
		super.updataUI(obj);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that returning from login or the user center shows the
		// current user.
		user = MyApplication.curApp().getCurUser();
		updateUI();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.headimage) {
			if (user == null) {
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				startActivity(intent);
				getTAIF().activitySwitchUD();
			} else {
				Intent intent = new Intent(getActivity(), UserCenterActivity.class);
				startActivity(intent);
				getTAIF().activitySwitchUD();
			}
		} else if (v.getId() == R.id.tx_phone) {
			// Only acts when logged out, which is when this text is the login prompt.
			if (user == null) {
				Intent intent = new Intent(getActivity(), LogInActivity.class);
				startActivity(intent);
				getTAIF().activitySwitchUD();
			}
		} else if (v.getId() == R.id.tx_edit) {
			// Picks the share text by current time modulo the array size, e.g. 4 entries at 1003
			// ms gives index 3; SHARE_C must not be empty or the modulo throws.
			String content = Const.SHARE_C[(int) (System.currentTimeMillis() % Const.SHARE_C.length)];
			ShareUtils.startShare(getActivity(), Const.SHARE_TITLE, content, Const.SHARE_URL, R.drawable.ic_icon);
		} else if (v.getId() == R.id.tx_set) {
			Intent intent = new Intent(getActivity(), SetActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every grid entry needs a logged-in user.
		if (user == null) {
			Intent intent = new Intent(getActivity(), LogInActivity.class);
			startActivity(intent);
			getTAIF().activitySwitchUD();
		} else {
			// position follows the order of list, which initUI built from menu.
			MineMode mode = list.get(position);
			if (mode.name.equals("秒杀记录")) {
				Intent intent = new Intent(getActivity(), OtherUserCenterActivity.class);
				// The three record entries open the same activity with tabidx 0, 1 or 2, each
				// passing the user's id as name_id.
				intent.putExtra("tabidx", 0);
				intent.putExtra("name_id", user.id);
				startActivity(intent);
			} else if (mode.name.equals("中奖记录")) {
				Intent intent = new Intent(getActivity(), OtherUserCenterActivity.class);
				intent.putExtra("tabidx", 1);
				intent.putExtra("name_id", user.id);
				startActivity(intent);
			} else if (mode.name.equals("我的晒单")) {
				Intent intent = new Intent(getActivity(), OtherUserCenterActivity.class);
				intent.putExtra("tabidx", 2);
				intent.putExtra("name_id", user.id);
				startActivity(intent);
			} else if (mode.name.equals("我的收货地址")) {
				Intent intent = new Intent(getActivity(), AddressListActivity.class);
				startActivity(intent);
			}
		}
	}
}

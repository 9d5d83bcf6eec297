/*
 * Builds a user page: a fixed menu list made from name and icon_res, below a header view holding
 * the settings link, the avatar and a phone label. The menu is rebuilt on every resume through
 * updateUI. Pulling is disabled and the refresh header is hidden. Tapping the avatar or the
 * settings link opens the login or settings screen, and menu taps are routed by their label text.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.activity.AddressListActivity;
import com.dorvonix.activity.LogInActivity;
import com.dorvonix.activity.OtherUserCenterActivity;
import com.dorvonix.activity.SetActivity;
import com.dorvonix.adapter.LV_Mine_Adapter;
import com.dorvonix.base.BasePullRefreshListViewFragment;
import com.dorvonix.mode.MineMode;
import com.dorvonix.widget.CircleImageView;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMine extends BasePullRefreshListViewFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	
	private LV_Mine_Adapter adapter;
	private List<MineMode> list = new ArrayList<MineMode>();
	private View headView; // 头部
	private View tx_set;
	private CircleImageView headimage;
	private TextView tx_phone;
	/**
	 * initList reads name and icon_res together by index, so both arrays must keep the same
	 * length, seven entries each now. A shorter icon_res would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] name = new String[]{"秒杀记录","中奖记录","收货地址", "我的晒单","检查更新", "意见反馈", "关于"};
	private final int[] icon_res = new int[]{R.drawable.setting_item_click, R.drawable.setting_item_click, R.drawable.setting_item_click,R.drawable.setting_item_click, R.drawable.setting_item_click, R.drawable.setting_item_click, R.drawable.setting_item_click};
	private Map<String, Integer> map_num = new HashMap<String, Integer>();
	private Map<String, String> map_value = new HashMap<String, String>();
	
	@Override
	public void initUI() {
		super.initUI();
		initList();
		adapter = new LV_Mine_Adapter(ct, list);
		pullListView.setAdapter(adapter);
		
		tx_phone.setText("XXXX");
	}
	
	/**
	 * Clears the list first, so calling this again on each resume replaces the entries instead of
	 * adding duplicates.
	 */
	private void initList(){
		list.clear();
		for (int i = 0; i < name.length; i++) {
			MineMode mode = new MineMode();
			mode.icon = icon_res[i];
			mode.name = name[i];
			list.add(mode);
		}
	}
		
	@Override
	public void findViews() {
		super.findViews();

		// The header is added to the inner ListView, which shifts item positions. This is why
		// onItemClick subtracts the header count.
		headView = View.inflate(ct, R.layout.view_mine_lv_head, null);

		// DISABLED turns off pull gestures in both directions, so the list acts as a static menu.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullListView.hideHeader();
		pullListView.getRefreshableView().setDivider(null);
		pullListView.getRefreshableView().addHeaderView(headView, null, true);
		
		tx_set = headView.findViewById(R.id.tx_set);
		headimage = (CircleImageView) headView.findViewById(R.id.headimage);
		tx_phone = (TextView) headView.findViewById(R.id.tx_phone);
	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		pullListView.getRefreshableView().setOnItemClickListener(this);
		tx_set.setOnClickListener(this);
		headimage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.headimage){
			Intent intent = new Intent(ct, LogInActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.tx_set){
			Intent intent = new Intent(ct, SetActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void intentData(Bundle bundle) {
		if (getArguments() == null)
			{
			}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * updateUI uses adapter, which initUI creates, so this depends on initUI having run first.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		initList();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Only shows a toast, then ends the refresh 500 ms later through the activity's handler. No
	 * data is loaded.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		XToast.getInstance().ShowToastFail("上拉");
		getTAIF().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * Clicked positions include header rows. For example, position 3 with one header maps to item
	 * 2, the address entry. Any exception from getItem, such as one from a header tap giving a
	 * negative index, is caught and leaves mode null, so nothing opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MineMode mode = null;
		try {
			mode = adapter.getItem(position - pullListView.getRefreshableView().getHeaderViewsCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mode != null){
			// Routing compares exact label text, so renaming an entry in name breaks its action.
			// Entries that match no branch do nothing when tapped.
			if(mode.name.equals("收货地址")){
				Intent intent = new Intent(ct, AddressListActivity.class);
				ct.startActivity(intent);
			}else if(mode.name.equals("秒杀记录")||mode.name.equals("中奖记录")||mode.name.equals("我的晒单")){
				Intent intent = new Intent(ct, OtherUserCenterActivity.class);
				ct.startActivity(intent);
			}
		}
	}
}

/*
 * Shows one winning purchase record, passed in as a serializable extra: title, image, totals,
 * reveal time and winning code. It also shows a grid of the codes the record's member holds for
 * that round. initUI fills the fields from userbuylog and requests the codes. codesHandler stores
 * the winning code, sorts the codes and hands the winning code to the adapter. The show-order
 * button appears only to the member who owns the record. It opens SubMitShowOrderActivity and
 * closes this screen, while btn_info opens the calculation detail for the round.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.adapter.CodeAdapter;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.CrowdRomodCodeListMode;
import com.dorvonix.mode.CrowdRomodCodeMode;
import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetCrowdCodeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情界面
 * 
 * 
 */
public class ResultDetailActivity extends TitleActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	public ImageView iv_image;
	public TextView tx_name, tv_needSum, tv_join_count, tv_recently_time,
			tv_win_number; 
	public Button btn_info, bt_show_order;
	public GridView gridview;
	/**
	 * Shared with CodeAdapter, filled by codesHandler and cleared in onDestroy.
	 */
	public List<CrowdRomodCodeMode> list = new ArrayList<CrowdRomodCodeMode>();
	public CodeAdapter adapter;
	public UserBuyLogMode userbuylog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("中奖详情");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View view = View.inflate(this, R.layout.activity_resultdetail, null);
		addContentView(view);

	}
	
	@Override
	public void initUI() {
		super.initUI();
		adapter = new CodeAdapter(this, list);
		gridview.setAdapter(adapter);
		// Every line below dereferences userbuylog, which intentData read from the extra
		// "userbylogmode", so it must be present.
		getCodesAction();
		
		T.prossTitle(tx_name,userbuylog.salePeriods,userbuylog.itemName);
		String picurl = T.getPicUrl(userbuylog.itemFilePath);
		// When no URL comes back, no image load starts.
		if (picurl != null) {
			NM.getInstance().getNwif().getImage(iv_image, picurl,R.drawable.default_product);
		}
		tv_needSum.setText("总需要:" + userbuylog.needSum);
		tv_join_count.setText("本期参与:" + userbuylog.buyNum);
		tv_recently_time.setText("揭晓时间:" + userbuylog.winnerDate);
		
		T.prossMiddleDiffentColor(tv_win_number, "中奖号码:",""+userbuylog.winnerCode," ");

		// Compares the record's memberID with the current user's id. If user is null or the ids
		// differ, the button is hidden but INVISIBLE still keeps its space.
		if(user!=null&&userbuylog.memberID.equals(user.id)){
			// Any value other than "N" is treated as already shown, and the button is disabled.
			if (userbuylog.isAppraise.equals("N")) {
				//未晒单
				bt_show_order.setText("晒单");
				bt_show_order.setBackgroundResource(R.drawable.bt_red_bg_fill);
				bt_show_order.setEnabled(true);
			} else {
				//已晒单
				bt_show_order.setText("已晒单");
				bt_show_order.setBackgroundResource(R.drawable.bt_gry_bg_fill);
				bt_show_order.setEnabled(false);
			}
		}else{
			bt_show_order.setVisibility(View.INVISIBLE);
		}
		
		
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		list.clear();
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
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tx_name = (TextView) findViewById(R.id.tx_name);
		tv_needSum = (TextView) findViewById(R.id.tv_needSum);
		tv_join_count = (TextView) findViewById(R.id.tv_join_count);
		tv_recently_time = (TextView) findViewById(R.id.tv_recently_time);
		tv_win_number = (TextView) findViewById(R.id.tv_win_number);
		gridview = (GridView) findViewById(R.id.gridview);
		btn_info = (Button) findViewById(R.id.btn_info);
		bt_show_order = (Button) findViewById(R.id.bt_show_order);		
	}

	@Override
	public void setViewListener() {
		gridview.setOnItemClickListener(this);
		btn_info.setOnClickListener(this);
		bt_show_order.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		userbuylog = (UserBuyLogMode) getIntent().getSerializableExtra("userbylogmode");
	}

	@Override
	public void updateUI() {
	

	}

	@Override
	public void addFragment() {
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bt_show_order){
			Intent intent = new Intent(this,SubMitShowOrderActivity.class);
			intent.putExtra("userbylogmode", userbuylog);
			startActivity(intent);
			// Closing here means returning from the submit screen does not land back on this
			// record.
			finish();
		}else if(v.getId() == R.id.btn_info){
			Intent intent2 = new Intent(this, CalculationDetailActivity.class);
			// The calculation screen gets the round ID and the total needed count under these
			// extra names.
			intent2.putExtra("nameitemCrowdID", userbuylog.itemCrowdID);
			intent2.putExtra("nameneedSum", userbuylog.needSum);
			startActivity(intent2);
		}

	}
	
	private void getCodesAction() {

		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("itemCrowdID", userbuylog.itemCrowdID);
			// Uses the record's memberID, not the logged-in user, so the grid lists the record
			// owner's codes.
			body.put("memberID", userbuylog.memberID);
			GetCrowdCodeManager manager = new GetCrowdCodeManager(codesHandler,
					body, null, true);
			manager.get();
			showProgress("", true, 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Handler codesHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			hideProgress();
			// 9100: response received, 9404: network error
			if (msg.what == HttpBaseManager.NET_COME) {
				CrowdRomodCodeListMode mode = (CrowdRomodCodeListMode) msg.obj;
				if (mode.flag) {
					
					// This is a static field, so the value is shared by every CrowdRomodCodeMode.
					// It is set before sorting and before the adapter refreshes.
					CrowdRomodCodeMode.winnerCode = userbuylog.winnerCode;
					
					list.addAll(mode.list);
					// Sorting uses CrowdRomodCodeMode's own Comparable order.
					Collections.sort(list);
					adapter.setLotterCode(userbuylog.winnerCode);
					adapter.notifyDataSetChanged();
					// The response's list is emptied after addAll has copied its references, so
					// the displayed list keeps its entries.
					mode.list.clear();
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}
}

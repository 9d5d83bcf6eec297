/*
 * Shows how a result was calculated for one item. intentData reads the item id and a required
 * count from the launching Intent, and initUI attaches the header and adapter and then calls
 * getCalculationDetail, which sends one request. The reply arrives on codesHandler on the main
 * thread. A good reply appends rows to the list that backs the adapter and fills the header
 * totals; otherwise an error view is shown and the manager goes to setHttpManager. Tapping
 * tv_show_list collapses or expands the row list.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvonix.adapter.CalculationCodeAdapter;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.Code50Mode;
import com.dorvonix.mode.RulerMode;
import com.dorvonix.util.XActivityManager;
import com.dorvonix.widget.MyListView;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.GetRulesCrowdCodeManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculationDetailActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tv_calculation_info,tv_a_total,tv_show_list,tv_b_num,tv_b_num_date,tv_lucknum;
	private MyListView  list_linlayout;
	private View listhead;
	/**
	 * Shared by reference with the adapter, so rows added here appear after notifyDataSetChanged;
	 * it is cleared in onDestroy.
	 */
	public List<Code50Mode> list = new ArrayList<Code50Mode>();
	public CalculationCodeAdapter adapter;
	public static final String Name_itemCrowdID="nameitemCrowdID";
	public static final String Name_needSum="nameneedSum";
	private String itemCrowdID;
	private int needSum;
	private RulerMode rulermode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("计算详情");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listhead=View.inflate(this, R.layout.view_calculation_list_head, null);
        View view=View.inflate(this, R.layout.activity_calculation_detail, null);
        addContentView(view);
	}
	@Override
	public void initUI() {
		super.initUI();
		list_linlayout.addHeaderView(listhead);
		adapter = new CalculationCodeAdapter(this, list);
		list_linlayout.setAdapter(adapter);
		getCalculationDetail();
	}
	GetRulesCrowdCodeManager manager;
	private void getCalculationDetail() {
		try {
			// needSum is never sent; it only gates the request. A missing extra reads as -100 in
			// intentData, which fails this test, so the screen shows a toast and closes.
			if(itemCrowdID!=null&&needSum>0){
				Map<String,String> body=new HashMap<String, String>();
				body.put("itemCoradeID", itemCrowdID);
				 // Kept in a field so the failure branches of codesHandler can pass the same
				 // manager to setHttpManager.
				 manager=new GetRulesCrowdCodeManager(codesHandler,body,null,true);
				 manager.get();
				// The dialog is dismissed by hideProgress at the top of codesHandler, whichever
				// result message arrives.
				showProgress("", false, 30000);
			}else{
				XToast.getInstance().ShowToastFail("数据不正确");
				finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onDestroy() {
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
	public void addFragment() {

	}

	private int addnum=10000001;
	@Override
	public void findViews() {
		tv_calculation_info=(TextView)findViewById(R.id.tv_calculation_info);
		tv_a_total=(TextView)findViewById(R.id.tv_a_total);
		tv_show_list=(TextView)findViewById(R.id.tv_show_list);
		list_linlayout=(MyListView)findViewById(R.id.list_linlayout);
		tv_b_num=(TextView)findViewById(R.id.tv_b_num);
		tv_b_num_date=(TextView)findViewById(R.id.tv_b_num_date);
		tv_lucknum=(TextView)findViewById(R.id.tv_lucknum);
	}
	@Override
	public void setViewListener() {
		tv_show_list.setOnClickListener(this);
	}
	
	Handler codesHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME ){
				// For NET_COME the message object is cast straight to RulerMode, so the manager
				// must post that type.
				rulermode = (RulerMode) msg.obj;
				if (rulermode.flag == true) {
					// Rows are appended to whatever the list already holds rather than replacing
					// it.
					list.addAll(rulermode.list);
					adapter.notifyDataSetChanged();
					tv_a_total.setText("="+rulermode.totalCode);
					tv_b_num.setText("="+rulermode.cqsscCode);
					tv_b_num_date.setText("("+rulermode.cqsscExpect+")");
					tv_lucknum.setText(""+rulermode.winnerCode);
					hideError();
				} else {
					XToast.getInstance().ShowToastFail(""+rulermode.msg);
					// The error view and setHttpManager are used in both the rejected-reply and
					// network-failure branches.
					showError(R.drawable.ic_notice, "无数据、点击重试");
					if(manager!=null)
						setHttpManager(manager);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
				showError(R.drawable.ic_notice, "无数据、点击重试");
				if(manager!=null)
					setHttpManager(manager);
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_list:
			// The label text doubles as the toggle state, so the strings compared here and set
			// below must stay identical.
			if(tv_show_list.getText().toString().equals("展开")){
				list_linlayout.setVisibility(View.VISIBLE);
				tv_show_list.setText("收起");
			}else{
				list_linlayout.setVisibility(View.GONE);
				tv_show_list.setText("展开");
			}
			break;

		default:
			break;
		}

	}
	@Override
	public void intentData(Bundle bundle) {
		needSum=getIntent().getIntExtra(Name_needSum, -100);
		itemCrowdID=getIntent().getStringExtra(Name_itemCrowdID);
	}
	@Override
	public void updateUI() {

	}


}

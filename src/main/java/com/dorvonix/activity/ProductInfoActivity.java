/*
 * Shows one sales period of a product: a list header holds an image slider, a title and a status
 * area, and a paged list of purchase records sits below it. The status area shows one of three
 * states: a progress bar while the period is in progress, a countdown to the draw, or the revealed
 * winner. The product-detail request and the buy-log request are sent together on start, on
 * pull-down and when an "updateui" broadcast arrives. Three Handlers take the responses and fill
 * the shared fields productdetail, logmode, list and curpage. The view clicks and the bottom
 * button then read productdetail to open related screens.
 */
package com.dorvonix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorvonix.adapter.LV_Buy_Log_Adapter;
import com.dorvonix.base.BaseListActivity;
import com.dorvonix.mode.BuyLogMode;
import com.dorvonix.mode.BuyLogModeList;
import com.dorvonix.mode.CrowdRomodCodeListMode;
import com.dorvonix.mode.ProductDetail;
import com.dorvonix.util.Const;
import com.dorvonix.util.MyCountDownTimer;
import com.dorvonix.util.P;
import com.dorvonix.util.ShareUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.TimeUtil;
import com.dorvonix.widget.CircleImageView;
import com.dorvonix.widget.ImageSliperView;
import com.dorvonix.widget.MyProgressBar;
import com.ui.dialog.GVPopDialog;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetBuyLogListManager;
import com.dalridor.network.manager.GetCrowdCodeManager;
import com.dalridor.network.manager.GetProductDetailManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the list's item-click listener, its two-way pull-to-refresh listener and
 * the click listener for every header view.
 */
public class ProductInfoActivity extends BaseListActivity implements
		OnItemClickListener, OnRefreshListener2<ListView>, OnClickListener {
	private View headView;
	private TextView tv_title;
	private ProductDetail productdetail;
	private View re_picinfo, re_recently, re_showorder;
	private ImageSliperView ad_view;
	private TextView tv_status, tv_countdown;
	private CircleImageView civ_head;
	private TextView tv_cal;
	private TextView tv_person_name, tv_address, tv_join_count,
			tv_recently_time, tv_number;
	private MyProgressBar progressBar1;
	private TextView tv_total, tv_sub;
	private TextView tv_start_time, tv_new_tips;
	private Button btn_act, btn_show_codes;
	private View re_countdown, re_result, re_progress;
	private String itemID;// 商品ID
	private int salePeriods;// 商品期数
	/**
	 * Next buy-log page to request. It is reset to 1 on each refresh, and buylogHandler advances
	 * it only while the response is not the last page.
	 */
	private int curpage = 1;
	/**
	 * Backing list shared with the adapter. Pages are appended to it, so any change must be
	 * followed by notifyDataSetChanged.
	 */
	private List<BuyLogMode> list = new ArrayList<BuyLogMode>();
	/**
	 * Most recent successful buy-log response. It stays null until the first one arrives, and
	 * onPullUpToRefresh uses its page and pageSum to decide whether more pages exist.
	 */
	private BuyLogModeList logmode;
	private LV_Buy_Log_Adapter adapter;
	UpdateBroadCast broadcase;
	/**
	 * At most one live timer is kept. productDetailHandler replaces it and onDestroy cancels it.
	 */
	private MyCountDownTimer countdown;
	/**
	 * When the time left before the draw runs out, the header switches to the revealed state using
	 * the member already held in productdetail, without sending a new request.
	 */
	MyCountDownTimer.CountDownFinish countfinish = new MyCountDownTimer.CountDownFinish() {

		@Override
		public void onFinish() {
			updateMember();
			countdown.cancel();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("商品详情");
		setLeftMenu("返回", R.drawable.back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ShareUtils.initShare(this);
		addRightView(R.drawable.share, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current time in milliseconds, taken modulo the array length, picks a share
				// text. For example, with 5 texts, a time ending in 1003 gives index 3.
				String content = Const.SHARE_C[(int) (System
						.currentTimeMillis() % Const.SHARE_C.length)];
				ShareUtils.startShare(ProductInfoActivity.this,
						Const.SHARE_TITLE, content, Const.SHARE_URL,
						R.drawable.ic_icon);
			}
		});
		headView = View.inflate(context, R.layout.view_product_info_lv_head,
				null);
		pullListView.getRefreshableView()
				.setDivider(new ColorDrawable(0xffeeeeee));
		// A height of 0 means no divider is drawn, even though a colour is set.
		pullListView.getRefreshableView().setDividerHeight(0);

		//注册广播去更新页面
		broadcase = new UpdateBroadCast();
		// Listens for the "updateui" action so other screens can force a reload. onDestroy
		// unregisters this receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateui");
		registerReceiver(broadcase, filter);
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		re_picinfo = headView.findViewById(R.id.re_picinfo);
		re_recently = headView.findViewById(R.id.re_recently);
		re_showorder = headView.findViewById(R.id.re_showorder);
		ad_view = (ImageSliperView) headView.findViewById(R.id.ad_view);
		// tv_new_tips and btn_act are looked up in the activity layout rather than in headView, so
		// they sit outside the scrolling list.
		tv_new_tips = (TextView) findViewById(R.id.tv_new_tips);
		btn_act = (Button) findViewById(R.id.btn_act);
		btn_show_codes = (Button) headView.findViewById(R.id.btn_show_codes);
		tv_status = (TextView) headView.findViewById(R.id.tv_status);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_countdown = (TextView) headView.findViewById(R.id.tv_countdown);
		civ_head = (CircleImageView) headView.findViewById(R.id.civ_head);
		tv_person_name = (TextView) headView.findViewById(R.id.tv_person_name);
		tv_address = (TextView) headView.findViewById(R.id.tv_address);
		tv_join_count = (TextView) headView.findViewById(R.id.tv_join_count);
		tv_recently_time = (TextView) headView
				.findViewById(R.id.tv_recently_time);
		tv_number = (TextView) headView.findViewById(R.id.tv_number);
		tv_cal = (TextView) headView.findViewById(R.id.tv_cal);
		progressBar1 = (MyProgressBar) headView.findViewById(R.id.progressBar1);
		tv_total = (TextView) headView.findViewById(R.id.tv_total);
		tv_sub = (TextView) headView.findViewById(R.id.tv_sub);
		tv_start_time = (TextView) headView.findViewById(R.id.tv_start_time);
		re_countdown = headView.findViewById(R.id.re_countdown);
		re_result = headView.findViewById(R.id.re_result);
		re_progress = headView.findViewById(R.id.re_progress);
		pullListView.setOnItemClickListener(this);

	}

	@Override
	public void setViewListener() {
		re_picinfo.setOnClickListener(this);
		re_recently.setOnClickListener(this);
		re_showorder.setOnClickListener(this);
		btn_show_codes.setOnClickListener(this);
		if (btn_act != null) {
			btn_act.setOnClickListener(this);
		}
		pullListView.setOnRefreshListener(this);
		civ_head.setOnClickListener(this);
		tv_cal.setOnClickListener(this);

	}

	@Override
	public void initUI() {
		super.initUI();
		// re_bottom ends up hidden here. Only a successful product-detail response makes it
		// visible again.
		re_bottom.setVisibility(View.VISIBLE);
		// The header is added before setAdapter, which older ListView versions require. It stays
		// hidden until data arrives.
		pullListView.getRefreshableView().addHeaderView(headView);
		headView.setVisibility(View.GONE);
		re_bottom.setVisibility(View.GONE);
		re_countdown.setVisibility(View.GONE);
		re_result.setVisibility(View.GONE);
		re_progress.setVisibility(View.GONE);
		adapter = new LV_Buy_Log_Adapter(this, list);
		pullListView.setAdapter(adapter);
		// itemID comes from intentData. If it is still null, nothing is loaded.
		if (itemID != null) {
			getProductDetail(itemID, salePeriods);
			getBuyLogList(itemID, salePeriods, curpage);
		}
	}

	/** 商品详情回调 **/
	@SuppressWarnings("rawtypes")
	Handler productDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Title loading stops and the refresh finishes for every outcome, success or failure.
			stopTitleLoad();
			onRefreshCom();
			if (msg.what == HttpBaseManager.NET_COME) {
				productdetail = (ProductDetail) msg.obj;
				if (productdetail.flag) {
					ArrayList<String> mImageUrl = new ArrayList<String>();
					// Every fileList entry becomes one slider URL. With no fileList, the slider is
					// left as it was.
					if (productdetail.item.fileList != null) {
						for (int i = 0; i < productdetail.item.fileList.size(); i++) {
							mImageUrl
									.add(T
											.getPicUrl(productdetail.item.fileList
													.get(i)));
							ad_view.setImageResources(mImageUrl,
									mAdCycleViewListener);
						}
					}
					tv_start_time.setText("("
							+ productdetail.item.startDate + "开始)");
					// If this is the newest period, the button offers to take part. Otherwise a
					// tip shows and the button leads to the newest period. onClick tells the two
					// apart by this label text.
					if (productdetail.item.salePeriods == productdetail.item.newSalePeriods) {
						tv_new_tips.setVisibility(View.GONE);
						btn_act.setText("立即参与");
					} else {
						tv_new_tips.setVisibility(View.VISIBLE);
						btn_act.setText("立即前往");

					}
					// 判断正在进行中
					re_bottom.setVisibility(View.VISIBLE);
					T.prossTitle(tv_title,
							productdetail.item.salePeriods,
							productdetail.item.itemName);
					long startTime = TimeUtil
							.conStringtimeToLong(productdetail.item.startDate);
					long openTime = TimeUtil
							.conStringtimeToLong(productdetail.item.winnerDate);
					long serTime = productdetail.serviceDate;
					// 时间差
					openTime = openTime - serTime;
					// If a member is set and no time is left, the period is revealed. If a member
					// is set and time remains, the countdown runs. If there is no member, the
					// period is in progress whatever openTime is.
					if (openTime <= 0 && productdetail.member != null) { // 已揭晓
						updateMember();
					} else if (openTime > 0 && productdetail.member != null) {
						tv_status.setText("开奖中");
						re_result.setVisibility(View.GONE);
						re_countdown.setVisibility(View.VISIBLE);
						re_progress.setVisibility(View.GONE);
						// 倒计时
						if (countdown != null) {// 取消倒计时
							countdown.cancel();
							countdown = null;
						}
						// The timer gets the remaining openTime and an interval argument of 50,
						// and writes to tv_countdown.
						countdown = new MyCountDownTimer(openTime, 50,
								tv_countdown);
						countdown.setListener(countfinish);
						countdown.start();
					} else if (productdetail.member == null) {
						tv_status.setText("进行中");
						re_result.setVisibility(View.GONE);
						re_countdown.setVisibility(View.GONE);
						re_progress.setVisibility(View.VISIBLE);
						// The float percentage is truncated to an int. For example, saleSum 37 of
						// needSum 120 gives 30.83, which is shown as 30.
						float ff = (float) (productdetail.item.saleSum * 100)
								/ (productdetail.item.needSum);
						progressBar1.setProgress((int) ff);
						tv_total.setText("总需要:" + productdetail.item.needSum);
						// 设置剩余人数
						String sttart_str = "剩余";
						// The remaining count is needSum minus saleSum. For 37 of 120, that is 83.
						String middle_str = ""
								+ (productdetail.item.needSum - productdetail.item.saleSum);
						String end_str = "人";
						String str_show = sttart_str + middle_str + end_str;
						// The prefix holds no digits, so indexOf lands on the count itself. For
						// "剩余83人", the red span covers 2 to 4.
						int fstart = str_show.indexOf(middle_str);
						int fend = fstart + middle_str.length();
						SpannableStringBuilder style = new SpannableStringBuilder(str_show);
						style.setSpan(new ForegroundColorSpan(Color.RED),
								fstart, fend,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tv_sub.setText(style);

					}
					headView.setVisibility(View.VISIBLE);

				} else {
					XToast.getInstance().ShowToastFail(productdetail.msg);
				}
				// The error view is cleared after every response that arrives, including those
				// with flag false.
				hideError();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
				// When the network fails, a placeholder is shown in place of the content.
				showError(R.drawable.ic_notice, "暂无数据");
			}
		}
	};

	/**
	 * 获取商品详情
	 */
	@SuppressWarnings("unchecked")
	private void getProductDetail(String itemID, int salePeriods) {
		// The response is delivered to productDetailHandler, which stops the title loading started
		// below.
		Map body = new HashMap();
		body.put("id", itemID);
		body.put("salePeriods", salePeriods);
		GetProductDetailManager getProductDetialManager = new GetProductDetailManager(
				productDetailHandler, body, null, true);
		getProductDetialManager.get();
		startTitleLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countdown != null) {// 取消倒计时
			countdown.cancel();
		}
		//注销广播
		unregisterReceiver(broadcase);
	}
	
	/**
	 * 更新有人中奖控件
	 */
	private void updateMember() {
		tv_status.setText("已揭晓");
		re_result.setVisibility(View.VISIBLE);
		re_countdown.setVisibility(View.GONE);
		re_progress.setVisibility(View.GONE);

		String headurl = T.getPicUrl(productdetail.member.avatars);
		// The avatar is requested only when both the raw value and the converted URL are non-null.
		// Otherwise civ_head keeps its current image.
		if (headurl != null && productdetail.member.avatars != null) {
			NM.getInstance()
					.getNwif()
					.getImage(this.civ_head, headurl, R.drawable.default_head);
		}
		tv_person_name.setText("中奖人:" + T.getNickName(productdetail.member.nickName));
		tv_address.setText("用户地址:" + productdetail.member.pcdtName);
		tv_join_count.setText("本期参与次数:" + productdetail.member.itemBuySum);
		tv_recently_time.setText("揭晓时间:" + productdetail.item.winnerDate);
		// 设置号码
		String sttart_str = "中奖号码:";
		String middle_str = "";
		String end_str = "" + productdetail.item.winnerCode;
		String str_show = sttart_str + middle_str + end_str;
		// middle_str is empty, so the span covers only winnerCode. For "中奖号码:10000023", it runs
		// from 5 to 13, since the 5-character prefix has no digits.
		int fstart = str_show.indexOf(end_str);
		int fend = fstart + end_str.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str_show);
		style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_number.setText(style);
	}

	@SuppressWarnings("rawtypes")
	Handler buylogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopTitleLoad();
			onRefreshCom();
			if (msg.what == HttpBaseManager.NET_COME) {
				logmode = (BuyLogModeList) msg.obj;
				if (logmode.flag) {
					// Pages are appended, never replaced, so every caller that restarts at page 1
					// clears list first.
					list.addAll(logmode.list);
					// The page counter grows only while the response is not the last page. For
					// example, page 2 of pageSum 3 moves curpage on by one.
					if (logmode.page != logmode.pageSum) {
						curpage++;
					}
					adapter.notifyDataSetChanged();
				} else {
					XToast.getInstance().ShowToastFail(logmode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");

			}
		}
	};

	/**
	 * 获取购买记录
	 */
	@SuppressWarnings("unchecked")
	private void getBuyLogList(String itemID, int salePeriods, int page) {
		Map body = new HashMap();
		body.put("id", itemID);
		body.put("salePeriods", salePeriods);
		// page is the 1-based value taken from curpage.
		body.put("page", page);
		GetBuyLogListManager getBuyLogListManager = new GetBuyLogListManager(
				buylogHandler, body, null, true);
		getBuyLogListManager.get();
		startTitleLoad();
	}

	/**
	 * 轮播图监听
	 */
	private ImageSliperView.ImageCycleViewListener mAdCycleViewListener = new ImageSliperView.ImageCycleViewListener() {

		// Slider clicks are ignored.
		public void onImageClick(int position, View imageView) {

		}

		public void displayImage(String imageURL, ImageView imageView, int i) {
			NM.getInstance()
					.getNwif()
					.getImage(imageView, imageURL, R.drawable.default_product);

		}
	};

	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {
		// The civ_head, btn_act, tv_cal and btn_show_codes cases read productdetail, which is
		// filled only by a detail response.
		switch (v.getId()) {
		case R.id.civ_head:
			Intent i = new Intent(ProductInfoActivity.this,
					OtherUserCenterActivity.class);
			i.putExtra("name_id", productdetail.member.id);
			startActivity(i);
			break;
		case R.id.btn_act:
			// The action follows the label that productDetailHandler set on the button.
			String butname = btn_act.getText().toString();
			if (butname.equals("立即参与")) {
				// 判断是否登陆
				if (user == null) {
					Intent intent = new Intent(this, LogInActivity.class);
					startActivity(intent);
					activitySwitchUD();
					this.finish();
				} else {
					Intent intent = new Intent(this, BuyActivity.class);
					intent.putExtra("nameproductdetial", productdetail);
					startActivity(intent);
				}

			} else if (butname.equals("立即前往")) {
				// Reopens this same screen for the newest period and finishes the current one, so
				// Back does not return to the old period.
				Intent intent = new Intent(this, ProductInfoActivity.class);
				intent.putExtra("ProductMode", productdetail.item);
				intent.putExtra("itemID", productdetail.item.itemID);
				intent.putExtra("salePeriods", productdetail.item.newSalePeriods);
				startActivity(intent);
				this.finish();
			}
			break;
		case R.id.btn_show_codes:
			getCodesAction();
			break;
		case R.id.tv_cal:
			Intent intent = new Intent(this, CalculationDetailActivity.class);
			intent.putExtra("nameitemCrowdID", productdetail.item.itemCrowdID);
			intent.putExtra("nameneedSum", productdetail.item.needSum);
			startActivity(intent);
			break;
		case R.id.re_picinfo:// 图文详情
			Intent intent1 = new Intent(this, ActivityWebView.class);
			// The address ends with itemID, so the web page shows this product.
			intent1.putExtra("url", "http://api.shop.example:8080/"
					+ "markertCorade/api/itemDetail/" + itemID);
			startActivity(intent1);
			break;
		case R.id.re_recently:// 最新动态
			Intent intent2 = new Intent(this, RecentlyActivity.class);
			intent2.putExtra("itemID", itemID);
			startActivity(intent2);
			break;
		case R.id.re_showorder:// 晒单分享
			Intent intent3 = new Intent(this, ShowOrderListActivity.class);
			intent3.putExtra("itemID", itemID);
			startActivity(intent3);
			break;
		}
	}

	@Override
	public void intentData(Bundle bundle) {
		itemID = getIntent().getStringExtra("itemID");
		// salePeriods falls back to 1 when the intent does not carry it.
		salePeriods = getIntent().getIntExtra("salePeriods", 1);

	}

	/** 获取码 */

	private void getCodesAction() {
		// If productdetail or its member is null, the exception is caught and printed, and no
		// request is sent.
		try {
			Map body = new HashMap();
			body.put("itemCrowdID", productdetail.item.itemCrowdID);
			body.put("memberID", productdetail.member.id);
			GetCrowdCodeManager getCodeManager = new GetCrowdCodeManager(
					codesHandler, body, null, true);
			getCodeManager.get();
			// The progress indicator stays until codesHandler calls hideProgress.
			showProgress("", true, 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	Handler codesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Progress is hidden for every outcome before the result is checked.
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				CrowdRomodCodeListMode mode = (CrowdRomodCodeListMode) msg.obj;
				if (mode.flag) {
					GVPopDialog dialog = new GVPopDialog(
							ProductInfoActivity.this);
					// The dialog gets the winning code together with the member's codes and is
					// shown relative to btn_act.
					dialog.setLotterCode(productdetail.item.winnerCode);
					dialog.addMenuname(mode.list);
					dialog.showMiddle(btn_act);
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				// On network failure this manager's message object is the VolleyError, whose text
				// goes into the toast.
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (itemID != null) {
			// Pull-down restarts paging: the page resets, the list clears, then both requests go
			// out again.
			curpage = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			getProductDetail(itemID, salePeriods);
			getBuyLogList(itemID, salePeriods, curpage);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// While logmode is null or holds the last page, no request is made and the refresh is
		// ended at once.
		if (logmode != null && logmode.page != logmode.pageSum) {
			getBuyLogList(itemID, salePeriods, curpage);
		} else {
			XToast.getInstance().ShowToastFail("没有更多了");
			onRefreshCom();
		}

	}

	public void onRefreshCom() {
		// Ends the refresh animation 500 ms later through the base class's handler. The response
		// handlers and the no-more path call it.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows count in the list position. With one header, a tap at position 1 maps to
		// index 0.
		int index = position
				- pullListView.getRefreshableView().getHeaderViewsCount();
		// 点击头部或尾部时不处理
		if (index < 0 || index >= list.size()) {
			return;
		}
		BuyLogMode logmode = list.get(index);
		Intent intent2 = new Intent(this, OtherUserCenterActivity.class);
		intent2.putExtra("name_id", logmode.memberID);
		startActivity(intent2);
	}
	
	/**
	 * 刷新广播
	 */
	public class UpdateBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the same way as pull-down, but the detail request goes out before the list
			// is cleared.
			if(intent.getAction().equals("updateui")){
				if(itemID!=null){
					getProductDetail(itemID, salePeriods);
					list.clear();
					adapter.notifyDataSetChanged();
					curpage = 1;
					getBuyLogList(itemID, salePeriods, curpage);
					P.debug("商品详情刷新");
				}
			}
			
		}
		
	}

}

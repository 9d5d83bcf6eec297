/*
 * Shows one show-order detail: a winner's avatar, nickname, participation count, item title, post
 * text, post time and up to three photos. initUI inflates the layout, binds the views and calls
 * getDetail, which sends the id taken from the fragment arguments in intentData. DetailHandler
 * receives the reply and either fills the views or shows the retry error view. The pull-to-refresh
 * wrapper is set to both directions with header and footer hidden, and both pull callbacks only
 * end the refresh, so the data is loaded once per initUI.
 */
package com.dorvonix.fragment.showorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvonix.base.FragmentScrollView;
import com.dorvonix.mode.ShowOrderDetailMode;
import com.dorvonix.util.T;
import com.dorvonix.widget.CircleImageView;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetShowOrderDetailManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentShowOrderDetail extends FragmentScrollView implements
		PullToRefreshBase.PullMoveDistanceListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private View mainView;
	private CircleImageView civ_head;
	private TextView tv_person_name;
	private TextView tv_join_count;
	private TextView tv_ordername;
	private TextView tv_bbs_content;
	private TextView tv_show_time;
	private ImageView iv_pic1;
	private ImageView iv_pic2;
	private ImageView iv_pic3;
	/**
	 * Detail id read from the "name_id" argument in intentData; getDetail sends it as the
	 * request's id, so a missing argument sends a null id.
	 */
	private String id;
	/**
	 * Last NET_COME reply; its flag decides between filling the views and showing the error view.
	 */
	private ShowOrderDetailMode mode;

	/**
	 * Kept in a field rather than a local so the failure branches of DetailHandler can hand this
	 * same manager to getTAIF() together with the retry error view.
	 */
	GetShowOrderDetailManager manager;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		super.initUI();
		// The inflated layout goes into the scroll container from FragmentScrollView; every
		// findViewById below searches mainView, so this must come first.
		mainView = View.inflate(ct, R.layout.activity_showorder_detail, null);
		addViewInContainer(mainView);
		// Mode BOTH with header and footer hidden: the pull listeners are still registered in
		// setViewListener, but each callback only completes the refresh.
		pullview.setMode(PullToRefreshBase.Mode.BOTH);
		pullview.hideFooter();
		pullview.hideHeader();

		civ_head = (CircleImageView) mainView.findViewById(R.id.civ_head);
		tv_person_name = (TextView) mainView
				.findViewById(R.id.tv_person_name);
		tv_join_count = (TextView) mainView.findViewById(R.id.tv_join_count);
		tv_ordername = (TextView) mainView.findViewById(R.id.tv_ordername);
		tv_bbs_content = (TextView) mainView.findViewById(R.id.tv_bbs_content);
		tv_show_time = (TextView) mainView.findViewById(R.id.tv_show_time);
		iv_pic1 = (ImageView) mainView.findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) mainView.findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) mainView.findViewById(R.id.iv_pic3);

		// Views must be bound before the request starts, because DetailHandler writes to them as
		// soon as the reply arrives.
		getDetail();
	}

	private void getDetail() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("id", id);
		// DetailHandler receives the reply as a Message whose what is NET_COME or NET_FAIL, with
		// the parsed ShowOrderDetailMode in obj on success.
		manager = new GetShowOrderDetailManager(DetailHandler, body,null,true);
		manager.get();
		// The progress indicator is shown once the request is sent and is hidden first thing in
		// DetailHandler for every reply, success or failure.
		getTAIF().showProgress("", true, 30000L);
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the fragment, where the views may be touched.
	 */
	Handler DetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().hideProgress();
			// 9100: request succeeded, 9404: network error
			if (msg.what == HttpBaseManager.NET_COME) {
				mode = (ShowOrderDetailMode) msg.obj;
				// flag false means a reply arrived without usable data; its msg is shown as a
				// toast in the else branch.
				if (mode.flag) {
					String headurl = T.getPicUrl(mode.appraise.avatars);
					// Only a non-null URL is loaded; otherwise the avatar keeps what the layout
					// gave it.
					if (headurl != null) {
						NM.getInstance().getNwif()
								.getImage(civ_head, headurl, R.drawable.default_head);
					}
					tv_person_name.setText("中奖人:"
							+ T.getNickName(mode.appraise.nickName));
					tv_join_count.setText("本期参与次数:"
							+ mode.appraise.itemBuySum);
					T.prossTitle(tv_ordername, mode.item.salePeriods,
					  mode.item.itemName);
					tv_bbs_content.setText("" + mode.appraise.appraiseContent);
					tv_show_time.setText("晒单时间:" + mode.appraise.appraiseTime);
					// All three pictures start hidden, so a list longer than three, which matches
					// no case below, shows no pictures at all.
					iv_pic1.setVisibility(View.GONE);
					iv_pic2.setVisibility(View.GONE);
					iv_pic3.setVisibility(View.GONE);

					String path = null;
					// One scale type shared by every picture load below.
					ImageScaleType scaletype = ImageScaleType.EXACTLY;

					// The list size picks how many image slots are shown, in order; e.g. size 2
					// shows iv_pic1 and iv_pic2 loaded from entries 0 and 1 and keeps iv_pic3
					// hidden. A slot whose path is null stays visible with no image loaded.
					switch (mode.appraise.picList.size()) {
					case 0:
						iv_pic1.setVisibility(View.GONE);
						iv_pic2.setVisibility(View.GONE);
						iv_pic3.setVisibility(View.GONE);
						break;
					case 1:
						iv_pic1.setVisibility(View.VISIBLE);
						iv_pic2.setVisibility(View.GONE);
						iv_pic3.setVisibility(View.GONE);
						path = T.getPicUrl(mode.appraise.picList.get(0));
						if (path != null) {
							NM.getInstance().getNwif()
									.getImageSmall(iv_pic1, path, R.drawable.default_product, scaletype);
						}
						break;
					case 2:
						iv_pic1.setVisibility(View.VISIBLE);
						iv_pic2.setVisibility(View.VISIBLE);
						iv_pic3.setVisibility(View.GONE);
						path = T.getPicUrl(mode.appraise.picList.get(0));
						if (path != null) {
							NM.getInstance().getNwif()
									.getImageSmall(iv_pic1, path, R.drawable.default_product, scaletype);
						}
						path = T.getPicUrl(mode.appraise.picList.get(1));
						if (path != null) {
							NM.getInstance().getNwif()
									.getImageSmall(iv_pic2, path, R.drawable.default_product, scaletype);
						}
						break;
					case 3:
						iv_pic1.setVisibility(View.VISIBLE);
						iv_pic2.setVisibility(View.VISIBLE);
						iv_pic3.setVisibility(View.VISIBLE);
						path = T.getPicUrl(mode.appraise.picList.get(0));
						if (path != null) {
							NM.getInstance().getNwif()
									.getImageSmall(iv_pic1, path, R.drawable.default_product, scaletype);
						}
						path = T.getPicUrl(mode.appraise.picList.get(1));
						if (path != null) {
							NM.getInstance().getNwif().getImageSmall(iv_pic2, path,
									R.drawable.default_product,scaletype);
						}
						path = T.getPicUrl(mode.appraise.picList.get(2));
						if (path != null) {
							NM.getInstance().getNwif().getImageSmall(iv_pic3, path,
									R.drawable.default_product, scaletype);
						}
						break;
					}

					// Clears an error view left over from an earlier failed reply.
					getTAIF().hideError();
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
					// Both failure branches set the error view and the stored manager together.
					getTAIF().showError(R.drawable.ic_notice, "无数据、点击重试");
					if(manager!=null){
						getTAIF().setHttpManager(manager);
					}
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				// A network failure leaves mode and the views as they were; only the error view
				// and a toast change.
				getTAIF().showError(R.drawable.ic_notice, "无数据、点击重试");
				if(manager!=null){
					getTAIF().setHttpManager(manager);
				}
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		};
	};

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
		pullview.setOnRefreshListener(this);
	}

	@Override
	public void clickTitleMenu(String name) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void intentData(Bundle bundle) {
		if (getArguments() != null) {
		// Left null when the fragment has no arguments.
		id = getArguments().getString("name_id");
		}
	}

	@Override
	public void updataUI(Object obj) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void pullmovedistance(int distance) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pulling in either direction does not reload; completing at once lets the pull view
		// settle back.
		pullview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pullview.onRefreshComplete();
	}

	private void onRefreshCom() {
		getTAIF().getHandler().postDelayed(new Runnable() {
			public void run() {
				pullview.onRefreshComplete();
			}
		}, 200);
	}

}

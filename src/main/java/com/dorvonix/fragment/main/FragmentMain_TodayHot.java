/*
 * Shows an ad slider above a product grid, loading products one page at a time and ads through a
 * separate request. initUI binds the adapter to the shared list, then requests the first page and
 * the ad list. Replies come back on the two Handlers on the main thread. netHandler moves page one
 * past the page the server returned and records pageSum, and upPull only requests more while page
 * is at most pageSum. downPull clears the list and resets to page 1 before reloading both. Tapping
 * a grid item opens the product detail screen for that item.
 */
package com.dorvonix.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvonix.activity.ProductInfoActivity;
import com.dorvonix.adapter.GV_Product_Main_TodayHot_Adapter;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.mode.AdModeContainer;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.ProductModeList;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.dorvonix.widget.ImageSliperView;
import com.dorvonix.widget.MyGridView;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetProductListManager;
import com.dalridor.network.manager.GetSliderAdListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Today-hot tab: an ad slider above a product grid. Each successful page reply is appended to
 * list, and the parent FragmentMain's refresh indicator is stopped through parentFragment.
 */
public class FragmentMain_TodayHot extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Set by the owning fragment. netHandler checks it for null before calling onRefreshCom, but
	 * upPull calls it without a check.
	 */
	public FragmentMain parentFragment;
	
	private View lin_content;
	private TextView tv_no_data;
	
	private MyGridView sub_gridview;
	private TextView tx_title;
	private ImageSliperView ad_view;
	private GV_Product_Main_TodayHot_Adapter adapter;
	/**
	 * The adapter holds this same list, and the handlers append to it and then notify. Assigning a
	 * new list object here would leave the grid showing the old one.
	 */
	private List<ProductMode> list = new ArrayList<ProductMode>();
    /**
     * Next page to request. It starts at 1, and after each successful reply it becomes the
     * server's page plus one.
     */
    private int page = 1;
    /**
     * Total page count from the last successful reply. It stays 0 until a reply arrives, so an
     * early upPull with page 1 fails the 1 <= 0 check and reports that there is nothing more.
     */
    private int pageSum;

    /**
     * Receives the slider-ad reply and turns each ad's filePath into a full URL through
     * T.getPicUrl before handing the URLs to the slider. An empty ad list never enters the loop,
     * so the slider is left unchanged.
     */
    Handler getAdHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 9100: request succeeded
			if (msg.what == HttpBaseManager.NET_COME) {
				AdModeContainer mode = (AdModeContainer) msg.obj;
				ArrayList<String> mImageUrl = new ArrayList<String>();
				for (int i = 0; i < mode.list.size(); i++) {
					mImageUrl.add(T.getPicUrl(mode.list.get(i).filePath));
					ad_view.setImageResources(mImageUrl, mAdCycleViewListener);
				}
			// 9404: request failed
			}else if(msg.what == HttpBaseManager.NET_FAIL){
				XToast.getInstance().ShowToastFail(
						"网络异常请稍后再试");
			}
		};
	};

	@Override
	public View initView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_toady_hot, null);
		return rootView;
	}

	@Override
	public void findViews() {
		sub_gridview = (MyGridView) rootView.findViewById(R.id.sub_gridview);
		tx_title = (TextView) rootView.findViewById(R.id.tx_title);
		ad_view = (ImageSliperView) rootView.findViewById(R.id.ad_view);

		lin_content = rootView.findViewById(R.id.lin_content);
		tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

	}
	
	/**
	 * The slider hands image loading to this listener. Each URL is loaded with default_ad as the
	 * placeholder and EXACTLY scaling, and taps on an image do nothing.
	 */
	private ImageSliperView.ImageCycleViewListener mAdCycleViewListener = new ImageSliperView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {

		}

		@Override
		public void displayImage(String imageURL, ImageView imageView, int position) {
			ImageScaleType scaletype;
			scaletype = ImageScaleType.EXACTLY;
			NM.getInstance().getNwif().getImageSmall(imageView, imageURL, R.drawable.default_ad,scaletype);
		}
	};

	@Override
	public void onUICreate() {
		
	}

	@Override
	public void initUI() {
		super.initUI();
		sub_gridview.setFocusable(false);
	    // The adapter must exist before any reply reaches netHandler, because netHandler calls
	    // adapter.notifyDataSetChanged without a null check.
	    adapter = new GV_Product_Main_TodayHot_Adapter(ct, list);
	    sub_gridview.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	    getList(page);
		getAd();
	}
	
	/**
	 * Clears the list and requests page 1. The page field is not reset here; the reply sets it
	 * from the page the server returns.
	 */
	public void updateNet() {
		super.updateNet();
		list.clear();
		getList(1);
	}
	
	private void getAd(){
		Map<String, Object> body = new HashMap<String, Object>();
		GetSliderAdListManager manager = new GetSliderAdListManager(
				getAdHandler, body, null, true);
		manager.get();
	}
	
	/**
	 * Sends the page number under the key "page", with netHandler receiving the reply. It also
	 * shows a progress indicator with a 30000 argument, which netHandler hides on any reply.
	 */
	private void getList(int page){
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("page", page);
		GetProductListManager manager = new GetProductListManager(
				netHandler, body, null, true);
		manager.get();
		getTAIF().showProgress("", true, 30000);
	}
	
	@Override
	public void setViewListener() {
		sub_gridview.setOnItemClickListener(this);

	}

	@Override
	public void intentData(Bundle bundle) {
		P.debuge("", "book getArguments ......" + getArguments());
		if (getArguments() == null)
			{
			}
	}

	/**
	 * For every reply, hides the progress indicator and ends the parent's refresh before checking
	 * the result. For example, a flagged reply for page 2 of 5 sets page to 3 and pageSum to 5 and
	 * appends the items. Content is shown on success even when flag is false. On failure, the
	 * empty-state text replaces the grid only if nothing has been loaded, so items already on
	 * screen stay.
	 */
	Handler netHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getTAIF().hideProgress();
			if(parentFragment != null)
				parentFragment.onRefreshCom();
			if (msg.what == HttpBaseManager.NET_COME) {
				ProductModeList mode = (ProductModeList) msg.obj;
				if (mode.flag) {
					page = mode.page;
					pageSum = mode.pageSum;
					page++;
					list.addAll(mode.list);
					adapter.notifyDataSetChanged();
				}
				lin_content.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
			}else if(msg.what == HttpBaseManager.NET_FAIL){
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
				if (list.size() <= 0) {
					lin_content.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	@Override
	public void updateUI() {
		
	}

	@Override
	public void updataUI(Object obj) {
		super.updataUI(obj);
		
	}

	int idx = 0;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * The position indexes list directly because the grid has no header rows. The whole product is
	 * passed along with its itemID and salePeriods as extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductMode mode = list.get(position);
		if(mode != null){
			Intent intent = new Intent(ct, ProductInfoActivity.class);
			intent.putExtra("ProductMode", mode);
			intent.putExtra("itemID", mode.itemID);
			intent.putExtra("salePeriods", mode.salePeriods);
			ct.startActivity(intent);
		}
	}

	/**
	 * Clears the list and resets page before requesting, so the reply's items start a fresh list.
	 * The ads are reloaded as well.
	 */
	public void downPull() {
		list.clear();
		page = 1;
		getList(page);
		getAd();
	}

	/**
	 * For example, with page 6 and pageSum 5 no request is sent; the parent's refresh is stopped
	 * and a toast says there is nothing more.
	 */
	public void upPull() {
		if(page <= pageSum){
			getList(page);
		}else{
			parentFragment.onRefreshCom();
			XToast.getInstance().ShowToastFail("没有更多了");
		}
	}

}

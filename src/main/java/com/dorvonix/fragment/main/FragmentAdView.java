/*
 * Runs an auto-advancing image slider for ads: getAd fetches the ad list, then getAdHandler
 * appends the result, and updateUI turns each ad into a page view plus a matching radio-button
 * indicator. The page views live in listview, which is the same list instance AdAdapter holds, so
 * views added there reach the pager after notifyDataSetChanged. A self-rescheduling SWITCH_IMAGE
 * message on handler moves the pager every deleytime milliseconds. curIdx is written both by that
 * timer and by the page-change listener, which keeps manual swipes and automatic switching in
 * step. Indicator buttons use the ad index as their view id, and that id is how the current page's
 * button is found in radiogroup.
 */
package com.dorvonix.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.listener.ObjBradgeIF;
import com.dorvonix.mode.AdMode;
import com.dorvonix.mode.AdModeContainer;
import com.dorvonix.util.T;
import com.dorvonix.widget.SlideViewPager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetSliderAdListManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAdView extends BaseFragment implements SlideViewPager.OnSingleTouchListener, Handler.Callback,
		ObjBradgeIF {
	public static final String T_BROWER = "BROWSE";
	public static final String T_VEDIO = "VEDIO";
	public static final String T_MOBILEBROWER = "MOBILEBROWSE";
	public static final String T_BOOK = "BOOK";
	public static final String T_NONE = "NONE";
	private SlideViewPager viewpager = null;
	private RadioGroup radiogroup = null;
	private Handler handler;
	private List<AdMode> list = new ArrayList<AdMode>();
	private int curIdx = 0;
	private long deleytime = 5 * 1000;
	private List<View> listview;
	private AdAdapter adapter;
	/**
	 * Direction of the back-and-forth sweep; handleMessage flips it when curIdx reaches either
	 * end.
	 */
	private boolean switchtoleft = true;
	private boolean islock = false;
	private static final int SWITCH_IMAGE = 0;

	ViewPager.OnPageChangeListener pagechangelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Syncs curIdx with a swipe so the next timed switch continues from the page the user
			// left, then moves the indicator to match.
			curIdx = (position) % listview.size();
			setRedioButidx(curIdx);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	};
	Handler getAdHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Title loading stops whether the request succeeded or failed.
			getTAIF().stopTitleLoad();
			switch (msg.what) {
			case HttpBaseManager.NET_COME:
				AdModeContainer mode = (AdModeContainer) msg.obj;
				// Appends rather than replaces; list is only emptied in intentData.
				list.addAll(mode.list);
				updateUI();
				break;
			case HttpBaseManager.NET_FAIL:
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
				break;
			}
		};
	};
	Handler nethandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpBaseManager.NET_COME:
				getTAIF().hideProgress();
				break;
			case HttpBaseManager.NET_FAIL:
				getTAIF().stopTitleLoad();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this fragment as the Handler.Callback, so SWITCH_IMAGE messages land in
		// handleMessage below.
		handler = new Handler(this);
	}

	@Override
	public void onDestroy() {
		// Ends the switch loop, which otherwise keeps rescheduling itself.
		handler.removeMessages(SWITCH_IMAGE);
		super.onDestroy();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_slides, null);
		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();
		listview = new ArrayList<View>();
		adapter = new AdAdapter(listview);
		viewpager.setAdapter(adapter);
		getAd();
	}

	@Override
	public void findViews() {
		viewpager = (SlideViewPager) rootView.findViewById(R.id.tab_viewpager);
		RelativeLayout.LayoutParams layparams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		// Pager height is SW / 2, e.g. 1080 gives 540.
		layparams.height = SW / 2;
		viewpager.setLayoutParams(layparams);
		radiogroup = (RadioGroup) rootView.findViewById(R.id.tab_tabs);
	}

	@Override
	public void setViewListener() {
		viewpager.setOnSingleTouchListener(this);
		viewpager.setOnPageChangeListener(pagechangelistener);
	}

	@Override
	public void intentData(Bundle bundle) {
		list.clear();
	}

	private void getAd() {
		// Removing any pending SWITCH_IMAGE first keeps a single timer chain when getAd runs
		// again; the timer starts before the ads arrive and ticks with no pages until then.
		handler.removeMessages(SWITCH_IMAGE);
		handler.sendEmptyMessageDelayed(SWITCH_IMAGE, deleytime);
		Map<String, String> body = new HashMap<String, String>();
		// The request body is empty; the result comes back through getAdHandler as NET_COME or
		// NET_FAIL.
		GetSliderAdListManager manager = new GetSliderAdListManager(getAdHandler, body, null, true);
		manager.get();
	}

	@Override
	public void updateUI() {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				AdMode item = list.get(i);
				RelativeLayout laview = (RelativeLayout) View.inflate(getActivity(), R.layout.item_adview, null);
				ImageView img = (ImageView) laview.findViewById(R.id.image_ad);
				String picurl = T.getPicUrl(item.filePath);
				// An image request is made only when the resolved URL is longer than 7 characters;
				// otherwise the page keeps its layout as inflated.
				if (picurl != null && picurl.length() > 7) {
					NM.getInstance().getNwif()
							.getImage(img, T.getPicUrl(picurl), R.drawable.default_ad);
				}
				TextView text = (TextView) laview.findViewById(R.id.text_ad);
				text.setText("");
				listview.add(laview);
				// The button id equals the ad index i, which setRedioButidx and the
				// findViewById(0) below depend on.
				radiogroup.addView(getTab(i));
				if (i == 0) {
					((RadioButton) radiogroup.findViewById(0)).setChecked(true);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private View getTab(int index) {
		RadioButton view = new RadioButton(ct);
		view.setButtonDrawable(R.drawable.rb_ad_dom_selector);
		view.setGravity(Gravity.CENTER);
		view.setId(index);
		return view;
	}

	@Override
	public void onSingleTouch() {
	}

	/**
	 * Each tick moves curIdx one step in a ping-pong sweep and then reschedules itself; with three
	 * pages the sequence is 0, 1, 2, 1, 0, 1, 2. With one page or none, curIdx stays 0. Returning
	 * false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SWITCH_IMAGE:
			if (!islock) {
				if (switchtoleft) {
					if (curIdx < listview.size() - 1) {
						curIdx++;
					} else {
						if (curIdx > 0) {
							curIdx--;
							switchtoleft = false;
						}
					}
				} else {
					if (curIdx > 0) {
						curIdx--;
					} else {
						if (curIdx < listview.size() - 1) {
							curIdx++;
							switchtoleft = true;
						}
					}
				}
				viewpager.setCurrentItem(curIdx);
			}
			// Rescheduled even while islock is true, so the loop keeps running until onDestroy
			// removes it.
			handler.sendEmptyMessageDelayed(SWITCH_IMAGE, deleytime);
			break;
		}
		return false;
	}

	private void setRedioButidx(int idx) {
		try {
			// A missing id gives null; the resulting exception is caught and printed, and the
			// indicator stays unchanged.
			RadioButton radiobt = (RadioButton) radiogroup.findViewById(idx);
			radiobt.setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class AdAdapter extends PagerAdapter {
		/**
		 * The same list instance as the fragment's listview.
		 */
		private List<View> listview;

		public AdAdapter(List<View> listview) {
			this.listview = listview;
		}

		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, as returned by instantiateItem.
			return view == object;
		}

		public int getCount() {
			return listview.size();
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listview.get(position));
		}

		public CharSequence getPageTitle(int position) {
			return "";
		}

		/**
		 * Inserts the prebuilt view at index 0 of the pager and returns that view as the page key.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listview.get(position), 0);
			return listview.get(position);
		}

	}

	@Override
	public void ObjCallback(Object obj) {

	}
}

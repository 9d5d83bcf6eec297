/*
 * Shows one child fragment at a time under a tab strip of radio buttons, without a paging view.
 * Fragments given to addTab before the view exists are each added and hidden in dataInit, each
 * with a title button whose id is its list index. Checking a button hides the fragment at lastIdx,
 * shows the checked one, stores its index and scrolls the strip. initUI puts titleBarName into the
 * title bar view that viewInit looks up.
 */
package com.dorvonix.widget;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvonix.base.BaseFragment;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.P;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * new tab 组件
 */
public class TabFragmentNonViewPager extends BaseFragment {
	private View mView;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Button i shows mList.get(i), so this order fixes both button ids and which fragment each
	 * shows.
	 */
	private List<BaseFragment> mList;// 所有项的数据包括标题和Fragment
	private RadioGroup mRadioGroup;// 标题栏
	private LinearLayout tab_container;

	/**
	 * Tabs per screen width; 0 makes each tab wrap its text with 20dp side padding.
	 */
	private int fullWidthNum;// 标题/宽度
	private String TAG = "TabFragment";
	private OnLeftListener onLeftListener;
	private OnRightListener onRightListener;
	private boolean isLast = true;
	private boolean isTouch;

	private OnTabSelectListener onTabSelectListener;

	BaseFragment lastpage = null;
	/**
	 * Index of the shown fragment, -1 until the first check so that check hides nothing.
	 */
	int lastIdx = -1;

	private int defaultSelect = 0;

	/**
	 * 测试获取 布局view
	 * */
	public View TestGetView() {
		return mView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// viewInit reads its children from mView, so the layout is stored first.
		mView = inflater.inflate(R.layout.fragment_tab_nonviewpager, container, false);
		viewInit();
		return mView;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Tabs must be added before this point for dataInit to build them.
		if (mList != null && mList.size() != 0) {
			dataInit();
		}
	}

	private Toast toastLeft;
	private Toast toastRight;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			toastLeft = XToast.getInstance().makeFailToast("最左边");
			toastRight = XToast.getInstance().makeFailToast("最右边");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void findViews() {
	}

	/**
	 * 添加Fragment
	 * 
	 * @param baseFragment
	 */
	public void addTab(BaseFragment baseFragment) {
		if (mList == null) {
			mList = new ArrayList<BaseFragment>();
		}
		mList.add(baseFragment);
	}

	private int getTabWidth() {
		// e.g. 1080 px / 3 = 360 px per tab; only reached when fullWidthNum is not 0.
		return DensityUtil.getScreenWidth(getActivity()) / fullWidthNum;
	}

	/**
	 * 获取各项间隔线
	 */
	private View getLine() {
		ImageView line = new ImageView(getActivity());
		line.setImageResource(R.drawable.home_tab_line);
		line.setBackgroundResource(R.color.lightgrey);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		line.setLayoutParams(layoutParams);
		line.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return line;
	}

	/**
	 * 获取每一项view
	 * 
	 * @param title 项标题
	 * @param index 项所在角标，同时用作viewid
	 * @return RadioButton
	 */
	private View getTab(String title, int index) {
		RadioButton view = new RadioButton(getActivity());

		view.setButtonDrawable(android.R.color.transparent);

		XmlResourceParser xrp = getResources().getXml(R.drawable.tab_text_selector);
		ColorStateList cl = null;
		try {
			cl = ColorStateList.createFromXml(getResources(), xrp);
			xrp.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		view.setTextColor(cl);
		view.setBackgroundResource(R.drawable.tab_selector);
		view.setText(title);
		view.setGravity(Gravity.CENTER);
		// Ties the button to its mList position, which onCheckedChanged uses as checkedId.
		view.setId(index);

		int padding = DensityUtil.dip2px(getActivity(), 20);

		if (fullWidthNum == 0) {
			view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));

			view.setPadding(padding, 0, padding, 0);
		} else {
			view.setLayoutParams(new RadioGroup.LayoutParams(getTabWidth(), RadioGroup.LayoutParams.MATCH_PARENT));
		}

		return view;
	}

	@Override
	public void intentData(Bundle intent) {
	}

	public void dataInit() {
		P.debug(TAG, "dataInit");
		// Button i is child 2*i because a separator follows every button but the last. Each
		// fragment is added, then hidden, so none shows until a button is checked.
		for (int i = 0; i < mList.size(); i++) {
			mRadioGroup.addView(getTab(mList.get(i).getTitle(), i));
			if (i != mList.size() - 1) {
				mRadioGroup.addView(getLine());
			}

			addSubFragment(mList.get(i));
			hideFragment(mList.get(i));
		}

		// Checking the default button runs onCheckedChanged, which shows its fragment; if
		// defaultSelect is not below the size, every fragment stays hidden.
		if (mList.size() > getDefaultSelect()) {
			((RadioButton) mRadioGroup.findViewById(getDefaultSelect())).setChecked(true);
		}
	}

	@Override
	public void updateUI() {
	}

	private void viewInit() {
		mHorizontalScrollView = ((HorizontalScrollView) mView.findViewById(R.id.tab_scroll_view));
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.tab_tabs);
		tab_container = (LinearLayout) mView.findViewById(R.id.container);
		title_bar_title = (TextView) mView.findViewById(R.id.title_bar_title);

		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				isTouch = false;

				if (getOnTabSelectListener() != null)
					getOnTabSelectListener().onTabSelect(checkedId);

				// The old fragment is hidden before the new one is shown, so only one is visible.
				if (lastIdx >= 0) {
					BaseFragment removesub = mList.get(lastIdx);
					hideFragment(removesub);
				}
				BaseFragment fagment = mList.get(checkedId);
				showFragment(fagment);
				lastIdx = checkedId;

				// 让标题滑动
				int toX = checkedId * 2 - 2 < 0 ? 0 : checkedId * 2 - 2;

				// toX is the previous button's child index (checked 2 gives 2, checked 0 gives 0),
				// so the scroll keeps one earlier tab in view.
				int[] subxy = new int[2];
				mRadioGroup.getChildAt(toX).getLocationOnScreen(subxy);

				int[] scrollxy = new int[2];
				mHorizontalScrollView.getLocationOnScreen(scrollxy);
				mHorizontalScrollView.smoothScrollTo(mRadioGroup.getChildAt(toX).getLeft(), mHorizontalScrollView.getTop());

			}
		});
	}

	public int getFullWidthNum() {
		return fullWidthNum;
	}

	public void setFullWidthNum(int fullWidthNum) {
		this.fullWidthNum = fullWidthNum;
	}

	public interface OnLeftListener {
		void leftListener();
	}

	public interface OnRightListener {
		void rightListener();
	}

	public int getDefaultSelect() {
		return defaultSelect;
	}

	public void setDefaultSelect(int defaultSelect) {
		this.defaultSelect = defaultSelect;
	}

	public OnLeftListener getOnLeftListener() {
		return onLeftListener;
	}

	public void setOnLeftListener(OnLeftListener onLeftListener) {
		this.onLeftListener = onLeftListener;
	}

	public OnRightListener getOnRightListener() {
		return onRightListener;
	}

	public void setOnRightListener(OnRightListener onRightListener) {
		this.onRightListener = onRightListener;
	}

	public OnTabSelectListener getOnTabSelectListener() {
		return onTabSelectListener;
	}

	public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
		this.onTabSelectListener = onTabSelectListener;
	}

	public interface OnTabSelectListener {
		void onTabSelect(int source);
	}



	@Override
	public void setViewListener() {
	}

	TextView title_bar_title;
	private String titleBarName = "";

	@Override
	public void initUI() {
		super.initUI();
		// Relies on title_bar_title having been found in viewInit.
		title_bar_title.setText("" + getTitleBarName());
	}

	public String getTitleBarName() {
		return titleBarName;
	}

	/**
	 * Only initUI reads this, so later changes do not update a title already shown.
	 */
	public void setTitleBarName(String titleBarName) {
		this.titleBarName = titleBarName;
	}
}

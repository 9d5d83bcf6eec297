/*
 * Builds a tab strip of radio buttons inside a horizontal scroll view above a paging view, with
 * one button and one page for each fragment given to addTab before the view exists. onCreateView
 * inflates the layout and wires the listeners through viewInit, then onViewCreated runs dataInit
 * once to create buttons, separators and the adapter. Checking a button moves the pager and
 * scrolls the strip. Swiping checks the matching button, calls the fragments' page-out, fetch and
 * position hooks, and switches the sliding menu mode. The shared flags isTouch and isLast record
 * whether a change came from touching the pager and whether a drag ended without settling.
 */
package com.dorvonix.widget;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import android.widget.Toast;

import com.dorvonix.base.BaseFragment;
import com.dorvonix.listener.NetgetIF;
import com.dorvonix.listener.PageOutIF;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.P;
import com.slidingmenu.lib.SlidingMenu;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * new tab 组件
 */
public class TabFragment extends BaseFragment {
	private View mView;
	private TabViewPager mViewPager;
	private HorizontalScrollView mHorizontalScrollView;
	private com.dorvonix.widget.TabAdapter mTabAdapter;
	/**
	 * Position in this list is both the page index and the id of its title button, so the two
	 * always share one order.
	 */
	private List<BaseFragment> mList;// 所有项的数据包括标题和Fragment
	private RadioGroup mRadioGroup;// 标题栏
	private LinearLayout lin_header;

	/**
	 * Number of tabs that split the screen width; 0 makes each tab wrap its text with 20dp side
	 * padding instead.
	 */
	private int fullWidthNum;// 标题/宽度
	private String TAG = "TabFragment";

	private View HeaderView;
	private OnLeftListener onLeftListener;
	private OnRightListener onRightListener;
	/**
	 * True from the start of a drag until the pager reports settling; the idle branch treats a
	 * still-true value as a drag that never settled.
	 */
	private boolean isLast = true;
	/**
	 * Set when the pager is touched and cleared when a title is checked, so onPageSelected checks
	 * a button only for pages reached by swiping.
	 */
	private boolean isTouch;

	private OnTabSelectListener onTabSelectListener;

	/**
	 * Page shown before the current one; it receives pageOut when the selection moves away.
	 */
	BaseFragment lastpage = null;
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
		// viewInit reads its children from mView, so the inflated layout is stored first.
		mView = inflater.inflate(R.layout.fragment_tab, container, false);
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
		// Tabs must be added before this point; with none, no buttons or adapter are created.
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
			// Shown by the idle branch of the scroll listener when no edge listener is set.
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
		// Integer division of the screen width in pixels, e.g. 1080 / 4 = 270 per tab; only
		// reached when fullWidthNum is not 0.
		return DensityUtil.getScreenWidth(getActivity()) / fullWidthNum;
	}

	/**
	 * 获取各项间隔线
	 */
	private View getLine() {
		ImageView line = new ImageView(getActivity());
		line.setImageResource(R.drawable.home_tab_line);
		line.setBackgroundResource(R.color.lightgrey);
		// One pixel wide and full height, placed between neighbouring title buttons.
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

		// Hides the radio circle so only text colour and background mark the selection.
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
		// The id equals the list index, which is how findViewById(position) and onCheckedChanged
		// map between buttons and pages.
		view.setId(index);

		int padding = DensityUtil.dip2px(getActivity(), 20);

		// With 0 the strip can grow wider than the screen and scroll; otherwise the tabs split the
		// screen width evenly.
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
		// Children alternate button and separator, so button i sits at child index 2*i; three tabs
		// give five children with buttons at 0, 2 and 4.
		for (int i = 0; i < mList.size(); i++) {
			mRadioGroup.addView(getTab(mList.get(i).getTitle(), i));
			if (i != mList.size() - 1) {
				mRadioGroup.addView(getLine());
			}
		}
		// Checking the default button fires onCheckedChanged, which already moves the pager; a
		// default not below the tab count is skipped.
		if (mList.size() > getDefaultSelect())
			((RadioButton) mRadioGroup.findViewById(getDefaultSelect())).setChecked(true);

		mTabAdapter = new com.dorvonix.widget.TabAdapter(getChildFragmentManager(), mList);

		mViewPager.setAdapter(mTabAdapter);
		// A limit equal to the tab count keeps every page attached rather than only the neighbours
		// of the current one.
		mViewPager.setOffscreenPageLimit(mList.size());
		mViewPager.setCurrentItem(getDefaultSelect());
	}

	@Override
	public void updateUI() {
	}

	/**
	 * 添加header
	 * 
	 * @param view
	 */
	public void setHeader(View view) {
		// Read only in viewInit, so a header must be set before the view is created to appear.
		HeaderView = view;
	}

	private void viewInit() {
		lin_header = (LinearLayout) mView.findViewById(R.id.lin_header);
		mHorizontalScrollView = ((HorizontalScrollView) mView.findViewById(R.id.tab_scroll_view));
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.tab_tabs);
		mViewPager = (TabViewPager) mView.findViewById(R.id.tab_viewpager);
		// A header given to setHeader is placed in lin_header when the layout has that container.
		if (lin_header != null && HeaderView != null) {
			// A header kept from an earlier view of this fragment leaves its old layout first.
			if (HeaderView.getParent() != null) {
				((ViewGroup) HeaderView.getParent()).removeView(HeaderView);
			}
			lin_header.addView(HeaderView);
		}
		// Returns false, so the scroll view still handles its own touches.
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks the coming page change as a swipe; returning false lets the pager scroll
				// normally.
				isTouch = true;
				return false;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onTabSelectListener != null) {
					onTabSelectListener.onTabSelect(position);
				}
				try {
					// Only for swipes; a change started by a title click already has its button
					// checked.
					if (isTouch) {
						((RadioButton) mRadioGroup.findViewById(position)).setChecked(true);
					}

					int currentItem = mViewPager.getCurrentItem();
					final BaseFragment obj = mList.get(currentItem);
					if (lastIdx >= 0) {
						P.debugi(TAG, "lastIdx....." + lastIdx);
					}
					// The page being left is told first; then the new page fetches data if it
					// implements NetgetIF, and notifyPostionChange runs one second later on the
					// handler.
					if (lastpage != null && lastpage instanceof PageOutIF) {
						((PageOutIF) lastpage).pageOut();
					}
					if (obj != null) {
						if (obj instanceof NetgetIF) {
							((NetgetIF) obj).netGet();
						}
						getTAIF().getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								obj.notifyPostionChange();
							}
						}, 1000);
					}
					lastpage = obj;
					lastIdx = position;
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The menu opens from the left with full-screen touch only on the first page
					// and from the right only on the last; middle pages turn menu touch off. With
					// one tab, position 0 takes the first branch.
					if (getTAIF().getmHelper() != null && getTAIF().getmHelper().getSlidingMenu() != null)

					{
						int lastPostion = mList.size() - 1;
						if (position == 0) {
							getTAIF().getmHelper().getSlidingMenu().setMode(SlidingMenu.LEFT);
							getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						} else if (position == lastPostion) {
							getTAIF().getmHelper().getSlidingMenu().setMode(SlidingMenu.RIGHT);
							getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						} else {
							getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The idle branch acts only when the last drag reached idle with no settling state
				// in between; it then calls the right or left listener, or shows the edge toast,
				// on the last or first page.
				int currentItem = mViewPager.getCurrentItem();
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// The pager is in an idle, settled state. The manager
						// has finished scrolling
						// 当前处于最后一页时提示
					if (isLast) {
						// The last page is tested before the first, so with a single page only the
						// right action runs.
						if (currentItem == mViewPager.getChildCount() - 1) {
							if (null != onRightListener) {
								onRightListener.rightListener();
							} else {
								toastRight.show();
							}
						} else if (currentItem == 0) {// 当前处于第一页时提示
							if (null != onLeftListener) {
								onLeftListener.leftListener();
							} else {
								toastLeft.show();
							}
						}
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// A page is currently being dragged by the user
					isLast = true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// The screen in an in idle state and a page is
						// currently animating
					isLast = false;
					break;
				default:
					break;
				}
			}

		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				// Clearing isTouch stops the resulting page change from re-checking a button. toX
				// below is the child index of the previous button, since button i is child 2*i:
				// checked 3 gives child 4, checked 0 stays 0, so one earlier tab stays in view.
				isTouch = false;

				// 选中那个标题,对应跳转到那一页去
				mViewPager.setCurrentItem(checkedId);

				// 让标题滑动
				int toX = checkedId * 2 - 2 < 0 ? 0 : checkedId * 2 - 2;

				int[] subxy = new int[2];
				mRadioGroup.getChildAt(toX).getLocationOnScreen(subxy);

				int[] scrollxy = new int[2];
				mHorizontalScrollView.getLocationOnScreen(scrollxy);

				// Scrolls to the left edge of that child; a horizontal scroll view moves only
				// along x.
				mHorizontalScrollView.smoothScrollTo(mRadioGroup.getChildAt(toX).getLeft(), mHorizontalScrollView.getTop());

			}
		});
	}

	public int getFullWidthNum() {
		return fullWidthNum;
	}

	/**
	 * Read while dataInit builds the tabs, so later changes do not resize existing buttons.
	 */
	public void setFullWidthNum(int fullWidthNum) {
		this.fullWidthNum = fullWidthNum;
	}

	public interface OnLeftListener {
		void leftListener();
	}

	public interface OnRightListener {
		void rightListener();
	}

	/**
	 * 设置当前选中页
	 * 
	 * @param source
	 */
	public void setCurrentPage(int source) {
		// Indices at or past the tab count are only logged. Checking the button also fires
		// onCheckedChanged, which sets the same item again and scrolls the strip. Needs dataInit
		// to have built the buttons.
		if (source < mList.size()) {
			mViewPager.setCurrentItem(source);
			((RadioButton) mRadioGroup.findViewById(source)).setChecked(true);
			P.debug(TAG, "setCurrentPage=" + source);
		} else {
			P.debug(TAG, "setCurrentPage=" + source + " pagesize=" + mList.size());
		}
	}

	public int getDefaultSelect() {
		return defaultSelect;
	}

	/**
	 * Read only in dataInit, so it must be set before the view is created.
	 */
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
}

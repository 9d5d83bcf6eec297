/*
 * Builds a bottom tab bar of radio buttons inside a horizontal scroll view and ties it to a pager
 * of child fragments. Callers queue pages with addTab before the view exists, and onViewCreated
 * then runs dataInit, which makes one button per page, using the page index as the button id, and
 * attaches the adapter. The bar and the pager keep each other in step through the isTouch flag.
 * Page selection also calls pageOut on the page left behind, netGet on the new page, and switches
 * the sliding menu mode. fullWidthNum and defaultSelect must be set before dataInit runs for them
 * to take effect.
 */
package com.dorvonix.widget;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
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

public class TabBottomFragment extends BaseFragment {
	private String TAG = "TabFragment";
	private View mView;
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private TabViewPager mViewPager;
	private TabAdapter mTabAdapter;

	/**
	 * Pages in tab order; a page's index is both its pager position and its button id. It stays
	 * null until the first addTab.
	 */
	private List<BaseFragment> mList;
	private OnLeftListener onLeftListener;
	private OnRightListener onRightListener;
	private Toast toastLeft, toastRight;
	private OnTabSelectListener onTabSelectListener;

	/**
	 * Set true when a drag starts and false once the pager settles, so reaching idle while still
	 * true means the drag ended without the pager settling onto a page.
	 */
	private boolean isLast = true;
	/** 计算总共显示几个Tab */
	private int fullWidthNum;
	/**
	 * Index of the page and button chosen in dataInit; it is ignored if it is not below the page
	 * count.
	 */
	private int defaultSelect = 0;
	/**
	 * True after a touch on the pager and false after a button check, so onPageSelected knows
	 * whether the bar still needs updating.
	 */
	private boolean isTouch;

	/**
	 * Returns the inflated root view, which is null until onCreateView has run.
	 */
	public View TestGetView() {
		return mView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_tab_bottom, container, false);
		// Runs before dataInit can be reached, because dataInit needs mRadioGroup and mViewPager
		// to be bound.
		viewInit();
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Tabs are built only from pages added before this point, since addTab alone never touches
		// the views.
		if (mList != null && mList.size() != 0) {
			dataInit();// 传进来了page则直接进行处理
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The catch lets activity creation go on if the toasts can't be made, leaving both fields
		// null.
		try {
			toastLeft = XToast.getInstance().makeFailToast("最左边");
			toastRight = XToast.getInstance().makeFailToast("最右边");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void updateUI() {

	}

	public void addTab(BaseFragment f) {
		if (mList == null) {
			mList = new ArrayList<BaseFragment>();
		}
		mList.add(f);
	}

	/**
	 * Splits the screen evenly and drops any remainder, so 1080 px over 4 tabs gives 270 px, and
	 * over 7 tabs gives 154 px with 2 px unused.
	 */
	private int getTabWidth() {
		return DensityUtil.getScreenWidth(getActivity()) / fullWidthNum;
	}

	/**
	 * Builds a vertical divider one pixel wide that fills the parent's height.
	 */
	private View getLine() {
		ImageView iv = new ImageView(getActivity());
		iv.setImageResource(R.drawable.home_tab_line);
		iv.setBackgroundResource(R.color.lightgrey);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		iv.setLayoutParams(layoutParams);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return iv;
	}

	private View getTab(String str, int i) {
		XRadioButton rb = new XRadioButton(getActivity());
		rb.setButtonDrawable(android.R.color.transparent);
		// Index i selects the icon from rbchedk, so it must be below that array's length of four.
		Drawable drawable = getTAIF().getContext().getResources().getDrawable(rbchedk[i]);
		int left = 0;
		int top = ct.getResources().getDimensionPixelSize(R.dimen.main_tab_top);
		int right = ct.getResources().getDimensionPixelSize(R.dimen.main_tab_right);
		int bottom = ct.getResources().getDimensionPixelSize(R.dimen.main_tab_bottom);
		// setBounds takes edge coordinates, not sizes, so the icon spans 0 to right horizontally
		// and top to bottom vertically.
		drawable.setBounds(left, top, right, bottom);
		// Only the first tab gets setBageNum(0); every other index falls through to default.
		switch (i) {
		case 0:
			rb.setBageNum(0);
			break;

		default:
			break;
		}
		rb.setCompoundDrawables(null, drawable, null, null);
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
		rb.setTextColor(cl);
		float size = ct.getResources().getDimension(R.dimen.main_tab_text_size);
		rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		rb.setBackgroundResource(R.drawable.tab_bottom_selector);
		rb.setText(str);
		rb.setGravity(Gravity.CENTER);
		// The id equals the index, which is what lets findViewById(index) and onCheckedChanged map
		// between buttons and pages.
		rb.setId(i);
		int padding = DensityUtil.dip2px(getActivity(), 20);
		// When fullWidthNum is 0, each tab wraps its text with 20 dp of side padding and the bar
		// can scroll; otherwise each tab takes a fixed share of the screen width.
		if (fullWidthNum == 0) {
			rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));
			rb.setPadding(padding, 0, padding, 0);
		} else {
			rb.setLayoutParams(new RadioGroup.LayoutParams(getTabWidth(), RadioGroup.LayoutParams.MATCH_PARENT));
		}
		return rb;
	}

	private final int[] rbchedk = { R.drawable.rb_tab_bottom_quest, R.drawable.rb_tab_bottom_vedio, R.drawable.rb_tab_bottom_hot, R.drawable.rb_tab_bottom_mine };

	public void dataInit() {
		P.debug(TAG, "dataInit");
		// Every call appends another full set of buttons, so a second call leaves duplicate ids in
		// the group.
		for (int i = 0; i < mList.size(); i++) {
			mRadioGroup.addView(getTab(mList.get(i).getTitle(), i));
		}
		// Checking the button fires onCheckedChanged, which also moves the pager. With 3 pages and
		// defaultSelect 3 this step is skipped.
		if (mList.size() > getDefaultSelect()) {
			((RadioButton) mRadioGroup.findViewById(getDefaultSelect())).setChecked(true);
		}

		mTabAdapter = new TabAdapter(getChildFragmentManager(), mList);
		mViewPager.setAdapter(mTabAdapter);
		// A limit equal to the page count keeps every page alive instead of rebuilding it on
		// revisit.
		mViewPager.setOffscreenPageLimit(mList.size());
		mViewPager.setCurrentItem(getDefaultSelect());
	}

	/**
	 * Holds the previously selected page so that pageOut can be called on it when the next page is
	 * selected.
	 */
	BaseFragment lastpage = null;

	int lastIdx = -1;

	private void viewInit() {
		mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.tab_scroll_view);
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.tab_tabs);
		mViewPager = (TabViewPager) mView.findViewById(R.id.tab_viewpager);
		// Returning false leaves the scroll view's own scrolling untouched.
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks the next page selection as coming from a swipe, so the bar is updated to
				// match it.
				isTouch = true;
				return false;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if (onTabSelectListener != null) {
					onTabSelectListener.onTabSelect(index);
				}
				try {
					// After a tab click, isTouch is already false and the button is already
					// checked, so this step is skipped.
					if (isTouch) {
						((RadioButton) mRadioGroup.findViewById(index)).setChecked(true);
					}
					int currentPostion = mViewPager.getCurrentItem();
					final BaseFragment f = mList.get(currentPostion);
					if (lastIdx >= 0) {
						P.debugi(TAG, "lastIdx....." + lastIdx);
					}

					// instanceof is false for null, so the first selection skips pageOut.
					if (lastpage != null && lastpage instanceof PageOutIF) {
						PageOutIF pageout = (PageOutIF) (lastpage);
						pageout.pageOut();
					}

					if (f != null) {
						if (f instanceof NetgetIF) {
							NetgetIF netget = (NetgetIF) f;
							netget.netGet();
						}
						// notifyPostionChange runs one second later on the handler from getTAIF,
						// using the page captured in f.
						getTAIF().getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								f.notifyPostionChange();
							}
						}, 1000);
					}
					lastpage = f;
					lastIdx = index;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (getTAIF().getmHelper() != null) {
						if (getTAIF().getmHelper().getSlidingMenu() != null) {
							// Index 0 opens the left menu and the last index opens the right one.
							// With a single page only the left branch runs, because index 0
							// matches first.
							int lastPostion = mList.size() - 1;
							// 首页和末页允许滑出侧边菜单，中间页面不允许
							if (index == 0) {
								getTAIF().getmHelper().getSlidingMenu().setMode(SlidingMenu.LEFT);
								getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
							} else if (index == lastPostion) {
								getTAIF().getmHelper().getSlidingMenu().setMode(SlidingMenu.RIGHT);
								getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
							} else {
								getTAIF().getmHelper().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int index, float offset, int gap) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				int currentPostion = mViewPager.getCurrentItem();
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
					if (isLast) {// 在最后一页的时候再滑动才触发
						// This compares against the pager's child view count rather than
						// mList.size().
						if (currentPostion == (mViewPager.getChildCount() - 1)) {
							if (onRightListener != null) {
								onRightListener.rightListener();
							} else {
								if (toastRight.getView().isShown()) {
								} else {
								}
							}
						} else if (currentPostion == 0) {
							if (onLeftListener != null) {
								onLeftListener.leftListener();
							} else {
								if (toastLeft.getView().isShown()) {
								} else {
								}
							}
						}
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 正在滑动
					// A new drag re-arms the edge check for the next idle state.
					isLast = true;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 手指抬起，自动滚到当前页面的时候
					// Settling means the pager is moving to a page, so the idle state that follows
					// does not count as an edge pull.
					isLast = false;
					break;
				default:
					break;
				}
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing the flag stops onPageSelected from checking this button again while
				// this change is being handled.
				isTouch = false;

				// Selecting a new item triggers onPageSelected, which updates lastpage and the
				// sliding menu.
				mViewPager.setCurrentItem(checkedId);

				int drawabeWidthPadding = checkedId * 2 - 2;
				int findex = 0;
				findex = checkedId;
				// RadioGroup reports -1 when the check is cleared, and that is raised to 0 so
				// getChildAt has a valid child.
				if (findex < 0) {
					findex = 0;
				}
				int[] subxy = new int[2];
				mRadioGroup.getChildAt(findex).getLocationOnScreen(subxy);
				int[] scrollxy = new int[2];
				mHorizontalScrollView.getLocationOnScreen(scrollxy);
				// The bar scrolls so that the chosen tab's left edge sits at the start of the
				// visible area.
				mHorizontalScrollView.smoothScrollTo((int) mRadioGroup.getChildAt(findex).getLeft(), mHorizontalScrollView.getTop());
			}
		});
	}

	public int getFullWidthNum() {
		return fullWidthNum;
	}

	public void setFullWidthNum(int fullWidthNum) {
		this.fullWidthNum = fullWidthNum;
	}

	public void setCurrentPage(int position) {

		// Positions past the number of tabs are only logged, with no page change.
		if (position < mList.size()) {
			// Checking the button afterwards fires onCheckedChanged, which sets the same pager
			// item again and scrolls the bar.
			mViewPager.setCurrentItem(position);
			((RadioButton) mRadioGroup.findViewById(position)).setChecked(true);
			P.debug(TAG, "setCurrentPage=" + position);
		} else {
			P.debug(TAG, "setCurrentPage=" + position + " pagesize=" + mList.size());
		}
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

	@Override
	public void intentData(Bundle data) {

	}

	/**
	 * Called on each page selection, before the tab bar and the pages react.
	 */
	public interface OnTabSelectListener {
		/** 滑动到新的页面 **/
		public void onTabSelect(int currentPage);
	}

	/**
	 * Called when the pager comes to rest on the first page after a drag that did not settle.
	 */
	public interface OnLeftListener {
		/** 左边 **/
		public void leftListener();
	}

	/**
	 * Called when the pager comes to rest on the page at the last child position after a drag that
	 * did not settle.
	 */
	public interface OnRightListener {
		/** 右边 **/
		public void rightListener();
	}

}

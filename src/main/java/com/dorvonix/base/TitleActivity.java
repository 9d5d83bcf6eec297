/*
 * An abstract activity base that inflates a shared title-bar layout, lets subclasses fill its
 * content area, and routes dialogs and progress indicators through a main-looper Handler. onCreate
 * inflates and wires the layout, creates the handler, then calls intentData and addFragment;
 * onStart calls findViews and setViewListener on every start but initUI only on the first.
 * showSpanDialog, showProgress and hideProgress post messages that handleMessage turns into
 * fragment dialogs, and the same switch reacts to HttpBaseManager network messages by showing or
 * clearing an error screen whose click retries through the manager given to setHttpManager. Once
 * createSlidingMenu runs, a SlidingActivityHelper wraps the layout, and the lifecycle, lookup and
 * key overrides forward to it only while it is non-null.
 */
package com.dorvonix.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.fragment.LeftSlidingMenuFragment;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.widget.TitleLoadView;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivityHelper;
import com.ui.dialog.DialogData;
import com.ui.dialog.XDialog;
import com.ui.dialog.XProgressDialog;
import com.ralrodex.yyg.R;
import com.dalridor.event.AbsEvent;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.text.CreateSSIF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class TitleActivity extends BaseActivity implements
		TitleActivityIF, Callback {
	/**
	 * These message codes share handleMessage's switch with HttpBaseManager.NET_FAIL and NET_COME,
	 * so a new code must differ from all of them or the switch will not compile.
	 */
	public static final int DIALOG_ONE_BUT = 0, SHOW_LOAD = 3, HIDE_LOAD = 4;
	/**
	 * Screen width and height read once from the application in onCreate and never refreshed
	 * afterwards.
	 */
	public int SW, SH;
	public SlidingActivityHelper mHelper;
	/**
	 * Set to the activity in onCreate; setContext replaces it, and that also changes the context
	 * used by the keyboard helpers and by addRightView's dip conversion.
	 */
	public Context context;
	/**
	 * Null until onCreate reaches its creation, so posting through getHandler, showProgress or
	 * stopTitleLoad before that point cannot work.
	 */
	private Handler handler;
	private LinearLayout contentlayout;
	private LinearLayout leftlayout;
	private LinearLayout rightlayout;
	private RelativeLayout titlelayout;
	private TextView title;
	TitleLoadView title_load;
	RelativeLayout error_layout;
	ImageView error_icon;
	TextView error_text;
	public UserMode user;
	/**
	 * Root of the inflated title layout; createSlidingMenu hands this same view to the helper as
	 * the content above the menu.
	 */
	private View m_view = null;
	/**
	 * Overlay darkened and shown while the sliding menu is open, hidden again when it closes.
	 */
	private LinearLayout cover;
	/**
	 * Stays null unless setHttpManager is called, in which case clicks on the error screen do
	 * nothing.
	 */
	private HttpBaseManager httpmanager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
		user = MyApplication.curApp().getCurUser();
		// Inflated with no parent and kept in a field because the sliding helper later needs the
		// exact root view.
		m_view = getLayoutInflater().inflate(R.layout.activity_title, null);
		setContentView(m_view);
		// Views are bound before intentData and addFragment run, so subclasses can already call
		// setTitle or setLeftMenu from those hooks.
		initView();
		// Created before the subclass hooks so that they may already post dialog or progress
		// messages.
		handler = new Handler(getMainLooper(), this);
		intentData(savedInstanceState);
		addFragment();
	}

	/**
	 * Every progress dialog shown since the last HIDE_LOAD; that message dismisses the visible
	 * ones and empties the list.
	 */
	private List<XProgressDialog> pdialist = new ArrayList<XProgressDialog>();
	/**
	 * Guards initUI so it runs once per activity instance, not on each return to the foreground.
	 */
	boolean isfirst = true;

	@Override
	protected void onStart() {
		super.onStart();
		// Run on every onStart, so listeners are set again each time the activity becomes visible.
		findViews();
		setViewListener();
		if (isfirst) {
			initUI();
			isfirst = false;
		}
	}

	public void setContentLayoutBg(int color) {
		contentlayout.setBackgroundColor(color);
	}

	public void initUI() {

	}

	private void initView() {
		contentlayout = (LinearLayout) findViewById(R.id.content);
		titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
		leftlayout = (LinearLayout) findViewById(R.id.title_bar_left);
		rightlayout = (LinearLayout) findViewById(R.id.title_bar_right);
		title = (TextView) findViewById(R.id.title_bar_title);
		cover = (LinearLayout) findViewById(R.id.cover);
		error_layout = (RelativeLayout) findViewById(R.id.error_layout);
		error_icon = (ImageView) findViewById(R.id.error_icon);
		error_text = (TextView) findViewById(R.id.error_text);
		title_load = (TitleLoadView) findViewById(R.id.title_load);
		// 设置标题高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titlelayout
				.getLayoutParams();
		// Title bar height is 7.2% of screen height; for a height of 1920 px that gives (int)
		// 138.24, so 138 px.
		params.height = (int) (MyApplication.curApp().getSH() * 0.072f);
		titlelayout.setLayoutParams(params);
		// 错误屏幕的点击事件
		error_layout.setOnClickListener(errorclick);
	}

	@Override
	public void setHttpManager(HttpBaseManager httpmanager) {
		this.httpmanager = httpmanager;
	}

	@Override
	public void startTitleLoad() {
		title_load.startLoad();
	}

	@Override
	public void startTitleLoad(int timeout) {
		title_load.startLoad(timeout);
	}

	@Override
	public void stopTitleLoad() {
		try {
			// The loader stops one second after the call, so it stays visible at least that long;
			// any exception from posting is printed and ignored.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					title_load.stopLoad();
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void showError(int iconres, String text) {
		// Swaps the content for the error screen; hideError performs the reverse swap.
		contentlayout.setVisibility(View.GONE);
		error_layout.setVisibility(View.VISIBLE);
		error_icon.setImageResource(iconres);
		// Concatenating with an empty string makes a null text appear as the word null rather than
		// throwing.
		error_text.setText("" + text);
	}

	@Override
	public void hideError() {
		contentlayout.setVisibility(View.VISIBLE);
		error_layout.setVisibility(View.GONE);
	}

	@Override
	public void addContentView(View mView) {
		// Each call appends another child to the content layout; nothing is ever removed here.
		contentlayout.addView(mView);
	}

	@Override
	public void hideTitlelayout() {
		titlelayout.setVisibility(View.GONE);
	}

	@Override
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setTitle(String title) {
		this.title.setText("" + title);
	}

	/**
	 * 设置值到Fragment
	 * 
	 * @param fragment
	 * @param key
	 * @param data
	 */
	public void addFragmentData(BaseFragment fragment, String key,
			Serializable data) {
		// A fresh Bundle replaces any earlier arguments, so only the last key and value set this
		// way survive.
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, data);
		fragment.setArguments(bundle);
	}

	/**
	 * 
	 * @param css
	 *            控制器
	 * @param ok
	 *            用户点击ok的事件
	 * @param cancel
	 *            顶级cancel的事件
	 * @param iscancel
	 *            是否可以取消
	 */
	@Override
	public void showSpanDialog(CreateSSIF css, AbsEvent ok, AbsEvent cancel,
			boolean iscancel) {
		// Building the data here and sending it to the main-looper handler means the dialog
		// fragment is always shown on the UI thread, whatever thread calls this.
		Message msg = new Message();
		DialogData dd = new DialogData();
		dd.setCon("showSpanDialog ERROR");
		dd.setSpanFactory(css);
		dd.setOkevent(ok);
		dd.setCancelevent(cancel);
		dd.setIscancel(iscancel);
		msg.obj = dd;
		msg.what = DIALOG_ONE_BUT;
		getHandler().sendMessage(msg);
	}

	/**
	 * 设置值到FragmentDialog
	 * 
	 * @param con
	 *            提示的文字
	 * @param iscancel
	 *            是否可以用户点击返回按钮，取消
	 * @param timeouts
	 *            超时取消的毫秒数
	 */
	@Override
	public void showProgress(String con, boolean iscancel, long timeouts) {
		// Each call queues a new dialog, so two calls without a hideProgress in between leave two
		// dialogs on screen until the next HIDE_LOAD.
		Message msg = new Message();
		DialogData dd = new DialogData();
		dd.setCon(con);
		dd.setIscancel(iscancel);
		dd.setTimeouts(timeouts);
		msg.obj = dd;
		msg.what = SHOW_LOAD;
		getHandler().sendMessage(msg);
	}

	/**
	 * 设置值到FragmentDialog
	 * 
	 * @param con
	 *            提示的文字
	 * @param iscancel
	 *            是否可以用户点击返回按钮，取消
	 * @param timeouts
	 *            超时取消的毫秒数
	 * @param timeoutinfo
	 *            超时取消提示的文字
	 */
	@Override
	public void showProgress(String con, boolean iscancel, long timeouts,
			String timeoutinfo) {
		Message msg = new Message();
		DialogData dd = new DialogData();
		dd.setCon(con);
		dd.setIscancel(iscancel);
		dd.setTimeouts(timeouts);
		dd.setTimeoutInfo(timeoutinfo);
		msg.obj = dd;
		msg.what = SHOW_LOAD;
		getHandler().sendMessage(msg);
	}

	/**
	 * 隐藏进度条
	 */
	@Override
	public void hideProgress() {
		Message msg = new Message();
		msg.what = HIDE_LOAD;
		// Sent one second late, so a SHOW_LOAD queued within that second is handled first and is
		// already in the list when this hide runs.
		getHandler().sendMessageDelayed(msg, 1000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message code returns true below, so no message is passed on to another handler.
		switch (msg.what) {
		case DIALOG_ONE_BUT:
			try {
				// A failing cast or fragment show is printed and swallowed, and the dialog is then
				// simply not shown.
				DialogData dd = (DialogData) msg.obj;
				XDialog.newInstance(dd).show(getSupportFragmentManager(),
						"dialog");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SHOW_LOAD:
			try {
				DialogData dd = (DialogData) msg.obj;
				XProgressDialog pdDialog = XProgressDialog.newInstance(dd);
				pdDialog.show(getSupportFragmentManager(), "progressdialog");
				// Recorded only after show succeeds, so a dialog that threw is never tracked for
				// dismissal.
				pdialist.add(pdDialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case HIDE_LOAD:
			// While the activity is finishing nothing is dismissed and the list is kept as it is.
			if (!isFinishing()) {
				try {
					for (XProgressDialog pditem : pdialist) {
						if (pditem != null) {
							if (pditem.isVisible()) {
								pditem.clearHandler();
								// dismissAllowingStateLoss lets the dismissal proceed even after
								// the activity state has been saved.
								pditem.dismissAllowingStateLoss();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pdialist.clear();
			}
			break;

		// Expects msg.obj to be a VolleyError; its text is appended to the retry prompt shown on
		// the error screen.
		case HttpBaseManager.NET_FAIL:
			hideProgress();
			VolleyError ve = (VolleyError) msg.obj;
			showError(R.drawable.ic_launcher, "网络异常点击重试[" + ve.toString() + "]");
			break;
		// A successful response restores the content view and schedules the progress dialogs to
		// close.
		case HttpBaseManager.NET_COME:
			hideError();
			hideProgress();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 错误页面重试点击
	 */
	OnClickListener errorclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows a cancelable progress dialog with a 30000 ms timeout before asking the manager
			// to retry.
			if (httpmanager != null) {
				showProgress("", true, 30000);
				httpmanager.reTry();
			}
		}
	};

	/**
	 * 设置左按钮标题
	 * 
	 * @param name
	 */
	@Override
	public void setLeftMenuName(String name) {
		try {
			// Looks only inside the left layout for the id that setLeftMenu assigns; if no left
			// menu was added the lookup is null and the exception is printed.
			TextView textview = (TextView) leftlayout
					.findViewById(R.id.leftmenuname);
			textview.setText("" + name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加左按钮
	 * 
	 * @param mHome
	 */
	@Override
	public void setLeftMenu(final String mHome, int leftres,
			View.OnClickListener onClickListener) {

		TextView mTextView = new TextView(this);
		mTextView.setId(R.id.leftmenuname);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setGravity(Gravity.CENTER);

		// Text, size, colour and padding are applied only for non-empty text; otherwise the button
		// shows just its icon.
		if (mHome != null && mHome.length() != 0) {
			mTextView.setMaxLines(1);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);
			mTextView.setText(mHome);
			mTextView.setTextSize(16f);
			mTextView.setTextColor(Color.WHITE);
			int padright = 10;
			// Longer labels get a wider right padding; for example "Back" has four characters, so
			// it gets 50 dp on the right instead of 10.
			if (mHome != null && mHome.length() > 2) {
				padright = 50;
			}
			mTextView.setPadding(DensityUtil.dip2px(this, 10),
					0, DensityUtil.dip2px(this, padright), 0);
		}
		// A zero resource falls back to the back drawable, so the left button always carries an
		// icon.
		if (leftres != 0) {
			mTextView.setCompoundDrawablesWithIntrinsicBounds(leftres, 0, 0, 0);
		} else {
			mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back,
					0, 0, 0);
		}
		mTextView.setBackgroundResource(R.drawable.title_bar_btn_selector);
		// Without a listener, a click finishes the activity, which suits a back button.
		if (onClickListener != null) {
			mTextView.setOnClickListener(onClickListener);
		} else {
			mTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		}
		// Each call appends another button, so calling this twice leaves two left buttons.
		leftlayout.addView(mTextView);
	}

	/**
	 * 增加右按钮图像
	 * 
	 * @param res
	 * @param onClickListener
	 */
	@Override
	public void addRightView(int res, View.OnClickListener onClickListener) {
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(res);
		imageView.setBackgroundResource(R.drawable.title_bar_btn_selector);
		// 15 dp of padding on both sides widens the touch area beyond the image itself.
		int left_right = DensityUtil.dip2px(getContext(), 15);
		imageView.setPadding(left_right, 0, left_right, 0);
		imageView.setClickable(true);
		imageView.setOnClickListener(onClickListener);
		rightlayout.addView(imageView);
	}

	/**
	 * 增加右按钮，图片
	 * 
	 * @param res
	 * @param name
	 * @param onClickListener
	 */
	@Override
	public void addRightImageButton(int res, String name,
			View.OnClickListener onClickListener) {
		ImageButton but = new ImageButton(this);
		int left_right = DensityUtil.dip2px(getContext(), 15);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = left_right;
		but.setLayoutParams(layoutParams);
		// The resource is used as the background, not as the image, and the button also gets a 15
		// dp right margin.
		but.setBackgroundResource(res);
		but.setPadding(left_right, 0, left_right, 0);
		but.setClickable(true);
		but.setOnClickListener(onClickListener);
		rightlayout.addView(but);
	}

	@Override
	public void addRightTextButton(int rightres, String mHome,
			View.OnClickListener onClickListener) {
		TextView mTextView = new TextView(this);
		// Shares the left button's id, but setLeftMenuName searches only the left layout, so it
		// never reaches this view.
		mTextView.setId(R.id.leftmenuname);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setGravity(Gravity.CENTER);

		if (mHome != null && mHome.length() != 0) {
			mTextView.setMaxLines(1);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);
			mTextView.setText(mHome);
			mTextView.setTextSize(16f);
			mTextView.setTextColor(Color.WHITE);
			int padright = 10;
			if (mHome != null && mHome.length() > 2) {
				// Right-side labels longer than two characters get 20 dp of right padding, less
				// than the left button's 50.
				padright = 20;
			}
			mTextView.setPadding(DensityUtil.dip2px(this, 10),
					0, DensityUtil.dip2px(this, padright), 0);
		}
		// Unlike the left button, a zero resource leaves this button without any icon.
		if (rightres != 0) {
			mTextView.setCompoundDrawablesWithIntrinsicBounds(rightres, 0, 0, 0);
		}
		mTextView.setBackgroundResource(R.drawable.title_bar_btn_selector);
		if (onClickListener != null) {
			mTextView.setOnClickListener(onClickListener);
		} else {
			// With no listener supplied, this right button also finishes the activity when
			// clicked.
			mTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		}

		rightlayout.addView(mTextView);
	}

	/**
	 * 显示键盘
	 * 
	 * @param view
	 */
	@Override
	public void showInputWindow(final View view) {
		// Focus and the keyboard request run 500 ms later on the handler rather than at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) TitleActivity.this.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, 0);
			}
		}, 500);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param view
	 */
	@Override
	public void hideInputWindow(final View view) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// Hides through the view's application window token, and only when the input method
		// manager reports it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 软键盘弹起返回
	 * 
	 * @param view
	 * @return
	 */
	@Override
	public boolean keyboardActive(final View view) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void finishActivity() {
		finish();
	}

	@Override
	public void finishActivity(int enterAnim, int exitAnim) {
		finish();
		activitySwitch(enterAnim, exitAnim);
	}

	@Override
	public void activitySwitch(int enterAnimres, int exitAnimres) {
		overridePendingTransition(enterAnimres, exitAnimres);
	}

	@Override
	public void finishActivityUD() {
		activitySwitch(R.anim.activity_close_anim_y,
				R.anim.activity_back_close_anim_y);
	}

	@Override
	public void activitySwitchUD() {
		activitySwitch(R.anim.activity_open_anim_y,
				R.anim.activity_close_anim_y);
	}

	@Override
	public void finishActivityLRBounce() {
		activitySwitch(R.anim.activity_close_anim_x_bounce,
				R.anim.activity_back_close_anim_x_bounce);
	}

	@Override
	public void activitySwitchLRBounce() {
		activitySwitch(R.anim.activity_open_anim_x_bounce,
				R.anim.activity_close_anim_x_bounce);
	}

	public LinearLayout getLeftlayout() {
		return leftlayout;
	}

	/**
	 * Replacing this layout redirects every later left-button call to the new container.
	 */
	public void setLeftlayout(LinearLayout leftlayout) {
		this.leftlayout = leftlayout;
	}

	public LinearLayout getRightlayout() {
		return rightlayout;
	}

	public void setRightlayout(LinearLayout rightlayout) {
		this.rightlayout = rightlayout;
	}

	public View getM_view() {
		return m_view;
	}

	/**
	 * Slide 菜单创建
	 */
	@Override
	public void createSlidingMenu(Bundle savedInstanceState) {
		mHelper = new SlidingActivityHelper(this);
		mHelper.registerAboveContentView(getM_view(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHelper.onCreate(savedInstanceState);
		// Now that the helper exists, this inflates the menu layout and passes it to the helper as
		// the content behind.
		setBehindContentView(R.layout.fragment_leftmenu);
		FragmentTransaction leftFragementTransaction = getSupportFragmentManager().beginTransaction();
		Fragment leftFrag = new LeftSlidingMenuFragment();
		leftFragementTransaction.replace(R.id.main_left_fragment, leftFrag);
		leftFragementTransaction.commit();
		SlidingMenu sm = mHelper.getSlidingMenu();
		sm.setSecondaryMenu(R.layout.fragment_leftmenu);
		sm.setMode(SlidingMenu.LEFT);
		int menuw = (int) (MyApplication.curApp().getSW() * 0.3f);
		// Leaves 30% of the screen width of content showing when the menu is open; a width of 1080
		// px gives 324 px.
		sm.setBehindOffset(menuw);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setFadeEnabled(true);
		sm.setBehindScrollScale(0.333f);
		// Both menus share one open listener, so either one darkens the cover the same way.
		sm.setSecondaryOnOpenListner(slidmenuopenlistener);
		sm.setOnOpenListener(slidmenuopenlistener);
		sm.setOnCloseListener(slidmenucloselistener);
	}

	// 自定义SlidemenuClose
	SlidingMenu.OnCloseListener slidmenucloselistener = new SlidingMenu.OnCloseListener() {
		@Override
		public void onClose() {
			cover.setBackgroundColor(Color.TRANSPARENT);
			cover.setVisibility(View.GONE);
		}
	};

	// 自定义SlidemenuOpen
	SlidingMenu.OnOpenListener slidmenuopenlistener = new SlidingMenu.OnOpenListener() {
		@Override
		public void onOpen() {
			// Semi-transparent black dims the content beneath the open menu.
			cover.setBackgroundColor(0x88000000);
			cover.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mHelper != null)
			mHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		// Falls back to the helper's lookup so views in the menu layout can be found; before
		// createSlidingMenu only this activity's own layout is searched.
		View v = super.findViewById(id);
		if (v != null || mHelper == null)
			return v;
		return mHelper.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mHelper != null)
			mHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Routes layout ids through the View overload so they are inflated without a parent, like
		// the title layout.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View v,
			ViewGroup.LayoutParams params) {
		// These forwarding methods do nothing until createSlidingMenu has created the helper.
		if (mHelper != null)
			mHelper.setBehindContentView(v, params);
	}

	public void toggle() {
		if (mHelper != null)
			mHelper.toggle();
	}

	public void showContent() {
		if (mHelper != null)
			mHelper.showContent();
	}

	public void showMenu() {
		if (mHelper != null)
			mHelper.showMenu();
	}

	public void showSecondaryMenu() {
		if (mHelper != null)
			mHelper.showSecondaryMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
		if (mHelper != null)
			mHelper.setSlidingActionBarEnabled(b);
	}

	@Override
	public SlidingActivityHelper getmHelper() {
		return mHelper;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b;
		if (mHelper == null)
			b = super.onKeyUp(keyCode, event);
		else {
			// The helper sees the key first; only if it does not consume the event does the
			// activity's default handling run.
			b = mHelper.onKeyUp(keyCode, event);
			if (!b)
				b = super.onKeyUp(keyCode, event);
		}
		return b;
	}

	/**
	 * updateUI is never invoked here; intentData and addFragment run once in onCreate, while
	 * findViews and setViewListener run on every onStart.
	 */
	public abstract void updateUI();

	public abstract void setViewListener();

	public abstract void intentData(Bundle bundle);

	public abstract void findViews();

	public abstract void addFragment();

}

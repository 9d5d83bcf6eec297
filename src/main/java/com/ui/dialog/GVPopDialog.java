/*
 * Popup showing a grid of CrowdRomodCodeMode codes. addMenuname appends to gv_list, which the
 * inner adapter holds by reference, and refreshes the title with the running count. The row whose
 * code equals lotterCode is drawn in red. Each show method dims the host activity's window, and
 * any dismissal restores full opacity. Tapping a code dismisses the popup and then reports that
 * code to MenuClickListener.
 */
package com.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonix.mode.CrowdRomodCodeMode;
import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GVPopDialog extends PopupWindow implements AdapterView.OnItemClickListener {
	private Activity mContext = null;
	private int mScreenWidth; // 屏幕宽度
	private int mScreenHeight; // 屏幕高度
	/**
	 * Reused by show to hold the anchor's screen position and bounds, so no new objects are made
	 * on each show.
	 */
	private final int[] mLocation = new int[2];
	private Rect mRect = new Rect();
	protected final int LIST_PADDING = 10;

	public List<Object> objList;
	private MenuClickListener clicklistener;

	/**
	 * -1 and -2 are passed as width and height, and both are applied to the popup as given.
	 */
	public GVPopDialog(Activity context) {
		this(context, -1, -2);
	}

	@SuppressWarnings("deprecation")
	public GVPopDialog(Activity context, int width, int height) {
		super(context);
		try {
			this.mContext = context;
			setFocusable(true);// 可以获得焦点,设置此项富EditText，则可输入内容
			setTouchable(true);// 设置PopupWindow可触摸
			setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
			mScreenWidth = DensityUtil.getScreenWidth(mContext);// 获取屏幕宽度
			mScreenHeight = DensityUtil.getScreenHight(mContext);// 获取屏幕高度
			setWidth(width);
			setHeight(height);
			setBackgroundDrawable(new BitmapDrawable());// 空setBackgroundDrawable,对showAsDropDown没影响,
			setContentView(LayoutInflater.from(mContext).inflate(
					R.layout.dialog_gv, null));
			setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			init();

			// Every way of dismissing, whether OK, an item tap or an outside touch, passes through
			// here and resets the window alpha to 1.
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					setAlp(1.0f);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts as an empty string; a new value reaches rows only when getView next runs for them,
	 * since the setter does not refresh the grid.
	 */
	private String lotterCode = "";

	public String getLotterCode() {
		return lotterCode;
	}

	public void setLotterCode(String lotterCode) {
		this.lotterCode = lotterCode;
	}

	/**
	 * This changes the host activity's window alpha, not the popup's own, and does nothing while
	 * mContext is null.
	 */
	private void setAlp(float alp) {
		if (mContext != null) {
			WindowManager.LayoutParams lp = mContext.getWindow()
					.getAttributes();
			lp.alpha = alp;
			mContext.getWindow().setAttributes(lp);
		}
	}

	private List<CrowdRomodCodeMode> gv_list;

	private GridView gridview;
	private GVPopDialogAdapter adapter;
	private TextView tv_ok;
	private TextView tv_title;

	private void init() {
		gv_list = new ArrayList<CrowdRomodCodeMode>();
		// The adapter keeps the same list object as gv_list, so what addMenuname appends is
		// exactly what the grid counts and draws.
		adapter = new GVPopDialogAdapter(mContext, gv_list);
		gridview = (GridView) getContentView().findViewById(R.id.gridview);
		tv_ok = (TextView) getContentView().findViewById(R.id.tv_ok);
		tv_title = (TextView) getContentView().findViewById(R.id.tv_title);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void addMenuname(CrowdRomodCodeMode menumode) {
		gv_list.add(menumode);
		// For example, after three single adds the title reads 抽奖串号(3).
		tv_title.setText("抽奖串号"+"("+gv_list.size()+")");

	}

	public void addMenuname(List<CrowdRomodCodeMode> menumode) {
		gv_list.addAll(menumode);
		// The count is the total of codes listed.
		tv_title.setText("抽奖串号"+"("+gv_list.size()+")");

	}

	public void show(View view) {
		// The activity is dimmed when the popup shows; dismissal restores it.
		setAlp(0.6f);
		// The popup's x is the screen width minus 10 minus half the popup width; with the default
		// width of -1, integer division gives 0, so x equals the screen width minus 10. y is the
		// anchor's bottom edge on screen.
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());
		showAtLocation(view, Gravity.NO_GRAVITY, mScreenWidth - LIST_PADDING
				- this.getWidth() / 2, mRect.bottom);// 设置layout在PopupWindow中显示的位置
	}

	public void showBottom(View view) {
		// Bottom placement dims slightly less than show and showMiddle, to 0.7 instead of 0.6.
		setAlp(0.7f);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void showMiddle(View view) {
		setAlp(0.6f);
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// dismiss runs first, so the window alpha is already restored when the listener is called;
		// position indexes gv_list directly.
		dismiss();
		if (getClicklistener() != null)
			getClicklistener().onMenuClick(gv_list.get(position));
	}

	public class MenuMode {
		public int iconid = 0;
		public String firstname;
		public String secondame;
		public boolean chooseed = false;
		public int idx;
	}

	public interface MenuClickListener {
		public void onMenuClick( CrowdRomodCodeMode mode);
	}

	public MenuClickListener getClicklistener() {
		return clicklistener;
	}

	public void setClicklistener(MenuClickListener clicklistener) {
		this.clicklistener = clicklistener;
	}

	public class GVPopDialogAdapter extends BaseAdapter {
		private Context con;
		private List<CrowdRomodCodeMode> list = new ArrayList<CrowdRomodCodeMode>();

		public GVPopDialogAdapter(Context con,
				List<CrowdRomodCodeMode> objList) {
			this.con = con;
			this.list = objList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CrowdRomodCodeMode getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick relies only on position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CrowdRomodCodeMode mode = list.get(position);
			ViewHolder holder;
			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(con,
						R.layout.item_gv_popdialog, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon is hidden on every row, including recycled ones.
			holder.icon.setVisibility(View.GONE);

			holder.content.setText(mode.crowdRomodCode + "");
			// A null lotterCode becomes the text "null" through the + "" concatenation; the equals
			// call needs crowdRomodCode to be non-null.
			if (mode.crowdRomodCode.equals(getLotterCode() + "")) {
				holder.content.setTextColor(Color.RED);
			} else {
				holder.content.setTextColor(con.getResources().getColor(
						R.color.defaulttextcolor));
			}
			return convertView;
		}

		class ViewHolder {
			public TextView content;
			public ImageView icon;
		}
	}
}

/*
 * Shows a popup anchored to the bottom of the screen in which the user picks a year, then a month,
 * then a day from three side-by-side lists, and reports the three numbers through a callback. The
 * caller constructs it, calls addContent to build the lists, sets a YearsCallback and calls show.
 * From then on onItemClick drives the steps: it reveals the month list after a year is picked and
 * rebuilds the day list for the picked month. Year, Month, Day and the leap-year flag carry state
 * between clicks, and the host activity's window is dimmed while the popup is open.
 */
package com.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择年月日 弹出框
 * 
 */
public class YmdChooseDialog extends PopupWindow implements AdapterView.OnItemClickListener  {
	//上下文
	private Activity mContext;
	//父视图
	private LinearLayout root;
	//所选年份是否为闰年
	private boolean isr;
	//listview 列表
	private ListView[] listviewarray=null;
	//监听
	private YearsCallback callback;
	//屏幕的宽和高
	private int mScreenWidth,mScreenHeight;
	/**
	 * Receives the chosen date with 1-based month and day; it is called only after a day is
	 * tapped.
	 */
	public interface YearsCallback{
		void callbackYears(int year,int month,int day);
	}
	
	public YmdChooseDialog(Activity context) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public YmdChooseDialog(Activity context, int width, int height){
		super(context);
		// Any exception during setup is only printed, so the popup may be left without content or
		// listeners.
		try {
			this.mContext = context;
			//可获取焦点
			setFocusable(true);
			//内部可触摸
			setTouchable(true);
			//外部可点击
			setOutsideTouchable(true);
			//获取屏幕的高宽
			mScreenWidth = DensityUtil.getScreenWidth(mContext);
			mScreenHeight = DensityUtil.getScreenHight(mContext);
			//设置高宽
			setWidth( width);
			// The popup always takes half the screen height, for example 960 on a screen 1920
			// pixels tall.
			setHeight(mScreenHeight/2);
			//背景透明
			// 设置非背景点击消失
			setBackgroundDrawable(new BitmapDrawable());
			// 初始化根视图
			root = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.dialog_ymdchoose, null);
			//给根视图添加内容
			setContentView(root);
			//设置动画
			setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			//设置屏幕透明
			setAlp(0.6f);
			//监听弹窗消失
			setOnDismissListener(new OnDismissListener() {
				// Restores full window opacity when the popup closes, undoing the 0.6 dim applied
				// on open.
				public void onDismiss(){
					setAlp(1f);
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置屏幕透明
	 * @param alp
	 */
	private void setAlp(float alp) {
		// Alpha is written to the host activity's window attributes, so the whole activity behind
		// the popup is dimmed; nothing happens when no activity was given.
		if (mContext != null) {
			   WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			   lp.alpha = alp; // 0.0-1.0
			   mContext.getWindow().setAttributes(lp);
			}
	}
	
	/**
	 * Formats the current date with the pattern yyyy and parses the result as an int; if parsing
	 * fails, the exception is printed and the default held in iyear is returned.
	 */
	public int getCurYear(){
		Date d = new Date(); 
		SimpleDateFormat f = new SimpleDateFormat("yyyy");
		String date = f.format(d);
		int iyear =2015;
		try {
			iyear = Integer.parseInt(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iyear;
	}
	
	/**
	 * 添加年月日的内容
	 */
	public void addContent(){
		// Must run once, after construction and before show or any click, because onItemClick
		// indexes listviewarray, which is built here; a second call would add a second set of
		// lists to root.
		final int curYear =getCurYear();
		List<List<PopMenuMode>> modelist = new ArrayList<List<PopMenuMode>>();
		List<PopMenuMode> years = new ArrayList<PopMenuMode>();
		// Years count backwards from the current year in 50 entries, so index 0 is this year and
		// index 49 is 49 years earlier.
		for (int i = 0; i < 50; i++) {
			PopMenuMode yearmode = new PopMenuMode();
			yearmode.name=(curYear - i)+"年";
			yearmode.number=curYear - i;
			years.add(yearmode);
		}
		List<PopMenuMode> month = new ArrayList<PopMenuMode>();
		for (int i = 0; i < 12; i++) {
			PopMenuMode monthmode = new PopMenuMode();
			monthmode.name=(i+1)+"月";
			monthmode.number=(i+1);
			month.add(monthmode);
		}
		List<PopMenuMode> day = new ArrayList<PopMenuMode>();
		// The initial day list holds 12 entries; onItemClick replaces its adapter with one sized
		// for the chosen month before the list is shown.
		for (int i = 0; i < 12; i++) {
			PopMenuMode daymode = new PopMenuMode();
			daymode.name=(i+1)+"日";
			daymode.number=(i+1);
			day.add(daymode);
		}
		modelist.add(years);
		modelist.add(month);
		modelist.add(day);
		// Holds one ListView per list in the order years, months, days; the tags TYPE0, TYPE1 and
		// TYPE2 set below are how onItemClick tells them apart.
		listviewarray = new ListView[modelist.size()];
		int i = 0;
		for (List<PopMenuMode> mlist : modelist) {
			ListView mListView = new ListView(mContext);
			mListView.setScrollBarSize(0);
			//设置分隔线
			mListView.setDividerHeight(0);
			mListView.setScrollbarFadingEnabled(false);
			mListView.setVerticalScrollBarEnabled(false);
			//设置监听
			mListView.setOnItemClickListener(this);
			//设置tag
			mListView.setTag("TYPE"+i);
			//父视图
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
			// Each list gets layout weight 1, so the three lists split root's space equally.
			root.addView(mListView,params);
			//初始化adapter
			PopDialogAdapter adapter = new PopDialogAdapter(mContext,mlist);
			//设置adapter
			mListView.setAdapter(adapter);
			//提示数据源发生变化
			adapter.notifyDataSetChanged();
			listviewarray[i] = mListView;
			i++;
		}
		//默认控制其他两个listview不可见
		listviewarray[1].setVisibility(View.GONE);
		// Together with the month list hidden above, this leaves only the year list visible at
		// first; each later list appears once the earlier column is picked.
		listviewarray[2].setVisibility(View.GONE);
	}
	
	/**
	 * 显示pop
	 * @param view
	 */
	public void show(View view){
		// Dims the activity again because the last dismiss restored full opacity.
		setAlp(0.6f);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	private int Year,Month,Day;
	//判断是否为闰年
	private boolean checkRN(int year){
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so a year divisible
		// by 100 but not by 400 is not leap.
		if ((year%4==0&&year%100!=0)||(year%400==0)) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 重置listview 的选中状态
	 * @param listview
	 */
	private void resetListSelect(ListView listview){
		// Clears the ischoose mark on every item of the given list and refreshes it; the year
		// branch uses this to drop the old month highlight.
		PopDialogAdapter adapter = (PopDialogAdapter) listview.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			PopMenuMode item = adapter.getItem(i);
			item.ischoose=false;
		}
		adapter.notifyDataSetChanged();
	}
	
	public YearsCallback getCallback() {
		return callback;
	}

	public void setCallback(YearsCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 根据列表的tag区分年、月、日的选择
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// idx is the 1-based row, which equals the month number because the month list holds 1 to
		// 12 in order.
		int idx = position + 1;
		ListView listview = (ListView) parent;
		PopDialogAdapter adapter = (PopDialogAdapter) listview.getAdapter();
		// Joining with an empty string turns the Object tag into a String; the tag set in
		// addContent decides which column was tapped.
		final String tag = "" + listview.getTag();
		//若选择了years
		if (tag.equals("TYPE0")) {
			// Picking a year clears the month and day, records whether the year is leap for
			// February's length, shows the month list, hides the day list and clears the old month
			// highlight.
			Year=adapter.getItem(position).number;
			Month=0;
			Day = 0;
			isr = checkRN(adapter.getItem(position).number);
			listviewarray[1].setVisibility(View.VISIBLE);
			listviewarray[2].setVisibility(View.GONE);
			resetListSelect(listviewarray[1]);
		}else if(tag.equals("TYPE1")){//若选择了month
			Month = adapter.getItem(position).number;
			Day = 0;
			int totalday;
			// Days per month: for example, idx 2 gives 29 when the stored year is leap and 28
			// otherwise, and 4, 6, 9 and 11 fall to the default of 30.
			switch (idx) {
			case 3:
			case 1:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				totalday = 31;
				break;
			case 2:
				totalday = !isr ? 28 : 29;
				break;
			default:
				totalday = 30;
			}
			
			List<PopMenuMode> day = new ArrayList<PopMenuMode>();
			for (int i = 0; i < totalday; i++) {
				PopMenuMode daymode = new PopMenuMode();
				daymode.name=(i + 1)+"日";
				daymode.number=i + 1;
				day.add(daymode);
			}
			PopDialogAdapter day_adapter = new PopDialogAdapter(mContext,day);
			// The last ListView is the day column, the same as listviewarray[2]; giving it a fresh
			// adapter also drops any earlier day highlight.
			listviewarray[listviewarray.length - 1].setAdapter(day_adapter);
			day_adapter.notifyDataSetChanged();
			listviewarray[2].setVisibility(View.VISIBLE);
		}else if(tag.equals("TYPE2")){//若选择了日期
			// Reports the date and closes the popup only when a callback is set; without one, the
			// day is stored but the popup stays open.
			Day = adapter.getItem(position).number;
			if (getCallback() != null) {
				getCallback().callbackYears(Year,Month,Day);
				dismiss();
			}
		}
		// After any branch, only the tapped row of the tapped list stays marked as chosen.
		for (int i = 0; i < adapter.getCount(); i++) {
			PopMenuMode item = adapter.getItem(i);
			item.ischoose=false;
		}
		adapter.getItem(position).ischoose=true;
		adapter.notifyDataSetChanged();
	}
}

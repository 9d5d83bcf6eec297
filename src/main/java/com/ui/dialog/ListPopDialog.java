/*
 * Shows a list of menu entries in a popup and hands the tapped MenuMode to a MenuClickListener.
 * The dialog and its adapter share one ArrayList: addMenuname appends to it, and the adapter
 * renders each entry with an optional icon and two lines of text. Like the other popups, it dims
 * the activity window from construction until dismissal. Tapping a row dismisses the popup first
 * and then calls the listener, so entries should be added and the listener set before the popup is
 * shown.
 */
package com.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

public class ListPopDialog extends PopupWindow implements AdapterView.OnItemClickListener{
	private ListView listview;
    private ListPopDialogAdapter adapter;
    /**
     * This is the same list instance that the adapter renders.
     */
    private List<MenuMode> list_name;
    private Activity mContext = null;
    private final int[] mLocation = new int[2];
    private Rect mRect = new Rect();
    private int mScreenWidth;
    private int mScreenHeight;
    protected final int LIST_PADDING=10;
    
    
    public List<Object> objList;
    
    public ListPopDialog(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    public ListPopDialog(Activity context, int width, int height) {
        super(context);
        try{
            mContext = context;
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            mScreenWidth = DensityUtil.getScreenWidth(mContext);
            mScreenHeight = DensityUtil.getScreenHight(mContext);
            
            setWidth(width);
            setHeight(height);
            
            setBackgroundDrawable(new BitmapDrawable());
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.popdialog, null);
            setContentView(rootView);
            
            setAnimationStyle(R.style.AnimationPopDialogBottomIn);
            init();
            
            setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					setAlp(1f);
				}
			});
            
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setAlp(float alp){
        if(mContext != null){
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = alp;
            mContext.getWindow().setAttributes(lp);
        }
    }
    
    private void init(){
        setAlp(0.6f);
        list_name = new ArrayList<MenuMode>();
        // The adapter keeps this reference rather than a copy, which is how addMenuname reaches
        // it.
        adapter = new ListPopDialogAdapter(mContext, list_name);
        listview = ((ListView) getContentView().findViewById(R.id.list_popdialog));
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }
    
    
    /**
     * As a non-static inner class, it is created through a dialog instance, as dialog.new
     * MenuMode().
     */
    public class MenuMode{
    	public String firstname;
    	public String secondame;
    	public int idx;
    	/**
    	 * Zero or less means no icon, and the row hides its ImageView.
    	 */
    	public int iconid = 0;
    	public boolean chooseed = false;
    }
    
    /**
     * Does not call notifyDataSetChanged, so entries are best added before the popup is shown.
     */
    public void addMenuname(MenuMode menumode) {
        list_name.add(menumode);
    }
    
    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], 
        		mLocation[1], 
        		mLocation[0] + view.getWidth(), 
        		mLocation[1] + view.getHeight());
        
        // Same placement rule as in InputNickNameDialog: x is the screen width minus 10 minus half
        // the popup width, and y is the anchor's bottom edge.
        showAtLocation(view, 
        		Gravity.NO_GRAVITY, 
        		mScreenWidth - LIST_PADDING -this.getWidth() / 2, 
        		mRect.bottom);
    }
    
    public void showBottom(View view){
    	// Uses a lighter dim than the 0.6 applied at construction.
    	setAlp(0.7f);
    	showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    public void showMiddle(View view){
    	showAtLocation(view, Gravity.CENTER, 0, 0);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismissing first restores the window alpha before the listener runs.
		dismiss();
		if (getClicklistener() != null)
			getClicklistener().onMenuClick(list_name.get(position));
	}

    /**
     * The constructor's list argument replaces the ArrayList created by the field initializer, so
     * the adapter works on the dialog's list.
     */
    public class ListPopDialogAdapter extends BaseAdapter{
        private Context con;
        private List<MenuMode> list=new ArrayList<MenuMode>();
        public ListPopDialogAdapter(Context con, List<MenuMode> list) {
            this.con = con;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MenuMode getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick looks entries up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	MenuMode mode = list.get(position);
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls.
            if(convertView==null){
                convertView=View.inflate(con, R.layout.item_popdialog_list, null);
                holder = new ViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.icon);
                
                holder.content=(TextView) convertView.findViewById(R.id.content);
                holder.content2=(TextView) convertView.findViewById(R.id.content2);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            // Both branches set visibility because a recycled row may still carry the previous
            // entry's icon state.
            if (mode.iconid > 0){
            	holder.icon.setVisibility(View.VISIBLE);
            	holder.icon.setImageResource(mode.iconid);
            }else{
            	holder.icon.setVisibility(View.GONE);
            }
            // String concatenation shows "null" for a null field instead of throwing.
            holder.content.setText(""+mode.firstname);
            holder.content2.setText(""+mode.secondame);
            return convertView;
        }
        
        class ViewHolder{
        	public ImageView icon;
            public TextView content,content2;
        }
    }
    
    public MenuClickListener getClicklistener() {
		return clicklistener;
	}
	public void setClicklistener(MenuClickListener clicklistener) {
		this.clicklistener = clicklistener;
	}
	
	
	private MenuClickListener clicklistener;
    public interface MenuClickListener{
    	public void onMenuClick(MenuMode mode);
    }
    
}

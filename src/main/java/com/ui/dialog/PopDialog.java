/*
 * Same popup list as ListPopDialog, but for PopMenuMode entries. The dialog owns the list, the
 * adapter renders it, and a row tap dismisses the popup and passes the entry to an OnPopMenuClick
 * listener. The activity window is dimmed from construction until dismissal. showBottom also
 * limits the list height when there are many entries.
 */
package com.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvonix.util.DensityUtil;
import com.ralrodex.yyg.R;

import java.util.ArrayList;
import java.util.List;

public class PopDialog extends PopupWindow implements AdapterView.OnItemClickListener{
	private ListView listview;
    private PopDialogAdapter adapter;
    private List<PopMenuMode> list_name;
    private Activity mContext = null;
    private final int[] mLocation = new int[2];
    private Rect mRect = new Rect();
    private int mScreenWidth;
    private int mScreenHeight;
    protected final int LIST_PADDING=10;
    
    public PopDialog(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    public PopDialog(Activity context, int width, int height) {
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
        list_name = new ArrayList<PopMenuMode>();
        // The adapter receives the same list that addMenuname appends to.
        adapter = new PopDialogAdapter(mContext, list_name);
        listview = ((ListView) getContentView().findViewById(R.id.list_popdialog));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
    }
    
    public void addMenuname(PopMenuMode menumode) {
        list_name.add(menumode);
    }
    
    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], 
        		mLocation[1], 
        		mLocation[0] + view.getWidth(), 
        		mLocation[1] + view.getHeight());
        
        // x is the screen width minus 10 minus half the popup width, and y is the anchor's bottom
        // edge. For example, 1080 - 10 - 200 = 870 for a 400-pixel popup.
        showAtLocation(view, 
        		Gravity.NO_GRAVITY, 
        		mScreenWidth - LIST_PADDING -this.getWidth() / 2, 
        		mRect.bottom);
    }
    
    public void showBottom(View view){
    	// Six or more entries fix the list height to DensityUtil.dip2px(mContext, 200); five or
    	// fewer keep the layout's own height. The height is changed before showAtLocation, so the
    	// first layout already uses it.
    	if (list_name.size() > 5){//高度太高 
    		int h = DensityUtil.dip2px(mContext, 200);
			listview.getLayoutParams().height = h;
		}
    	
    	// 0.7 replaces the 0.6 dim applied at construction.
    	setAlp(0.7f);
    	showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    public void showMiddle(View view){
    	// Keeps the 0.6 dim from construction.
    	showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public interface OnPopMenuClick{
    	public void onMenuClick(PopMenuMode mode);
    }
    
    private OnPopMenuClick clicklistener;
    
	public OnPopMenuClick getClicklistener() {
		return clicklistener;
	}
	public void setClicklistener(OnPopMenuClick clicklistener) {
		this.clicklistener = clicklistener;
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismiss runs before the callback, so the window alpha is back to 1 when the listener
		// runs.
		this.dismiss();
		if (getClicklistener() != null)
			getClicklistener().onMenuClick(list_name.get(position));
	}
    
    
}

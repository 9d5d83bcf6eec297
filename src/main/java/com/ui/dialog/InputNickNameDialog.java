/*
 * Shows a popup that slides in from the bottom, asks for a nickname and reports OK or Cancel
 * through a Listener. The constructor inflates the layout, dims the host activity window through
 * setAlp and installs a dismiss hook that restores full opacity. The activity therefore stays
 * dimmed from construction until the popup is dismissed. Callers choose a placement with show,
 * showBottom or showMiddle, and must set a Listener before either button does anything.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.DensityUtil;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;

public class InputNickNameDialog extends PopupWindow implements View.OnClickListener{
    private Activity mContext = null;
    private final int[] mLocation = new int[2];
    private Rect mRect = new Rect();
    private int mScreenWidth;
    private int mScreenHeight;
    protected final int LIST_PADDING=10;
    
    private TextView tv_title,tv_ok,tv_cancel;
    private EditText et_nickname;
	private UserMode user;
    
    
    public InputNickNameDialog(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    public InputNickNameDialog(Activity context, int width, int height) {
        super(context);
        try{
            mContext = context;
            user = MyApplication.curApp().getCurUser();
            
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            mScreenWidth = DensityUtil.getScreenWidth(mContext);
            mScreenHeight = DensityUtil.getScreenHight(mContext);
            
            setWidth(width);
            setHeight(height);
            
            // PopupWindow relies on a background to handle outside touches, so an empty drawable
            // is set to make setOutsideTouchable effective.
            setBackgroundDrawable(new BitmapDrawable());
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_nickname, null);
            setContentView(rootView);
            
            setAnimationStyle(R.style.AnimationPopDialogBottomIn);
            // init runs after setContentView because it looks the buttons up in the content view;
            // it also starts the dimming.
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
    
    /**
     * Changes the alpha of the whole activity window, not the popup: 0.6 dims it while the popup
     * is open and 1 restores it.
     */
    private void setAlp(float alp){
        if(mContext != null){
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = alp;
            mContext.getWindow().setAttributes(lp);
        }
    }
    
    private void init(){
        setAlp(0.6f);
        tv_title = (TextView)getContentView().findViewById(R.id.tv_title);
        et_nickname = (EditText)getContentView().findViewById(R.id.et_nickname);
        tv_ok = (TextView)getContentView().findViewById(R.id.tv_ok);
        tv_cancel = (TextView)getContentView().findViewById(R.id.tv_cancel);
        
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }
    
    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], 
        		mLocation[1], 
        		mLocation[0] + view.getWidth(), 
        		mLocation[1] + view.getHeight());
        
        // x is the screen width minus the padding minus half the popup width, and y is the
        // anchor's bottom edge. With a 1080-pixel screen and a 400-pixel popup, x = 1080 - 10 -
        // 200 = 870. With MATCH_PARENT, getWidth() is -1 and -1 / 2 is 0 in integer math, so x =
        // 1070.
        showAtLocation(view, 
        		Gravity.NO_GRAVITY, 
        		mScreenWidth - LIST_PADDING -this.getWidth() / 2, 
        		mRect.bottom);
    }
    
    public void showBottom(View view){
    	setAlp(0.6f);
    	showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    public void showMiddle(View view){
    	// Leaves the window alpha at the 0.6 set during construction.
    	showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    
    
    public Listener getListener() {
		return listener;
	}
	public void setListener(Listener listener) {
		this.listener = listener;
	}

    
	/**
	 * Both callbacks receive the dialog itself, so the listener can dismiss it.
	 */
	public interface Listener{
		public void ok(InputNickNameDialog dialog,String nickName);
		public void cancel(InputNickNameDialog dialog);
	}
	private Listener listener;
	@Override
	public void onClick(View v) {
		// With no listener set, neither button does anything.
		if (v == tv_ok){
			if (getListener() != null){
				String nickname = et_nickname.getText().toString();
				// Input shorter than two characters, including an empty field, gets a failure
				// toast and the popup stays open.
				if (nickname == null || nickname.length() < 2){
					XToast.getInstance().ShowToastFail("所有项目都是必须填写的");
					return;
				}
				// OK does not dismiss the popup; the listener decides whether to close it after
				// handling the name.
				getListener().ok(this,nickname);
			}
		}else if (v == tv_cancel && getListener() != null){
			getListener().cancel(this);
			// The listener runs before dismiss, so the window is still dimmed during the callback.
			dismiss();
		}
	}
    
    
}

/*
 * Shows toasts in three custom layouts (plain text, failure and success), centred on screen, with
 * the show calls posted through a Handler so they run on that Handler's thread. newInstance
 * creates one shared instance holding a Context and Handler, and getInstance returns it, or null
 * until newInstance has run. getServiceToast returns a separate instance with no Context or
 * Handler, which is exposed only through the ServiceShowToast methods that take their own Context.
 * clear drops both shared instances.
 */
package com.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrodex.yyg.R;

public class XToast implements XToastIF {
	private static XToastIF xtoast=null;
	private static XToastServiceIF xtoastservice=null;
	private Context con;
	private final int gravity = Gravity.CENTER;
	private int xOffset=0;
	private int yOffset=0;
	private Handler handler;
		
	private XToast(Context context,Handler handler){
		this.con=context;
		this.handler=handler;
	}
	
	private XToast(){
		
	}
	
	/**
	 * Only the first call creates the instance, and synchronized keeps concurrent first calls from
	 * creating two; later calls keep the first Context and Handler until clear is called.
	 */
	public static synchronized void newInstance(Context context,Handler handler){
		if(null==xtoast){
			xtoast=new XToast(context,handler);
		}
	}
	
	public static XToastIF getInstance(){
		return xtoast;
	}
	
	/**用于Service中的Toast提示*/
	public static XToastServiceIF getServiceToast(){
		// Created lazily with the no-argument constructor, so con and handler stay null; its
		// ServiceShowToast methods use only the arguments passed to them.
		if(null==xtoastservice){
			xtoastservice=new XToast();
		}
		return xtoastservice;
	}
	
	/**
	 * Resets both static instances, so getInstance returns null until the next newInstance, which
	 * can then take a new Context and Handler.
	 */
	public void clear(){
		xtoast=null;
		xtoastservice=null;
	}
	
	private Handler getHandler(){
		return handler;
	}
	
	/**
	 * Each maker inflates its own layout, puts the message into the TextView with id toasttxt and
	 * applies the duration and centre gravity; makeSucToast also changes the window animation.
	 */
	private Toast makeTextToast(String txt,int times){
		Toast toast = new Toast(con);
		View view = LayoutInflater.from(con).inflate(R.layout.ks_toast_txt, null);
		((TextView)view.findViewById(R.id.toasttxt)).setText(txt);
		toast.setView(view);
		toast.setDuration(times);
		toast.setGravity(gravity, xOffset, yOffset);
		return toast;
	}
	
	private Toast makeFailToast(String txt,int times){
		Toast toast = new Toast(con);
		View view = LayoutInflater.from(con).inflate(R.layout.ks_toast_fail, null);
		((TextView)view.findViewById(R.id.toasttxt)).setText(txt);
		toast.setView(view);
		toast.setDuration(times);
		toast.setGravity(gravity, xOffset, yOffset);
		return toast;
	}
	
	private Toast makeTextToast(String txt){
		return makeTextToast(txt, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Posts a plain text toast of long duration, which needs the handler given to newInstance.
	 */
	public void SafeShowToast(final String txt){
		getHandler().post(new Runnable() {			
			@Override
			public void run() {
				Toast toast =makeTextToast(txt, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	
	/**
	 * Public so callers can get an unshown short failure toast and show it themselves.
	 */
	public Toast makeFailToast(String txt){
		return makeFailToast(txt, Toast.LENGTH_SHORT);
	}
	
	private Toast makeSucToast(String txt,int times){
		Toast toast = new Toast(con);
		View view = LayoutInflater.from(con).inflate(R.layout.ks_toast_suc, null);
		((TextView)view.findViewById(R.id.toasttxt)).setText(txt);
		toast.setView(view);
		toast.setDuration(times);
		toast.setGravity(gravity, xOffset, yOffset);
		updateToastAnim(toast);
		return toast;
	}
	
	/** 通过反射修改Toast的窗口动画 */
	private static void updateToastAnim(Toast toast){    
        if (toast == null) {
			return;
		}
        try {
        	// Reads Toast's mTN field and then its mParams field through ReflectUtils, and sets
        	// the window animation to the platform input-method animation; if either value is
        	// null, if mParams is not window LayoutParams, or if an exception is thrown, the toast
        	// keeps its default animation.
        	Object mTN =ReflectUtils.getField(toast, "mTN");
        	if (mTN == null) {
				return;
			}
        	Object mParams = ReflectUtils.getField(mTN, "mParams");
        	if (mParams == null) {
				return;
			}
        	
    		if (mParams instanceof WindowManager.LayoutParams) {    			
    			WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
    			params.windowAnimations = android.R.style.Animation_InputMethod;
			}
        
        } catch (Exception e) {
           e.printStackTrace();
        }   
    }
	
	private Toast makeSucToast(String txt){
		return makeSucToast(txt, Toast.LENGTH_SHORT);
	}
	
	@Override
	public void ShowToastFail(final String text,final int times) {
		// Every ShowToast method posts to the stored handler, so the toast is built and shown on
		// that handler's thread; the overloads without times use Toast.LENGTH_SHORT.
		getHandler().post(new Runnable() {			
			@Override
			public void run() {
				Toast toast =makeFailToast(text, times);
				toast.show();
			}
		});

	}

	@Override
	public void ShowToastFail(final String text) {
		getHandler().post(new Runnable() {			
			@Override
			public void run() {
				Toast toast =makeFailToast(text);
				toast.show();
			}
		});
	}

	@Override
	public void ShowToastSuc(final String text,final int times) {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				Toast toast=makeSucToast(text, times);
				toast.show();
			}
		});
		
	}

	@Override
	public void ShowToastSuc(final String text) {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				Toast toast =makeSucToast(text);
				toast.show();
			}
		});
		
	}

	@Override
	public void ShowToastText(final String text,final int times) {
		getHandler().post(new Runnable() {			
			@Override
			public void run() {
				Toast toast =makeTextToast(text, times);
				toast.show();
			}
		});

	}

	@Override
	public void ShowToastText(final String text) {
		getHandler().post(new Runnable() {			
			@Override
			public void run() {
				Toast toast =makeTextToast(text);
				toast.show();
			}
		});
	}

	@Override
	public void ServiceShowToast(Context context,String text) {
		// Builds and shows the toast at once on the calling thread, using the given context
		// instead of the stored one, so the caller must be on a thread that a Toast can run on.
		Toast toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.ks_toast_txt, null);
		((TextView)view.findViewById(R.id.toasttxt)).setText(text);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	@Override
	public void ServiceShowToast(final Context context,Handler handler,final String text) {
		 // Defers the same toast to the given handler's thread, for callers that are not on that
		 // thread.
		 handler.post(new Runnable() {			
			@Override
			public void run() {
				ServiceShowToast(context, text);				
			}
		});
		
	}
}

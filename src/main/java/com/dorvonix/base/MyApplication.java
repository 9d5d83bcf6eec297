/*
 * Application object that is reachable from anywhere through the static curApp. onCreate records
 * the instance, creates a Handler that uses this class as its callback, and then collects screen
 * size, version, user agent, channel, IMEI, MAC and UUID through helper classes. It then passes
 * the application context and handler to the SysEng, XToast and NM singletons. It also holds the
 * current user, which fragments read when their activity is created.
 */
package com.dorvonix.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.dorvonix.mode.UserMode;
import com.dorvonix.util.Const;
import com.dorvonix.util.DensityUtil;
import com.dorvonix.util.T;
import com.ui.toast.XToast;
import com.umeng.socialize.utils.Log;
import com.dalridor.network.NM;
import com.dalridor.syseng.SysEng;

public class MyApplication extends Application implements Handler.Callback {
	private Context context;
	private int SW;// width
	private int SH;// Height
	private int Version;
	private String Channel = "none";
	private String platfrom = "";
	private String UUID = "";
	private String MAC = "";
	private String IMEI = "";

	/**
	 * Set in onCreate, so curApp returns null before the application has been created.
	 */
	private static MyApplication myapp;
	private Handler handler;
	private UserMode user;

	private WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getLayoutParams() {
		return wmlp;
	}

	public static MyApplication curApp() {
		return myapp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be assigned before init, because init reads the instance back through curApp().
		myapp = this;
		context = this;
		handler = new Handler(this);
		init();

	}

	/**
	 * 属性初始化
	 */
	private void init() {
		curApp().setUUID(T.getUUID());
		// The screen size is written to both Const and this object, and the two copies can drift
		// apart if setSW or setSH is used later.
		SW = Const.SW = DensityUtil.getScreenWidth(myapp);
		SH = Const.SH = DensityUtil.getScreenHight(myapp);
		Version = T.getVersionCode(context);
		platfrom = T.getUA(context);
		// Replaces the default "none" with the value returned by T.getUmengChannelName.
		Channel = T.getUmengChannelName(context);
		IMEI = T.getIMEI(context);
		MAC = T.getMAC(context);
		Log.i("渠道号:" + Channel);
		SysEng.newInstance(getApplicationContext());
		// XToast receives this handler, whose callback is handleMessage below.
		XToast.newInstance(getApplicationContext(), handler);
		NM.newInstance(getApplicationContext());
	}

	public int getSW() {
		return SW;
	}

	public void setSW(int sW) {
		SW = sW;
	}

	public int getSH() {
		return SH;
	}

	public void setSH(int sH) {
		SH = sH;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	public String getPlatfrom() {
		return platfrom;
	}

	public void setPlatfrom(String platfrom) {
		this.platfrom = platfrom;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public UserMode getCurUser() {
		return user;
	}

	public void setUser(UserMode user) {
		this.user = user;
	}


	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks the message as not handled, so the Handler passes it on to its own
		// handleMessage.
		return false;
	}

}

/*
 * Splash screen that, after a short delay, opens either the first-use introduction or the main
 * screen. If a phone number and password are saved in local files it first logs in and stores the
 * returned user on the application object. Whatever the login outcome, loginHandler posts START_AC
 * after 2 s; without saved credentials START_AC is posted after 3 s. handleMessage alone routes
 * onward and finishes this activity. The class also holds a Back-key guard, a town-list JSON
 * conversion and image-crop result handling.
 */
package com.dorvonix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.soundcloud.android.crop.Crop;
import com.tools.sqlite.mode.TownDO;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.GetInitManager;
import com.dalridor.network.manager.LogInManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchActivity extends Activity implements Handler.Callback {

	Context context;
	public    static final int START_AC = 100;
	Handler handler;
	boolean isException = false;

	private ImageView iv_launch;
	
	Handler initHandler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				UserMode mode = (UserMode)msg.obj;
				if(mode.flag==true)
				{
					MyApplication.curApp().setUser(mode);
				}
				else
				{
					XToast.getInstance().ShowToastFail(mode.msg);
				}

			}
			else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
			// Posted for every outcome, failure included, so the launch proceeds after 2 s either
			// way.
			handler.sendEmptyMessageDelayed(START_AC, 2*1000);
		}
	};
	
	Handler loginHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				UserMode mode = (UserMode)msg.obj;
				if(mode.flag==true)
				{
					MyApplication.curApp().setUser(mode);
				}
				else
				{
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} 
			else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
			handler.sendEmptyMessageDelayed(START_AC, 2*1000);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			context = this;
			handler=new Handler(this);
			setContentView(R.layout.activity_launch);

			iv_launch = (ImageView) findViewById(R.id.iv_launch);
			
				XActivityManager.getInstance().clear();
				
				String username = FileUtils.getStringValue(context, "phonenum.txt", null);
				String password = FileUtils.getStringValue(context, "password.txt", null);
				// Both saved values must be present; if either is missing no login is attempted
				// and the screen simply waits 3 s.
				if(username!=null&&password!=null)
				{
					LoginAction(username, password);
				}
				else
				{
					handler.sendEmptyMessageDelayed(START_AC, 3 * 1000);		
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Flattens the asset test.json, nested as provList, cityList, districtList and townList, into
	 * one list of TownDO, then writes it out as a map under the key townList using Gson and
	 * T.writeTest. A missing array or required key throws, and the catch abandons the whole
	 * conversion; sortNo is read with optInt, so it becomes 0 when absent.
	 */
	private void chinaTest()
	{
		try {
			String t = T.getAssetFileToString(context,"test.json");
			JSONObject root = new JSONObject(t);
			JSONArray provList = root.getJSONArray("provList");

			List<TownDO> townList =  new ArrayList();;
			for(int i=0;i<provList.length();i++)
			{
				JSONObject pr = provList.getJSONObject(i);
				JSONArray cityarray = pr.getJSONArray("cityList");

				for(int j=0;j<cityarray.length();j++)
				{
					JSONObject cityobj = cityarray.getJSONObject(j);
					JSONArray disarray = cityobj.getJSONArray("districtList");
					for(int k=0;k<disarray.length();k++)
					{
						JSONObject distrobj = disarray.getJSONObject(k);
						JSONArray townarray = distrobj.getJSONArray("townList");
						for(int l=0;l<townarray.length();l++)
						{
							JSONObject townobj = townarray.getJSONObject(l);
							TownDO town = new TownDO();
							town.id = townobj.getString("id");
							town.name = townobj.getString("name");
							town.SortNo = townobj.optInt("sortNo");
							town.DistrictID = townobj.getString("districtID");
							townList.add(town);
						}
					}
				}
			}

			Map<String,List<TownDO>> jsonmap = new HashMap();
			Gson gson = new Gson();
			jsonmap.put("townList", townList);
			String townjson = gson.toJson(jsonmap);
			T.writeTest(townjson, "town.json");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same request pattern as LoginAction but with an empty body; results go to initHandler, which
	 * also schedules START_AC.
	 */
	private void getInitConfig()
	{
		try {
			Map<String, String> body = new HashMap<String, String>();
			GetInitManager manager = new GetInitManager(initHandler, body, null, true);
			manager.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void LoginAction(String phonenum,String password) {
		try {
			Map<String, String> body = new HashMap<String, String>();
			body.put("phoneNumber", phonenum);
			body.put("loginPwd", password);
			body.put("loginType", "Android");
			LogInManager manager = new LogInManager(loginHandler, body, null, true);
			manager.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set when the instance is created, so the 20-second Back window counts from construction.
	 */
	long starttime = System.currentTimeMillis();

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the splash only after 20 s or when isException is true; earlier presses
			// are swallowed by returning true, while other keys go to the superclass.
			if (System.currentTimeMillis() - starttime > 20 * 1000|| isException) {
				LaunchActivity.this.finish();
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		if (msg.what == START_AC) {
			// The key includes the version code, so the first-use flag is kept per version; it
			// defaults to true when unset, as on a fresh install.
			boolean isfirst = FileUtils.getBooleanValue(context, "isfirst_"
					+ T.getVersionCode(this), true);
			if (isfirst) {
				Intent intent = new Intent(context, FirstUseActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
			}

			// Finishing removes the splash so that Back from the next screen does not return to
			// it.
			LaunchActivity.this.finish();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
	    // A picked image is sent for cropping and a crop result is shown or reported; the crop
	    // branch is taken for any result code, and handleCrop sorts them.
	    if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
	}
	
	private void beginCrop(Uri source) {
        // The crop is written to a fixed file named cropped in the cache directory and forced to a
        // square.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            iv_launch.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

   

}

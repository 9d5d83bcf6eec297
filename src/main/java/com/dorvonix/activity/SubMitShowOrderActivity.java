/*
 * Form for posting an order share. The user enters a title and content and fills up to three
 * picture slots, each from the camera or a file browser. Each picture is cropped to 400x400 and
 * uploaded at once, and the returned URL is stored under the slot's view id. Submitting checks the
 * lengths, joins the stored URLs with commas and sends them with the member, item and crowd ids.
 * On success submitHandler broadcasts two refresh actions and closes the screen. currentImage
 * records the tapped slot, which later receives the cropped bitmap and keys the upload's URL.
 */
package com.dorvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.UserBuyLogMode;
import com.dorvonix.util.P;
import com.dorvonix.util.XActivityManager;
import com.ui.dialog.PopDialog;
import com.ui.dialog.PopMenuMode;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.UploadFileCallback;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class SubMitShowOrderActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CropHandler, PopDialog.OnPopMenuClick {

	private EditText et_title;
	private EditText et_content;
	private ImageView pic1;
	private ImageView pic2;
	private ImageView pic3;
	private Button bt_submit;

	/**
	 * onMenuClick compares the chosen label against these exact strings, so renaming one here
	 * needs the matching change there.
	 */
	private static final String[] menu = { "拍照", "本地选择" };

	private CropParams mCropParams;
	private ImageView currentImage;
	/**
	 * Keyed by the slot's view id as a string, so uploading again into the same slot replaces its
	 * URL and each slot holds at most one.
	 */
	private Map<String, String> picurlmap = new HashMap<String, String>();

	private String HeadUrl;
	private UserBuyLogMode userbuylog;

	/**
	 * Progress is hidden for every message. NET_COME carries a BaseMode whose flag marks success,
	 * while NET_FAIL carries the VolleyError.
	 */
	Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.flag) {
					XToast.getInstance().ShowToastFail(mode.msg);
					Intent intent = new Intent();
					intent.setAction("submitshoworder");
					// Two broadcasts let listening screens refresh their share list and their log
					// before this screen finishes.
					sendBroadcast(intent);
					Intent intent2 = new Intent();
					intent2.setAction("updatezjlog");
					sendBroadcast(intent2);
					finish();
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("晒单");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View view = View.inflate(this, R.layout.activity_submit_showorder, null);
		addContentView(view);
	}

	@Override
	public void initUI() {
		super.initUI();

		// outuri is where the cropped image is written; onDestroy deletes that cached file.
		mCropParams = new CropParams();
		mCropParams.outputX = 400;
		mCropParams.outputY = 400;
		mCropParams.outuri = CropHelper.buildUri();
	}

	@Override
	public void onDestroy() {
		try {
			// This guards against initUI never having run; exceptions are only printed so
			// super.onDestroy still runs.
			if (getCropParams() != null) {
				CropHelper.clearCachedCropFile(getCropParams().outuri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void findViews() {

		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	public void setViewListener() {
		bt_submit.setOnClickListener(this);
		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		userbuylog = (UserBuyLogMode) getIntent().getSerializableExtra("userbylogmode");
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void addFragment() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pic1 || v.getId() == R.id.pic2 || v.getId() == R.id.pic3) {
			// Remembers the tapped slot so the crop and upload results can be tied back to it.
			currentImage = (ImageView) v;
			PopDialog pd = new PopDialog(this);
			pd.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			for (int i = 0; i < menu.length; i++) {
				PopMenuMode pdm = new PopMenuMode();
				pdm.name = menu[i];
				pd.addMenuname(pdm);
			}
			pd.showBottom(v);
			pd.setClicklistener(this);
		} else if (v.getId() == R.id.bt_submit) {
			subMitShowOrder();
		}
	}

	@Override
	public void onMenuClick(PopMenuMode menumode) {
		if (menumode.name.equals("拍照")) {
			// 拍照获取图片
			mCropParams.uri = CropHelper.buildUri();
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			startActivityForResult(intent, 128);
		} else if (menumode.name.equals("本地选择")) {
			Intent intent = new Intent(this, FileBrowseActivity.class);
			// 5 MB, that is 5,242,880 bytes, is passed to the file browser as maxSize.
			int maxSize = 1024 * 1024 * 5;
			intent.putExtra("maxSize", maxSize);
			startActivityForResult(intent, 128);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

	private void subMitShowOrder() {
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();

		// Both fields need at least 6 characters; a 5-character title shows the toast and returns
		// before any picture is checked.
		if (title == null || content == null||title.length()<6||content.length()<6) {
			XToast.getInstance().ShowToastFail("内容不全或字数不够");
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		// HashMap order is not slot order; each non-empty URL is followed by a comma, so two
		// uploads give "u1,u2," with a trailing comma.
		Set<String> keys = picurlmap.keySet();
		Iterator<String> it = keys.iterator(); 
		while(it.hasNext()){    
		      String key = it.next();  
		      String param = picurlmap.get(key);
		      if(param != null&&param.length() != 0){
		    	  sb.append(param+",");
		      }
		}
		
		String picPaths = sb.toString();
		// Fewer than 5 characters means no URL was stored; a stored URL is longer than 7
		// characters, so a single upload plus its comma is always enough.
		if(picPaths == null ||picPaths.length() < 5){
			XToast.getInstance().ShowToastFail("请上传图片");
			return;
		}
		try {
			Map<String, Object> body= new HashMap<String, Object>();
			// If the "userbylogmode" extra was missing, userbuylog is null, the exception here is
			// caught and printed, and no request is sent.
			body.put("memberID", user.id);
		    body.put("itemID", userbuylog.itemID);
		    body.put("itemCrowdID", userbuylog.itemCrowdID);
		    body.put("appraiseContent", content);
		    body.put("appraiseTitle", title);
		    body.put("picPaths", picPaths);
			// The result arrives in submitHandler; progress is shown only after the request has
			// been started.
			GetObjManager manager = new GetObjManager("/markertCorade/memberApi/appraiseSave?",submitHandler, body,null, true);
			manager.get();
			showProgress("", true,30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The file browser returns a "filePath" extra, which is set as the crop source. Without
		// that extra, or with null data, CropHelper uses whatever mCropParams.uri already holds,
		// such as the capture uri from onMenuClick.
		if (data != null) {
			String filepath = data.getStringExtra("filePath");
			if (filepath == null) {
				CropHelper.handleResult(this, requestCode, resultCode, data);
			} else {
				File file = new File(filepath);
				Uri uri = Uri.fromFile(file);
				mCropParams.uri = uri;
				CropHelper.handleResult(this, requestCode, resultCode, data);
			}
		} else {
			CropHelper.handleResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// The cropped file is shown in the tapped slot and uploaded with empty params; the URL
		// comes back through uploadfileCallback2.
		Bitmap bm = CropHelper.decodeUriAsBitmap(this, uri);
		currentImage.setImageBitmap(bm);
		Map<String, String> params = new HashMap<String, String>();
		NM.getInstance().getNwif().upLoadFile(uri.getPath(), params, uploadfileCallback2);
	}

	@Override
	public void onCropCancel() {

	}

	@Override
	public void onCropFailed(String message) {
		XToast.getInstance().ShowToastFail("onCropFailed=" + message);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public Activity getContext() {
		return this;
	}

	/**
	 * onStart shows progress and onFinish hides it, then reads the "url" field from the JSON
	 * reply.
	 */
	UploadFileCallback uploadfileCallback2 = new UploadFileCallback() {

		@Override
		public void onStart() {
			SubMitShowOrderActivity.this.showProgress("", true, 30000);
		}

		@Override
		public void onFinish(String result) {
			SubMitShowOrderActivity.this.hideProgress();
			P.debuge("OrderShow", "==" + result);
			try {
				JSONObject obj = new JSONObject(result);
				String picurl = obj.optString("url");
				// Short or missing URLs, or no current slot, leave the map unchanged, so that
				// picture does not count, and no success is shown.
				if(picurl != null && picurl.length() > 7 && currentImage != null){
					// The slot's view id becomes the key, so a slot with id 42 stores its URL
					// under "42".
					String key = currentImage.getId()+"";
					picurlmap.put(key, picurl);
					XToast.getInstance().ShowToastFail("上传图片成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFail(Exception e) {
			// A failed upload leaves picurlmap unchanged, so that slot does not count at submit.
			XToast.getInstance().ShowToastFail("上传图片失败(" + e.toString() + ")");
		}

		@Override
		public void onProssing(int max, int progress) {
			P.debug(max + "/" + progress);
		}

		@Override
		public void onCancel() {
			SubMitShowOrderActivity.this.hideProgress();
			XToast.getInstance().ShowToastFail("取消");
		}
	};

}

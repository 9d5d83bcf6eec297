/*
 * Profile screen that shows the current user's phone, nickname, sex and avatar, and lets the user
 * edit them, change the password or log out. Nickname and sex edits, plus the URL of an uploaded
 * avatar, go through updateUserInfo, which sends a GetObjManager request; updateUserInfoHandler
 * redraws the screen on success. The avatar flow runs in order: onMenuClick starts the camera or a
 * file browser with request code 128, the host forwards the result to acResult, and CropHelper
 * then calls onPhotoCropped, onCropCancel or onCropFailed. onPhotoCropped uploads the file through
 * uploadfileCallback2, whose onFinish passes the returned URL to updateUserInfo. The local user
 * object is changed before the server confirms.
 */
package com.dorvonix.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dorvonix.activity.ChangePwdActivity;
import com.dorvonix.activity.FileBrowseActivity;
import com.dorvonix.base.BaseFragment;
import com.dorvonix.base.MyApplication;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.P;
import com.dorvonix.widget.CircleImageView;
import com.ui.dialog.InputNickNameDialog;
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
import java.util.Map;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class FragmentUserCenter extends BaseFragment implements View.OnClickListener, PopDialog.OnPopMenuClick,CropHandler {

	public static final String TAG = "FragmentUserCenter";
	private Button bt_logout;
	private CircleImageView iv_user_head;
	private View re_head, re_changenickname, re_changesex, re_changepwd;
	private TextView username, nickname, sex;
	/**
	 * These labels are also matched word for word in onMenuClick, so a label must change in both
	 * places.
	 */
	private static final String[] menu = {"拍照", "本地选择"};
	private String HeadUrl;
	private CropParams mCropParams;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_usercenter, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the user on every resume, so edits made on other screens, such as the password
		// screen, show up here.
		updateUI();
	}

	public void initUI() {
		super.initUI();
		// Crops to 200x200 and writes to outuri; onDestroy deletes that cached file.
		mCropParams = new CropParams(); //裁剪图片的参数
		mCropParams.outputX = 200;
		mCropParams.outputY = 200;
		mCropParams.outuri = CropHelper.buildUri(); //设置输出地址
		updateUI();
	};

	@Override
	public void findViews() {
		re_head = rootView.findViewById(R.id.re_head);
		re_changenickname = rootView.findViewById(R.id.re_changenickname);
		re_changesex = rootView.findViewById(R.id.re_changesex);
		re_changepwd = rootView.findViewById(R.id.re_changepwd);
		username = (TextView) rootView.findViewById(R.id.username);
		nickname = (TextView) rootView.findViewById(R.id.nickname);
		sex = (TextView) rootView.findViewById(R.id.sex);
		bt_logout = (Button) rootView.findViewById(R.id.bt_logout);
		iv_user_head = (CircleImageView) rootView.findViewById(R.id.iv_user_head);
	}

	@Override
	public void setViewListener() {
		iv_user_head.setOnClickListener(this);
		re_head.setOnClickListener(this);
		re_changenickname.setOnClickListener(this);
		re_changesex.setOnClickListener(this);
		re_changepwd.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	/**
	 * 根据数据更新界面的变化
	 */
	public void updateUI(){
		if(user!=null){

			username.setText(user.phoneNumber+"");
			nickname.setText(user.nickName+"");
			// Only "M" shows 男; any other value, including null rendered as "null", shows 女.
			sex.setText((user.sex+"").equals("M") ? "男": "女");
			String headurl = com.dorvonix.util.T.getPicUrl(user.avatars);
			if(headurl!=null){
				NM.getInstance().getNwif().getImage(
						iv_user_head, headurl,
						R.drawable.default_head);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == iv_user_head || v == re_head) {
			PopDialog pd = new PopDialog(this.getActivity());
			pd.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			for (int i = 0; i < menu.length; i++) {
				PopMenuMode pdm = new PopMenuMode();
				pdm.name = menu[i];
				pd.addMenuname(pdm);
			}
			pd.showBottom(iv_user_head);
			// Both pop dialogs share this listener, so onMenuClick tells the choices apart by
			// display name.
			pd.setClicklistener(this);
		} else if (v.getId() == R.id.bt_logout) {

			// Logout clears the saved phone number and password, drops the app-wide user and
			// closes the host activity.
			FileUtils.setStringValue(ct, "phonenum.txt", null);
			FileUtils.setStringValue(ct, "password.txt", null);
			MyApplication.curApp().setUser(null);

			getActivity().finish();

		} else if (v.getId() == R.id.re_changepwd) {
			Intent intent = new Intent(ct, ChangePwdActivity.class);
			ct.startActivity(intent);
		} else if (v.getId() == R.id.re_changesex) {

			PopDialog pd = new PopDialog(this.getActivity());
			pd.setAnimationStyle(R.style.AnimationPopDialogBottomIn);
			String[] sexarray = new String[]{"男","女"};
			for (int i = 0; i < sexarray.length; i++) {
				PopMenuMode pdm = new PopMenuMode();
				pdm.name = sexarray[i];
				if(user!=null){
					// Pre-selects the entry that matches the stored code: "M" for 男 and "W" for 女.
					if(("M".equals(user.sex)&&pdm.name.equals("男"))||("W".equals(user.sex)&&pdm.name.equals("女"))){
						pdm.ischoose = true ;
					}else{
						pdm.ischoose = false ;
					}
				}
				pd.addMenuname(pdm);
			}
			pd.showBottom(v);
			pd.setClicklistener(this);


		} else if (v.getId() == R.id.re_changenickname) {
			InputNickNameDialog dia = new InputNickNameDialog(this.getActivity());
			dia.showMiddle(v);
			dia.setListener(new InputNickNameDialog.Listener() {
				@Override
				public void ok(InputNickNameDialog dialog, String nickname) {

					dialog.dismiss();
					// The nickname is set locally first, so the updateUI call after a successful
					// save shows it.
					user.nickName = nickname;
					updateUserInfo(null, nickname, null);
				}

				@Override
				public void cancel(InputNickNameDialog dialog) {

					dialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onMenuClick(PopMenuMode menumode) {
		if (menumode.name.equals("拍照")) {
			// A fresh capture URI each time keeps a new photo from reusing the previous file.
			mCropParams.uri = CropHelper.buildUri();
			Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
			// Started from the activity rather than the fragment, so the result arrives only if
			// the activity forwards it to acResult.
			this.getActivity().startActivityForResult(intent, 128);

		} else if (menumode.name.equals("本地选择")) {

			Intent intent = new Intent(ct, FileBrowseActivity.class);
			// 1024*1024*5 = 5,242,880 bytes, the 5 MB limit the file browser is given.
			int max =  1024*1024*5;
			intent.putExtra("maxSize", max); // 最大size 图片5M
			this.getActivity().startActivityForResult(intent, 128);
		}else if(menumode.name.equals("男")){
			// The request is sent before the local sex is updated, but the handler only redraws
			// after the response, so the UI still shows the new value.
			updateUserInfo(null, null, "M");
			user.sex = "M";

		}else if(menumode.name.equals("女")){
			updateUserInfo(null, null, "W");
			user.sex = "W";
		}
	}

	Handler updateUserInfoHandler = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getTAIF().hideProgress();
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode mode = (BaseMode) msg.obj;

				if(mode.flag){

					updateUI();
				}else{
					XToast.getInstance().ShowToastFail(mode.msg);
				}

			}else if(msg.what==HttpBaseManager.NET_FAIL){

				// On failure msg.obj is cast to VolleyError; any other type there would throw.
				VolleyError ve = (VolleyError)msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:"+ve.toString());
			}

		};
	};

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public void onDestroy() {
		// 在结束时，清除缓存文件
		if (getCropParams() != null) {
			CropHelper.clearCachedCropFile(getCropParams().outuri);
		}
		super.onDestroy();
	}

	@Override
	public void acResult(int requestCode, int resultCode, Intent data) {
		// The file browser returns a "filePath" extra, and pointing mCropParams.uri at that file
		// makes CropHelper crop it; without the extra, the URI set before the camera capture is
		// used.
		if(data!=null){
			String filepath = data.getStringExtra("filePath");
			if(filepath==null){
				CropHelper.handleResult(this, requestCode, resultCode, data);
			}else{
				File file = new File(filepath);

				Uri uri = Uri.fromFile(file);
				mCropParams.uri = uri;
				CropHelper.handleResult(this, requestCode, resultCode, data);
			}
		}else{
			CropHelper.handleResult(this, requestCode, resultCode, data);
		}

	}

	@Override
	public void onPhotoCropped(Uri uri) {
		Bitmap bm = CropHelper.decodeUriAsBitmap(ct, uri);
		// Clearing avatars drops the old URL until the upload returns a new one; meanwhile the
		// cropped bitmap is shown directly.
		user.avatars = null;
		iv_user_head.setImageBitmap(bm);

		Map<String, String> params = new HashMap<String, String>();
		NM.getInstance().getNwif().upLoadFile(uri.getPath(), params, uploadfileCallback2);

	}

	@Override
	public void onCropCancel() {
		XToast.getInstance().ShowToastFail("取消");
	}

	@Override
	public void onCropFailed(String message) {
		XToast.getInstance().ShowToastFail("失败");

	}

	@Override
	public Activity getContext() {
		return getActivity();
	}

	UploadFileCallback uploadfileCallback2 = new UploadFileCallback() {

		@Override
		public void onStart() {
			getTAIF().startTitleLoad();
		}

		@Override
		public void onFinish(String result) {
			getTAIF().stopTitleLoad();
			iv_user_head.setAngle(0);
			iv_user_head.postInvalidate();
			P.debuge(TAG, "=="+result);
			try {
				JSONObject json  = new JSONObject(result);
				String headurl = json.optString("url");
				if(headurl!=null&&headurl.length()>7){
					XToast.getInstance().ShowToastFail("上传头像成功");
					user.avatars = headurl;
					// Saves the uploaded URL to the profile, which ends the avatar flow.
					updateUserInfo(headurl, null, null);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFail(Exception e) {
			
			getTAIF().stopTitleLoad();
			iv_user_head.setAngle(0);
			XToast.getInstance().ShowToastFail("上传头像失败("+e.toString()+")");
		}

		@Override
		public void onProssing(int total, int current) {
			// Maps upload progress to an arc angle. Example: total 2000 and current 500 give
			// 360/2000 = 0.18 degrees per unit, and 500*0.18 = 90 degrees.
			float temp = 360/(float)total;
			
			iv_user_head.setAngle((int)(current*temp));
			iv_user_head.postInvalidate();
			P.debuge(TAG, "total="+total+" current="+current +" "+current*temp);
		}

		@Override
		public void onCancel() {
			getTAIF().stopTitleLoad();
			iv_user_head.setAngle(0);
		}
	};

	//httputils 回调
	RequestCallBack<String> uploadfilecallback = new RequestCallBack<String>() {

		@Override
		public void onStart() {
			getTAIF().startTitleLoad();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Same degree mapping as onProssing, but with long byte counts.
			float temp = 360/(float)total;
			iv_user_head.setAngle((int)(current*temp));
			iv_user_head.postInvalidate();

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			getTAIF().stopTitleLoad();
			XToast.getInstance().ShowToastFail("上传头像失败("+error.toString()+")");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			P.debuge(TAG, responseInfo.result);

		}
	};


	/**
	 * 更新 用户信息
	 */
	private void updateUserInfo(String headurl, String nickname, String sex){
		try {
			// All four keys are always sent; fields that are not being changed are sent as null.
			Map body = new HashMap();
			body.put("id", user.id+"");
			body.put("nickName", nickname);
			body.put("avatars", headurl);
			body.put("sex", sex);
			GetObjManager mg  = new GetObjManager("/markertCorade/memberApi/updateMember?", updateUserInfoHandler, body, null, true);
			mg.get();
			// Progress is shown for up to 30 seconds, and the handler hides it when the response
			// arrives.
			getTAIF().showProgress("", true, 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}






}

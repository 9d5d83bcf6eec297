/*
 * Lets the signed-in user change the password. The Save button validates the three fields, hashes
 * the old and new values with T.getMD5 and passes them to updateUserInfo. The reply returns on
 * updateUserInfoHandler, which on success stores the new hash in password.txt and closes the
 * screen. The newmd5pwd field carries the new hash from the request to the reply.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends TitleActivity implements View.OnClickListener {
	private EditText et_oldpwd,et_newpwd1,et_newpwd2;
	private String newmd5pwd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("修改密码");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addRightTextButton(0, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldpwd=et_oldpwd.getText().toString();
				String newpwd1=et_newpwd1.getText().toString();
				String newpwd2=et_newpwd2.getText().toString();
				// All three fields need at least 6 characters, and an empty field fails too. The
				// length check runs before the match check, so a short entry never reaches the
				// comparison.
				if(oldpwd==null||oldpwd.length()<6||newpwd1==null||newpwd1.length()<6||newpwd2==null||newpwd2.length()<6){
					XToast.getInstance().ShowToastFail("输入有误");
				}else if(!newpwd1.equals(newpwd2)){
					XToast.getInstance().ShowToastFail("两次新密码不一致");
				}else{
					// Only the hashes are passed on; the plain-text values never leave this
					// listener.
					String oldmd5pwd=T.getMD5(oldpwd);
					String newmd5pwd=T.getMD5(newpwd1);
					updateUserInfo(oldmd5pwd,newmd5pwd);
				}
			}
		});
		
		View view=View.inflate(this, R.layout.activity_change_pwd, null);
        addContentView(view);
	}
	private void updateUserInfo(String oldPassword,String newpwd) {
		// Kept so the handler can save the same hash once the server accepts the change.
		newmd5pwd = newpwd;
		try {
			Map<String, String> body=new HashMap<String, String>();
			// user comes from the base class and supplies the id of the account being changed.
			body.put("id", ""+user.id);
			body.put("loginPwd", newpwd);
			body.put("oldPassword", oldPassword);
			GetObjManager manager=new GetObjManager("/markertCorade/memberApi/updateMember?", updateUserInfoHandler, body, null, true);
			manager.get();
			showProgress("",true, 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Handler updateUserInfoHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				hideProgress();
				 if(msg.what==HttpBaseManager.NET_COME){
					BaseMode res = (BaseMode) msg.obj;
					if(res.flag){
						// Written only after the server reports flag true, so a rejected change
						// leaves the stored hash untouched.
						FileUtils.setStringValue(context, "password.txt", newmd5pwd);
						finish();
						updateUI();
					}else{
						XToast.getInstance().ShowToastFail(res.msg);
					}
				}else if(msg.what==HttpBaseManager.NET_FAIL){
					// On NET_FAIL the message object is cast to VolleyError, and its text is shown
					// in the toast.
					VolleyError ve=(VolleyError)msg.obj;
					XToast.getInstance().ShowToastFail("网络异常:"+ve.toString());
				}
		}
	};
 
	@Override
	public void onDestroy() {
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
	public void addFragment() {

	}

	@Override
	public void findViews() {
		et_oldpwd=(EditText)findViewById(R.id.et_oldpwd);
		et_newpwd1=(EditText)findViewById(R.id.et_newpwd1);
		et_newpwd2=(EditText)findViewById(R.id.et_newpwd2);
	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void onClick(View v) {


	}
	@Override
	public void intentData(Bundle bundle) {

	}
	@Override
	public void updateUI() {
	}


}

/*
 * Lets a user sign in with a phone number and password. A click on the login button validates the
 * form, hashes the password with T.getMD5 and sends it through LogInManager. The reply arrives on
 * loginHandler. On success the phone number and hashed password are written to files through
 * FileUtils, the UserMode is stored in MyApplication and the screen closes. On failure the server
 * message or the network error is shown as a toast. The title bar offers back and register, and a
 * second button opens password recovery.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.FileUtils;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.LogInManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class LogInActivity extends TitleActivity implements View.OnClickListener {
	private Button btn_login, bt_find_pwd;
	private EditText et_phonenumber, et_pwd1;
	/**
	 * UserName and PassWord hold the values of the latest LoginAction so that loginHandler can
	 * persist them when the reply arrives; a second tap before that reply overwrites them.
	 */
	private String UserName;
	private String PassWord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("登陆");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogInActivity.this.finish();
			}
		});
		addRightTextButton(0,"注册", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RegistActivity.class);
				context.startActivity(intent);
			}
		});
		// The fragment_login_sub layout supplies every id that findViews looks up, so it must be
		// added before those lookups run.
		View view = View.inflate(this, R.layout.fragment_login_sub, null);
		addContentView(view);
	}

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
	public void finish() {
		super.finish();
		// Both the back menu and a successful login close through this override, so both paths
		// also run finishActivityUD after the normal finish.
		finishActivityUD();
	}

	@Override
	public void findViews() {
		btn_login = (Button) findViewById(R.id.btn_login);
		bt_find_pwd = (Button) findViewById(R.id.bt_find_pwd);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
	}

	@Override
	public void setViewListener() {
		btn_login.setOnClickListener(this);
		bt_find_pwd.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void addFragment() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			final String phonenum = et_phonenumber.getText().toString();
			final String password = et_pwd1.getText().toString();
			// The phone format is checked first; a malformed or empty number stops here with a
			// toast and no request is sent.
			boolean isphone = T.matePhoneNumber(phonenum);
			if (!isphone) {
				XToast.getInstance().ShowToastFail("请输入正确的手机号码");
				return;
			}
			// Only an empty password is rejected; any non-empty text, including spaces, goes on to
			// hashing.
			if (password == null || password.length() == 0) {
				XToast.getInstance().ShowToastFail("请输入密码");
				return;
			}
			// The hash, not the typed text, is what gets sent and later saved to password.txt.
			String md5pwd = T.getMD5(password);
			LoginAction(phonenum,md5pwd);
		} else if (v.getId() == R.id.bt_find_pwd) {
			Intent intent = new Intent(this, FindPwdActivity.class);
			startActivity(intent);
		}
	}

	private void LoginAction(String phonenum, String password) {
		try {
			UserName = phonenum;
			PassWord = password;
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("phoneNumber", phonenum);
			body.put("loginPwd", password);
			body.put("loginType", "Android");
			// The manager reports back to loginHandler; showProgress comes after get(), so an
			// exception from the constructor or get() is only printed and no progress is shown.
			LogInManager manager = new LogInManager(loginHandler, body, null, true);
			manager.get();
			showProgress("", true, 30000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity and
	 * runs its replies there; hideProgress runs for every message, whatever its what value.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				// A NET_COME message is expected to carry a UserMode, and its flag decides between
				// saving the login and showing mode.msg.
				UserMode mode = (UserMode) msg.obj;
				if (mode.flag) {
					FileUtils.setStringValue(context, "phonenum.txt", UserName);
					FileUtils.setStringValue(context, "password.txt", PassWord);
					MyApplication.curApp().setUser(mode);
					finish();
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				// A NET_FAIL message carries the VolleyError, whose toString text is appended to
				// the toast.
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};
}

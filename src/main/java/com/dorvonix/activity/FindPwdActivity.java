/*
 * Drives the password-reset screen: a phone number is checked, an SMS code is requested, the user
 * record is fetched, and a new password is submitted with that code. Each network call shows a
 * 30-second progress indicator and reports to one of the Handler fields, and each handler hides
 * the progress before acting. The steps chain through the handlers: checkUserHandler starts the
 * countdown and requests the code, netHandler then fetches the user, and getUserHandler stores it
 * in user.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.receive.sms.SmsMatch;
import com.receive.sms.SmsMode;
import com.receive.sms.SmsReceive;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.CheckUserManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.GetUserInfoWithPhoneManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends TitleActivity implements View.OnClickListener {
	private Button bt_find_pwd;
	private Button btn_get_code;
	private Button btn_unget_code;

    private EditText et_phonenumber;
	private EditText et_code;
	private EditText et_pwd1;
	private EditText et_pwd2;

	/**
	 * Ninety-second countdown that locks the code button and phone field; it is created in initUI,
	 * and checkUserHandler calls start on it without a null check, so initUI must have run first.
	 */
	private RegistDownTimer downtime;

	/**
	 * Refreshed from the text box on every click; the asynchronous handlers read this field, so
	 * they act on the number from the latest click.
	 */
	private String phoneNumber = null;
	private View subview;

	Handler smsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 999 carries is an SMS from the receiver registered in onCreate. When a code can
			// be extracted it is filled in and the countdown cancelled; onFinish is then called by
			// hand because cancel does not fire it, and that re-enables the button and phone
			// field.
			if (msg.what == 999) {
				SmsMode smsmode = (SmsMode) msg.obj;
				String smscode = SmsMatch.matchRegistCode(smsmode.body);
				if (smscode != null && smscode.length() > 0) {
					et_code.setText("" + smscode);
					et_code.postInvalidate();
					if (downtime != null) {
						downtime.cancel();
						downtime.onFinish();
					}
				}
			}
		}
	};

	Handler getUserHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				UserMode mode = (UserMode) msg.obj;
				// Only a successful lookup sets user; until then the reset button keeps starting a
				// new lookup.
				if (mode.flag == true) {
					user = mode;
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};

	Handler checkUserHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				// A true flag is taken as the number being unregistered, so nothing is sent; any
				// other flag starts the countdown and requests a code for phoneNumber.
				if (mode.flag == true) {
					XToast.getInstance().ShowToastFail("该手机号码还未注册");
				} else {
					downtime.start();
					getRegistCode(phoneNumber);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};
	Handler updateUserInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.flag == true) {
					finish();
					updateUI();
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};
	Handler netHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.flag == true) {
					// A successful code request also fetches the user record so that user is ready
					// by the time the reset button is pressed.
					XToast.getInstance().ShowToastFail("请耐心等待验证码");
					getUserInfoAction(phoneNumber);
				} else {
					XToast.getInstance().ShowToastFail("" + mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		}
	};

	@Override
	public void findViews() {
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_unget_code = (Button) findViewById(R.id.btn_unget_code);
		bt_find_pwd = (Button) findViewById(R.id.bt_find_pwd);

		
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void setViewListener() {
		btn_get_code.setOnClickListener(this);
		btn_unget_code.setOnClickListener(this);
		bt_find_pwd.setOnClickListener(this);

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("找回密码");
		setLeftMenu("返回", 0,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FindPwdActivity.this.finish();
					}
				});
		addRightTextButton(0, "下一步",
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FindPwdActivity.this.onClick(bt_find_pwd);
					}
				});
		subview = View.inflate(getContext(), R.layout.activity_find_pwd, null);
		addContentView(subview);
		
		SmsReceive.getInstence().registSmsReceive(this, smsHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downtime != null) {
			downtime.cancel();
		}
		SmsReceive.getInstence().unregistSmsReceive(this);
	}
	
	@Override
	public void initUI() {
		super.initUI();
		// 90 000 ms in total with a 1 000 ms interval, so the label changes about once per second.
		downtime = new RegistDownTimer(1000 * 90, 1000, btn_get_code);
	}


	@Override
	public void addFragment() {
		
	}


	@Override
	public void updateUI() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is forwarded to the superclass, but every key release returns true, so no key
		// reaches the default handling through this return value.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 super.onKeyUp(keyCode, event);
		}
		return true;
	}

	class RegistDownTimer extends CountDownTimer {

		private Button but;

		public RegistDownTimer(long millisInFuture, long countDownInterval,
				Button but) {
			super(millisInFuture, countDownInterval);
			this.but = but;
		}

		public void onFinish() {
			but.setText("获取验证码");
			but.setClickable(true);
			but.setEnabled(true);
			et_phonenumber.setEnabled(true);

		}

		public void onTick(long millisUntilFinished) {
			but.setClickable(true);
			// Seconds come from integer division: 89 500 ms left shows 89.
			but.setText(millisUntilFinished / 1000 + "秒" + "验证");
			but.setEnabled(false);
			but.setClickable(false);
			et_phonenumber.setEnabled(false);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		// The number is read and validated once for both buttons before branching on the view id.
		phoneNumber = et_phonenumber.getText().toString();
		boolean isphone = T.matePhoneNumber(phoneNumber);
		if (v.getId() == R.id.btn_get_code) {
			if (isphone) {
				checkUserAction(phoneNumber);
			} else {
				XToast.getInstance().ShowToastFail("请输入正确的手机号码");
			}
		} else if (v.getId() == R.id.bt_find_pwd) {
			if (!isphone) {
				XToast.getInstance().ShowToastFail("请输入正确的手机号");
			} else {
				// The update needs user.id, so without a user the lookup is started and the press
				// ends here; the user must press again after it returns.
				if(user==null)
				{
					getUserInfoAction(phoneNumber);
					return;
				}
				
				String vercode = et_code.getText().toString();
				String password1 = et_pwd1.getText().toString();
				String passwrod2 = et_pwd2.getText().toString();
				
				// Checks run in order: code of at least 4 characters, both passwords equal, then
				// at least 6 characters. A matching 5-character password passes the equality check
				// and fails the length check.
				if(vercode==null||vercode.length()<4)
				{
					XToast.getInstance().ShowToastFail("请输入验证码");
					return;
				}
				else
				{
					if(!password1.equals(passwrod2))
					{
						XToast.getInstance().ShowToastFail("两次输入密码不一致");
						return;
					}
					if(password1.length()<6)
					{
						XToast.getInstance().ShowToastFail("输入有误");
						return;
					}
					String md5pwd = T.getMD5(password1);
					updateUserInfo(md5pwd);
				}
			}
		}
	}
	
	private void getUserInfoAction(String phonenum) {
		try {
			Map<String, String> body = new HashMap<String, String>();
			body.put("phoneNumber", phonenum);
			GetUserInfoWithPhoneManager manager = new GetUserInfoWithPhoneManager(
					getUserHandler, body, null, true);
			manager.get();
			showProgress("", true, 30000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void checkUserAction(String phonenum) {
		try {
			Map<String, String> body = new HashMap<String, String>();
			body.put("phoneNumber", phonenum);
			CheckUserManager manager = new CheckUserManager(
					checkUserHandler, body, null, true);
			manager.get();
			showProgress("", true, 30000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateUserInfo(String newpwd) {
		try {
			Map<String, String> body = new HashMap<String, String>();
			// Combines the fetched user's id, the hashed password and the current code field text,
			// which smsHandler may have filled in.
			body.put("id", user.id + "");
			body.put("loginPwd", newpwd);
			body.put("validateCode", et_code.getText().toString());
			GetObjManager manager = new GetObjManager("/markertCorade/memberApi/updateMember?", updateUserInfoHandler, body,
					null, true);
			manager.get();
			showProgress("", true, 30000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the code request with its result going to netHandler; it has no try block, so an
	 * exception here propagates out of checkUserHandler.
	 */
	private void getRegistCode(String phonenumber)
	{
		Map<String, String> body = new HashMap<String, String>();
		body.put("phoneNumber", phonenumber);
		GetObjManager manager = new GetObjManager("/markertCorade/api/validateCode/phoneNumber?", netHandler, body,
				null, true);
		manager.get();
		showProgress("", true, 30000L);
	}

}

/*
 * Registration screen: the user enters a phone number, an SMS code and the password twice.
 * Requesting a code checks the number, starts a 90-second countdown that locks the button and
 * phone field, and sends the number to the server. An SMS listener registered in onCreate feeds
 * smsHandler, which pulls out the code, fills it in and ends the countdown early. Submitting
 * validates the form, hashes the password and sends the registration; registHandler shows the
 * server message and closes the screen on success. onDestroy cancels the timer and removes the SMS
 * listener.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.receive.sms.SmsMatch;
import com.receive.sms.SmsMode;
import com.receive.sms.SmsReceive;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.RegistManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends TitleActivity implements View.OnClickListener {
	private View subview;
	private Button btn_get_code, btn_unget_code, bt_jump_login_page,bt_submit;
	private EditText et_phonenumber, et_code, et_pwd1, et_pwd2,et_ycode;
	private TextView tv_tips;
	/**
	 * Created in initUI, so it is null before that, which is why the handlers check it.
	 */
	private RegistDownTimer downtime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		this.setTitle("注册");
		this.setLeftMenu("返回", 0, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		addRightTextButton(0, "下一步", new View.OnClickListener() {
			public void onClick(View v) {
				// The title bar's next button reuses the submit branch of onClick, so both paths
				// run the same validation.
				RegistActivity.this.onClick(bt_submit);
			}
		});
		subview = View.inflate(getContext(), R.layout.fragment_regist_sub, null);
		addContentView(subview);
		// Paired with unregistSmsReceive in onDestroy; smsHandler receives the incoming messages.
		SmsReceive.getInstence().registSmsReceive(this, smsHandler);
	}

	@Override
	public void initUI() {
		super.initUI();
		// 90000 ms total, ticking every 1000 ms, so the first tick shows about 89 seconds.
		downtime = new RegistDownTimer(90000, 1000, btn_get_code);
		tv_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_tips.getPaint().setAntiAlias(true); //抗锯齿
		
	}

	Handler smsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 999: an SMS was received
			if (msg.what == 999) {
				SmsMode smsmode = (SmsMode) msg.obj;
				// A null or empty result means the SMS body held no matching code, and the message
				// is ignored.
				String smscode = SmsMatch.matchRegistCode(smsmode.body);
				if (smscode != null && smscode.length() > 0) {
					et_code.setText("" + smscode);
					et_code.postInvalidate();
					if (downtime != null) {
						downtime.cancel();
						// cancel stops further ticks but does not run onFinish itself, so it is
						// called by hand to unlock the button and the phone field.
						downtime.onFinish();
					}
				}
			} else if (msg.what == HttpBaseManager.NET_COME) {

			}
		};

	};


	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_unget_code = (Button) findViewById(R.id.btn_unget_code);		
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_jump_login_page = (Button) findViewById(R.id.bt_jump_login_page);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		et_ycode = (EditText) findViewById(R.id.et_ycode);
		
		
	}

	@Override
	public void setViewListener() {
		btn_get_code.setOnClickListener(this);
		btn_unget_code.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_jump_login_page.setOnClickListener(this);
		tv_tips.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
	

	}

	@Override
	public void updateUI() {
	

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downtime != null) {
			downtime.cancel();
		}
		SmsReceive.getInstence().unregistSmsReceive(this); // 注销短信监听
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Only the back key is passed to super, and every key-up is reported as handled by
		// returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	@Override
	public void onClick(View v) {
		// The number is read and checked on every click, including clicks that do not use it.
		String phonenumber = et_phonenumber.getText().toString();
		boolean isphone = T.matePhoneNumber(phonenumber);
		if (v.getId() == R.id.btn_get_code) {

			if (isphone) {
				// The countdown starts before the request, so the button stays locked for the full
				// period even if the request fails.
				downtime.start();
				getRegistCode(phonenumber);
			} else {
				XToast.getInstance().ShowToastFail("请输入正确的手机号码");
			}

		} else if (v.getId() == R.id.bt_submit) {
			String vercode = et_code.getText().toString();
			String password1 = et_pwd1.getText().toString();
			String passwrod2 = et_pwd2.getText().toString();
			String ycode = et_ycode.getText().toString();
			if (!isphone) {
				XToast.getInstance().ShowToastFail("请输入正确的手机号");
			} else if (vercode == null || vercode.length() < 4) {
				XToast.getInstance().ShowToastFail("请输入验证码");
			} else if (!password1.equals(passwrod2)) {
				XToast.getInstance().ShowToastFail("两次输入密码不一致");
			} else {
				// The request carries the MD5 digest from T.getMD5 as loginPwd, not the typed
				// password.
				String md5pwd = T.getMD5(password1);
				registAction(vercode, phonenumber, md5pwd);

			}

		}else if(v.getId() == R.id.tv_tips){
			Intent intent = new Intent(this, ActivityWebView.class);
			intent.putExtra("url","http://app.example:8080/markertCorade/api/info/userAgreement");
			startActivity(intent);
		}

	}

	private void registAction(String validateCode, String phonenum,
			String password) {
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("validateCode", validateCode);
			body.put("phoneNumber", phonenum);
			body.put("loginPwd", password);
			RegistManager manager = new RegistManager(registHandler, body, null,
					true);
			manager.get();
			// The 30000 argument caps the progress display; registHandler hides it when a reply
			// arrives.
			showProgress("", true, 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler registHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			// 9100: response received, 9404: network error
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				// The server message is shown on both success and failure; the screen closes only
				// when flag is true.
				XToast.getInstance().ShowToastFail(mode.msg);
				if (mode.flag) {
					RegistActivity.this.finish();

				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				// On NET_FAIL, msg.obj holds the VolleyError, and its text is shown to the user.
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());
			}
		};
	};

	private void getRegistCode(String phonenumber) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("phoneNumber", phonenumber);
		// GetObjManager is given the path and the phone number, and it replies to netHandler.
		GetObjManager manager = new GetObjManager("/markertCorade/api/validateCode/phoneNumber?", netHandler, body,
				null, true);
		manager.get();
		showProgress("", true, 30000);
	}

	Handler netHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				// A true flag means the server accepted the code request; otherwise its own
				// message is shown.
				if (mode.flag) {
					XToast.getInstance().ShowToastFail("请耐心等待验证码");
				} else {
					XToast.getInstance().ShowToastFail("" + mode.msg);
				}

			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				XToast.getInstance().ShowToastFail("网络异常:" + ve.toString());

			}
		};
	};

	/**
	 * Countdown tied to the get-code button that keeps the button and phone field disabled until
	 * it ends or is finished early.
	 */
	class RegistDownTimer extends CountDownTimer {
		private Button but;

		public RegistDownTimer(long millisInFuture, long countDownInterval,
				Button but) {
			super(millisInFuture, countDownInterval);
			this.but = but;
		}

		@Override
		public void onFinish() {
			but.setText("获取验证码");
			but.setClickable(true);
			but.setEnabled(true);
			et_phonenumber.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			but.setClickable(true);
			// For example, 45000 ms remaining shows as 45 followed by the suffix text.
			but.setText(millisUntilFinished / 1000 + "秒" + "验证");
			but.setEnabled(false);
			but.setClickable(false);
			et_phonenumber.setEnabled(false);
		}
	}
}

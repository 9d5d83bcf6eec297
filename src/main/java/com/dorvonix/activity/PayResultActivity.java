/*
 * Shows the outcome of a payment from four intent extras: type, message, time and success flag.
 * intentData reads the extras, and initUI picks the icon and type label for type "A" (balance) or
 * "B" (Alipay) and titles the screen as success or failure. The OK button and the back menu both
 * close the screen.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.XActivityManager;
import com.ralrodex.yyg.R;

public class PayResultActivity extends TitleActivity implements View.OnClickListener {
	private View subview;
	/** 确定 */
	private Button bt_ok;
	private ImageView iv_pay_icon;
	private TextView tv_pay_type, tv_pay_message, tv_pay_time;
	public static final String Name_Pay_type = "paytype";
	public static final String Name_pay_message = "paymessage";
	public static final String Name_pay_time = "paytime";
	public static final String Name_Pay_status = "paystatus";
	/** A、余额支付B、支付宝支付............... */
	private String paytype;
	//额外的描述信息出入或者声明
	private String paymessage;
	//支付的时间
	private String paytime;
	//支付是否成功
	private boolean paystatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("支付结果");
		setLeftMenu("返回", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayResultActivity.this.finish();
			}
		});
		// The activity_pay_result layout holds every id that findViews looks up.
		subview = View.inflate(getContext(), R.layout.activity_pay_result, null);
		addContentView(subview);
	}

	@Override
	public void initUI() {
		super.initUI();
		// A type other than "A" or "B", or a missing one, leaves the icon and type label as the
		// layout has them, while the title, message and time are still set.
		if("B".equals(paytype)){
			iv_pay_icon.setImageResource(paystatus?R.drawable.alipay_suc:R.drawable.alipay_fail);
			tv_pay_type.setText("支付宝支付");
		}else if("A".equals(paytype)){
			iv_pay_icon.setImageResource(paystatus?R.drawable.balance_suc:R.drawable.balance_fail);
			tv_pay_type.setText("余额支付");
		}
		// paystatus falls back to false when its extra is missing, so such a call shows the
		// failure title.
		setTitle(paystatus?"交易成功":"交易失败");
		tv_pay_message.setText(paymessage);
		tv_pay_time.setText(paytime);
	}
	
	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		iv_pay_icon = (ImageView)findViewById(R.id.iv_pay_icon);
		tv_pay_type = (TextView)findViewById(R.id.tv_pay_type);
		tv_pay_message = (TextView)findViewById(R.id.tv_pay_message);
		tv_pay_time = (TextView)findViewById(R.id.tv_pay_time);
		bt_ok = (Button) findViewById(R.id.bt_ok);
	}

	@Override
	public void setViewListener() {
		bt_ok.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		paytype = getIntent().getStringExtra(Name_Pay_type);
		paymessage = getIntent().getStringExtra(Name_pay_message);
		paytime = getIntent().getStringExtra(Name_pay_time);
		paystatus = getIntent().getBooleanExtra(Name_Pay_status, false);
	}

	@Override
	public void updateUI() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// every key-up is consumed; only back is passed to the base class
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// True is returned whatever the base class decides, so back is always reported as
			// handled.
			super.onKeyUp(keyCode, event);
			return true;
		} else {
			// Non-back keys never reach the base class at all.
			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// bt_ok is the only view wired to this listener, so finishing is its only effect.
		if (v.getId() == R.id.bt_ok) {
			finish();
		}
	}

}

/*
 * Runs the purchase-confirmation screen: it shows a product's sales progress, lets the user pick a
 * count from 1 up to the remaining quantity, prices it at one yuan per unit, and pays either from
 * the account balance or through Alipay. Submitting goes through buyNumCheck, which either calls
 * balancePay (answered in blancepayHandler) or registers an order whose reply in netHandler stores
 * orderid and the callback URL before alipayPay starts. An Alipay success waits three seconds,
 * asks the server to confirm, and checksucessHandler opens the result screen. CurrentCount,
 * CanBuyNum, buyType and orderid are shared across these steps. initUI reads views bound in
 * findViews and the product set in intentData, so both must run before it.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.AlipayUtil;
import com.dorvonix.base.MyApplication;
import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.mode.ProductDetail;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.P;
import com.dorvonix.util.T;
import com.dorvonix.util.TimeUtil;
import com.dorvonix.util.XActivityManager;
import com.dorvonix.widget.MyProgressBar;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;
import com.dalridor.network.manager.BuyNumberCheckManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.GetUserInfoManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BuyActivity extends TitleActivity implements View.OnClickListener {

	/**
	 * Set only in intentData; initUI skips the product labels when it is null, but buyNumCheck,
	 * balancePay and alipayPay read it without a check, so it must be present before submit.
	 */
	private ProductDetail productdetail;
	private View subview;

	private ImageView iv_image;
	// 内容
	private TextView tx_name;
	// 进度条
	private MyProgressBar progressBar1;
	// 总需
	private TextView tx_total;
	// 当前
	private TextView tx_cur;
	// 剩余
	private TextView tx_sub;
	// 增加
	private Button bt_add;
	// 购买数量
	private EditText et_count;
	// 减少
	private Button bt_sub;
	// 购买金额
	private TextView tx_price;
	// 余额支付(钱余额)
	private CheckBox cb_balance;
	// 支付宝
	private CheckBox cb_alipay;
	// 提交按钮
	private Button bt_submit;
	// 当前数量
	private int CurrentCount = 10;
	/**
	 * Remaining units, needSum minus saleSum, computed in initUI; it stays 10 when no product was
	 * passed, and it caps both the add button and typed input.
	 */
	private int CanBuyNum = 10;
	private TextView tv_balance_tips;
	/**
	 * These tags are stored in buyType, sent in request bodies and passed as the paytype extra to
	 * the result screen.
	 */
	public static final String BALANCE = "A";
	public static final String ALIPAYTYPE = "B";
	/**
	 * Set by buyNumCheck just before its request, then read in netHandler to pick the branch for
	 * the reply.
	 */
	private String buyType = "A";
	private static final int COUNT = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle("确认购买");
		setLeftMenu("返回", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The inflated layout sits under the title bar, and the findViewById calls in findViews
		// resolve against it.
		subview = View.inflate(this, R.layout.activity_buy, null);
		addContentView(subview);
	}

	@Override
	public void initUI() {
		super.initUI();
		et_count.setFocusable(true);
		et_count.setFocusableInTouchMode(true);
		et_count.setText("" + CurrentCount);

		if (productdetail != null) {
			String picurl = T.getPicUrl(productdetail.item.itemListPicPath);
			if (picurl != null) {
				NM.getInstance().getNwif().getImage(iv_image, picurl, R.drawable.default_product);
			}
			T.prossTitle(tx_name, productdetail.item.salePeriods, productdetail.item.itemName);
			progressBar1.setMax(productdetail.item.needSum);
			progressBar1.setProgress(productdetail.item.saleSum);
			tx_total.setText("总需:" + productdetail.item.needSum);
			tx_cur.setText("当前:" + productdetail.item.saleSum);
			// Example: needSum 100 and saleSum 95 give CanBuyNum 5; the default count of 10
			// exceeds it, so the field shows 5 (only the text is changed here).
			CanBuyNum = productdetail.item.needSum - productdetail.item.saleSum;
			tx_sub.setText("剩余:" + CanBuyNum);
			if (CurrentCount > CanBuyNum) {
				et_count.setText("" + CanBuyNum);
			}
		}
		tv_balance_tips.setText("余额:" + user.balanceAmt + "赚购币");

		// balanceAmt is parsed as a whole number; the balance option is enabled only when it
		// covers the current count, e.g. balance "8" with count 10 disables it and checks Alipay
		// instead.
		if (user.balanceAmt != null && Integer.parseInt(user.balanceAmt) >= CurrentCount) {
			cb_balance.setChecked(true);
			cb_balance.setEnabled(true);
		} else {
			cb_balance.setChecked(false);
			cb_balance.setEnabled(false);
			cb_alipay.setChecked(true);
		}
		// EditText输入焦点放在最后
		Editable etext = et_count.getText();
		// Puts the cursor after the existing digits so typing extends the number.
		Selection.setSelection(etext, etext.length());
		// Refreshes the balance from the server; its handler updates the balance label but does
		// not re-evaluate the checkbox states set above.
		getUserInfo();
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {

		iv_image = (ImageView) findViewById(R.id.iv_image);
		tx_name = (TextView) findViewById(R.id.tx_name);
		progressBar1 = (MyProgressBar) findViewById(R.id.progressBar1);
		tx_total = (TextView) findViewById(R.id.tx_total);
		tx_cur = (TextView) findViewById(R.id.tx_cur);
		tx_sub = (TextView) findViewById(R.id.tx_sub);
		bt_add = (Button) findViewById(R.id.bt_add);
		et_count = (EditText) findViewById(R.id.et_count);
		bt_sub = (Button) findViewById(R.id.bt_sub);
		tx_price = (TextView) findViewById(R.id.tx_price);
		cb_balance = (CheckBox) findViewById(R.id.cb_balance);
		tv_balance_tips = (TextView) findViewById(R.id.tv_balance_tips);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		et_count.addTextChangedListener(et_coutn_watch);
	}

	@Override
	public void setViewListener() {
		bt_submit.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		bt_sub.setOnClickListener(this);

		// Checking one method unchecks the other, but unchecking never checks the other, so both
		// can end up unchecked; buyNumCheck reports that case.
		cb_balance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_alipay.setChecked(false);
				}
			}
		});

		cb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_balance.setChecked(false);
				}
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.bt_submit) {// 提交
			buyNumCheck();
		} else if (v.getId() == R.id.bt_add) {// 增加
			// Clamps to CanBuyNum: with CanBuyNum 5 and CurrentCount 5 the count stays 5, and a
			// count above the cap is reset to it.
			if (CurrentCount < CanBuyNum) {
				CurrentCount++;
				setCount();
			} else {
				CurrentCount = CanBuyNum;
				setCount();
			}
		} else if (v.getId() == R.id.bt_sub) {// 减少
			// The button never takes the count below 1.
			if (CurrentCount > 1) {
				CurrentCount--;
				setCount();
			}
		}
	}

	/**
	 * Keeps CurrentCount, the price label and the payment options in step with what is typed; the
	 * price equals the count, one yuan per unit.
	 */
	TextWatcher et_coutn_watch = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			P.debug(s + "");
			if (s != null && s.length() > 0) {
				try {
					// Text that does not parse as an int is caught below and leaves CurrentCount
					// at its last value.
					int price = Integer.parseInt(s + "");
					tx_price.setText(price + "元");
					CurrentCount = price;
					int blance = 0;
					if (user.balanceAmt != null) {
						blance = Integer.parseInt(user.balanceAmt);
					}
					if (price > CanBuyNum) {
						price = CanBuyNum;
						CurrentCount = price;
						// The listener is detached around setText because writing the clamped
						// value would otherwise fire this callback again from inside itself.
						et_count.removeTextChangedListener(et_coutn_watch);
						et_count.setText(price + "");
						tx_price.setText(price + "元");
						et_count.addTextChangedListener(et_coutn_watch);
					}
					// Example: balance 8 and input 10 force Alipay and disable the balance option;
					// a covered amount re-enables both, without re-checking balance.
					if (price > blance) {
						cb_alipay.setChecked(true);
						cb_balance.setEnabled(false);
					} else {
						cb_balance.setEnabled(true);
						cb_alipay.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Empty text shows 0 yuan but keeps the previous CurrentCount; buyNumCheck rejects
				// the empty field separately.
				tx_price.setText("0元");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Asynchronous user refresh; the reply arrives in userinfoHandler, which hides the progress
	 * shown here.
	 */
	private void getUserInfo() {
		try {
			Map<String, String> body = new HashMap<String, String>();
			body.put("id", user.id + "");
			GetUserInfoManager manager = new GetUserInfoManager(userinfoHandler, body, null, true);
			manager.get();
			showProgress("", true, 30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits 3000 ms on the activity handler before asking the server to confirm orderid for this
	 * member; the reply goes to checksucessHandler.
	 */
	private void checkIsSucess() {
		showProgress("", true, 30000);
		try {
			getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Map<String, String> body = new HashMap<String, String>();
					body.put("id", orderid + "");
					body.put("memberID", user.id + "");
					GetObjManager manager = new GetObjManager("/markertCorade/memberApi/zfb/callbackCheck?", checksucessHandler, body, null, true);
					manager.get();
				}
			}, 3000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads the typed text rather than trusting CurrentCount, recomputes the remaining quantity
	 * from the product, and rejects counts of zero or less.
	 */
	private void buyNumCheck() {
		try {
			String buyNumber = et_count.getText().toString();
			if (buyNumber != null && buyNumber.length() > 0) {
				CurrentCount = Integer.parseInt(buyNumber);
				int sub = productdetail.item.needSum - productdetail.item.saleSum;
				// Example: typed 12 with 5 remaining becomes 5, and setCount writes it back to the
				// field and price.
				if (CurrentCount > sub) {
					CurrentCount = sub;
				}
				setCount();
				if (CurrentCount <= 0) {
					XToast.getInstance().ShowToastFail("购买数量必须大于0");
					return;
				}
				int balanceNum = 0;
				// The balance path calls balancePay directly and never goes through
				// BuyNumberCheckManager or netHandler.
				if (cb_balance.isChecked()) {
					buyType = BALANCE;
					balanceNum = 0;
					balancePay();
				} else if (cb_alipay.isChecked()) {// 支付宝
					buyType = ALIPAYTYPE;
					balanceNum = 0;
					int payNum = CurrentCount;
					// The order-check body sends payNum equal to the buy count and balanceNum
					// zero, matching the fields alipayPay passes later.
					Map<String, String> body = new HashMap<String, String>();
					body.put("itemCrowdID", productdetail.item.itemCrowdID);
					body.put("memberID", "" + user.id);
					body.put("buyNum", "" + CurrentCount);
					body.put("buyType", "" + buyType);
					body.put("balanceNum", "" + balanceNum);
					body.put("payNum", "" + payNum);
					BuyNumberCheckManager manager = new BuyNumberCheckManager(netHandler, body, null, true);
					manager.get();
					showProgress("", true, 30000);
				} else {
					XToast.getInstance().ShowToastFail("请选择支付方式");
					return;
				}
			} else {
				XToast.getInstance().ShowToastFail("请输入购买数量");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success replaces both this activity's user and the application-wide user, refreshes the
	 * balance label, then broadcasts "updateuserinfo".
	 */
	Handler userinfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				UserMode mode = (UserMode) msg.obj;
				if (mode.flag) {
					user = mode;
					MyApplication.curApp().setUser(mode);
					tv_balance_tips.setText("余额:" + user.balanceAmt + "赚购币");
					updateUserInfo();
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		}

	};
	/**
	 * On a confirmed payment it refreshes the user, broadcasts "updateui" and opens the result
	 * screen with mode.obj1 as the pay time; on network failure it only shows a toast and the
	 * activity stays open.
	 */
	Handler checksucessHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.flag) {
					getUserInfo();
					payFinish();
					jumpToPayResultActivity(ALIPAYTYPE, mode.obj1 + "", mode.msg, true);
				} else {
					jumpToPayResultActivity(ALIPAYTYPE, mode.obj1 + "", mode.msg, false);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		}

	};

	/**
	 * Filled by netHandler from mode.obj1, then consumed by alipayPay and checkIsSucess.
	 */
	private String orderid;
	/**
	 * Built by appending the server-supplied path in mode.obj2 to a fixed base.
	 */
	private String alipaycallbackurl;

	Handler netHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.flag) {
					orderid = (String) mode.obj1;
					alipaycallbackurl = "http://shop.example:8080/markertCorade/" + mode.obj2;
					P.debug("支付宝回调地址:" + alipaycallbackurl);
					if (buyType.equals(BALANCE)) {// 余额支付
					} else if (buyType.equals(ALIPAYTYPE)) {// 支付宝
						alipayPay();
					} else {
						XToast.getInstance().ShowToastFail("请选择支付类型");
					}

				} else {
					// A rejected order broadcasts "updateui" and reports failure stamped with the
					// local current time.
					payFinish();
					if (buyType.equals(BALANCE)) {// 余额支付
						jumpToPayResultActivity(BALANCE, TimeUtil.getCurTimeString(), mode.msg, false);
					} else if (buyType.equals(ALIPAYTYPE)) {// 支付宝
						jumpToPayResultActivity(ALIPAYTYPE, TimeUtil.getCurTimeString(), mode.msg, false);
					}
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		}
	};
	Handler blancepayHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				if (mode.flag) {
					getUserInfo();
					payFinish();
					jumpToPayResultActivity(BALANCE, TimeUtil.getCurTimeString(), mode.msg, true);
				} else {
					jumpToPayResultActivity(BALANCE, TimeUtil.getCurTimeString(), mode.msg, false);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		}
	};

	/**
	 * Re-checks the balance against the count before sending; e.g. balance 8 and count 10 show a
	 * toast and send nothing.
	 */
	private void balancePay() {
		int balance = 0;
		try {
			if (user.balanceAmt != null) {
				balance = Integer.parseInt(user.balanceAmt);
			}
			if (CurrentCount > balance) {
				XToast.getInstance().ShowToastFail("余额不足");
			} else {
				Map<String, String> body = new HashMap<String, String>();
				body.put("itemCrowdID", "" + productdetail.item.itemCrowdID);
				body.put("memberID", "" + user.id);
				body.put("buyNum", "" + CurrentCount);
				GetObjManager manager = new GetObjManager("/markertCorade/memberApi/balance/bugItemCrowd?", blancepayHandler, body, null, true);
				manager.get();
				showProgress("", true, 30000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the payment fields from CurrentCount and the order data stored by netHandler; the fee
	 * is the count times one.
	 */
	private void alipayPay() {
		AlipayUtil alipay = new AlipayUtil(this);
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("title", getUTF8("网盘空间1MB"));
			map.put("detail", getUTF8("购买网盘空间1MB"));
			map.put("fee", CurrentCount * 1 + "");
			map.put("orderid", orderid);
			map.put("notifyurl", alipaycallbackurl);
			map.put("itemCrowdID", productdetail.item.itemCrowdID);
			map.put("memberID", user.id);
			map.put("buyNum", CurrentCount + "");
			map.put("buyType", ALIPAYTYPE);
			map.put("payNum", CurrentCount + "");
			map.put("balanceNum", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		alipay.pay(map);
		alipay.setListener(alipaylistener);

	}

	/**
	 * Only the success code goes on to a server-side confirmation; the other listed codes go
	 * straight to a failure screen, and any unlisted code does nothing and leaves this screen
	 * open.
	 */
	AlipayUtil.Listener alipaylistener = new AlipayUtil.Listener() {
		@SuppressWarnings("unused")
		public void aliapyCallback(String resultcode, Object obj) {

			if (resultcode.equals("9000")) {// 成功
				checkIsSucess();
			} else if (resultcode.equals("8000")) {// 正在处理中

				jumpToPayResultActivity(ALIPAYTYPE, TimeUtil.getCurTimeString(), "正在处理中...", false);

			} else if (resultcode.equals("4000")) {
				jumpToPayResultActivity(ALIPAYTYPE, TimeUtil.getCurTimeString(), "订单支付失败", false);
			} else if (resultcode.equals("6001")) {
				jumpToPayResultActivity(ALIPAYTYPE, TimeUtil.getCurTimeString(), "用户中途取消", false);
			} else if (resultcode.equals("6002")) {
				jumpToPayResultActivity(ALIPAYTYPE, TimeUtil.getCurTimeString(), "网络连接错误", false);
			}
		}
	};

	/**
	 * Sends an "updateui" broadcast to whatever receivers are registered for that action.
	 */
	private void payFinish() {
		Intent intent = new Intent();
		intent.setAction("updateui");
		this.sendBroadcast(intent);
	}

	private void updateUserInfo() {
		Intent intent = new Intent();
		intent.setAction("updateuserinfo");
		this.sendBroadcast(intent);
	}

	/**
	 * URL-encodes the text as UTF-8; if encoding fails it returns null.
	 */
	private String getUTF8(String param) {
		String returnparam = null;
		try {
			returnparam = URLEncoder.encode(param, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnparam;
	}

	/**
	 * Passes the outcome as extras and finishes this activity, so going back does not land on a
	 * spent order form.
	 */
	private void jumpToPayResultActivity(String paytype, String paytime, String paymessage, boolean paystatus) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("paytype", paytype);
		intent.putExtra("paytime", paytime);
		intent.putExtra("paymessage", paymessage);
		intent.putExtra("paystatus", paystatus);
		startActivity(intent);
		finish();
	}

	/**
	 * Writes the count and its price; if the watcher is attached, the setText call also runs
	 * onTextChanged with the same value.
	 */
	private void setCount() {
		et_count.setText("" + CurrentCount);
		tx_price.setText(CurrentCount + "元");
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void intentData(Bundle bundle) {
		// The Bundle argument is ignored and the product is read from the launching intent under
		// the key as spelled.
		productdetail = (ProductDetail) getIntent().getSerializableExtra("nameproductdetial");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key is forwarded to the base class, and returning true marks every key-up
		// as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

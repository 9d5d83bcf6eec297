/*
 * Lets the user create a shipping address or edit one, depending on whether the addressid extra is
 * present. In edit mode, initUI requests the stored address and infoHandler copies it into the
 * fields and the three region IDs. The region field opens a chooser dialog that sets those IDs and
 * the displayed name together. saveAddress checks the input, then sends an add or an update
 * request. saveHandler shows the server message and, on success, broadcasts updateaddresslist and
 * closes the screen.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.mode.AddressMode;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.tools.sqlite.mode.CityDO;
import com.tools.sqlite.mode.DistrictDO;
import com.tools.sqlite.mode.ProvinceDO;
import com.ui.dialog.AreChooseDialog;
import com.ui.toast.XToast;
import com.ralrodex.yyg.R;
import com.dalridor.network.manager.AddAddressManager;
import com.dalridor.network.manager.GetAddressInfoManager;
import com.dalridor.network.manager.GetObjManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/修改收货地址，带extra addressid时为修改
 */
public class AddAddressActivity extends TitleActivity implements View.OnClickListener {
	private EditText et_username, et_phone, et_are, et_street, et_address, et_postcode;
	private CheckBox cb_isdefault;
	private String addressid;
	/**
	 * Set only as a group, by the chooser callback or by the loaded record. A null provinceID is
	 * read as "no region chosen".
	 */
	private String provinceID, cityID, districtID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setTitle(addressid == null ? "添加地址" : "修改地址");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addRightTextButton(0, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
		addContentView(View.inflate(this, R.layout.activity_addaddress, null));
	}

	@Override
	public void initUI() {
		super.initUI();
		if (addressid != null) {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("id", addressid);
			// Asks for the record with this id. The reply arrives in infoHandler, which also hides
			// the progress indicator shown below.
			GetAddressInfoManager manager = new GetAddressInfoManager(infoHandler, body, null, true);
			manager.get();
			showProgress("", true, 30000);
		}
	}

	@Override
	public void findViews() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_are = (EditText) findViewById(R.id.et_are);
		et_street = (EditText) findViewById(R.id.et_street);
		et_address = (EditText) findViewById(R.id.et_address);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		cb_isdefault = (CheckBox) findViewById(R.id.cb_isdefault);
	}

	@Override
	public void setViewListener() {
		et_are.setOnClickListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		addressid = getIntent().getStringExtra("addressid");
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void updateUI() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.et_are) {
			AreChooseDialog dialog = new AreChooseDialog(this);
			dialog.setListener(new AreChooseDialog.ChooseListener() {
				@Override
				public void callback(AreChooseDialog dialog, ProvinceDO pro, CityDO city, DistrictDO district) {
					provinceID = pro.id;
					cityID = city.id;
					districtID = district.id;
					// The three names are joined without separators, and this same text is later
					// sent as pcdtName.
					et_are.setText(pro.name + city.name + district.name);
					dialog.dismiss();
				}
			});
			dialog.show(v);
		}
	}

	private void saveAddress() {
		String name = et_username.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		// Street and detail are joined with no separator, so either one alone passes the empty
		// check. For example, an empty street and "Room 5" give "Room 5".
		String address = et_street.getText().toString().trim() + et_address.getText().toString().trim();
		// Checks run in this order and stop at the first failure, which only shows a toast, so
		// nothing is sent.
		if (name.length() == 0) {
			XToast.getInstance().ShowToastFail("请输入收货人");
		} else if (!T.matePhoneNumber(phone)) {
			XToast.getInstance().ShowToastFail("请输入正确的手机号码");
		} else if (provinceID == null) {
			XToast.getInstance().ShowToastFail("请选择所在地区");
		} else if (address.length() == 0) {
			XToast.getInstance().ShowToastFail("请输入详细地址");
		} else {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("memberID", "" + user.id);
			body.put("linkPerson", name);
			body.put("mobileNumber", phone);
			body.put("provinceID", provinceID);
			body.put("cityID", cityID);
			body.put("districtID", districtID);
			body.put("pcdtName", et_are.getText().toString());
			body.put("address", address);
			body.put("postCode", et_postcode.getText().toString().trim());
			// Uses the same Y/N coding that infoHandler reads back into the checkbox.
			body.put("isDefault", cb_isdefault.isChecked() ? "Y" : "N");
			// New addresses go through AddAddressManager, while edits add the id and post to the
			// update path through GetObjManager. Both reply to saveHandler.
			if (addressid == null) {
				new AddAddressManager(saveHandler, body, null, true).get();
			} else {
				body.put("id", addressid);
				new GetObjManager("/markertCorade/memberApi/update/saveAddress?", saveHandler, body, null, true).get();
			}
			showProgress("", true, 30000);
		}
	}

	/**
	 * Expects the reply object to be an AddressMode. hideProgress runs first so the indicator goes
	 * away for every message.
	 */
	Handler infoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				AddressMode mode = (AddressMode) msg.obj;
				if (mode.flag) {
					et_username.setText(mode.linkPerson);
					et_phone.setText(mode.mobileNumber);
					et_are.setText(mode.pcdtName);
					// The stored address goes into the detail field only and the street field
					// stays empty, so saving unchanged sends the same address text back.
					et_address.setText(mode.address);
					et_postcode.setText(mode.postCode);
					cb_isdefault.setChecked("Y".equals(mode.isDefault));
					// Restoring the IDs lets a save pass the region check without reopening the
					// dialog.
					provinceID = mode.provinceID;
					cityID = mode.cityID;
					districtID = mode.districtID;
				} else {
					XToast.getInstance().ShowToastFail(mode.msg);
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		}
	};

	/**
	 * The server message is shown for every reply. Only flag true triggers the broadcast and
	 * closes the screen, so a rejected save leaves the form open.
	 */
	Handler saveHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc(mode.msg);
				if (mode.flag) {
					sendBroadcast(new Intent("updateaddresslist"));
					finish();
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				XToast.getInstance().ShowToastFail("网络异常请稍后再试");
			}
		}
	};
}

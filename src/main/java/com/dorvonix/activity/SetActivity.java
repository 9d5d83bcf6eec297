/*
 * Settings screen that inflates its layout into the title-bar shell and then acts on taps on four
 * rows. One row runs a forced version check through the update agent while a progress indicator
 * shows. One clears the network layer's image disc, image memory and HTTP caches. The about and
 * help rows open ActivityWebView with a page address. findViews must fill the row fields before
 * setViewListener and initUI use them, because both dereference them without null checks.
 */
package com.dorvonix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.T;
import com.dorvonix.util.XActivityManager;
import com.ui.toast.XToast;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.ralrodex.yyg.R;
import com.dalridor.network.NM;

/**
 * 设置
 */
public class SetActivity extends TitleActivity implements View.OnClickListener {

	private View subview;

	private TextView tv_about;
	private View re_about;
	private View re_check_version;
	private View re_help;
	private View re_clearcache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the shared XActivityManager list, as the other screens do.
		XActivityManager.getInstance().addActivity(this);

		setTitle("设置");
		setLeftMenu("返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Inflated with no parent; addContentView then places the view inside the title shell.
		subview = View.inflate(getContext(), R.layout.activity_set, null);

		addContentView(subview);
	}

	@Override
	public void addFragment() {

	}

	@Override
	public void initUI() {
		super.initUI();
		// tv_about must already be set by findViews; the label is the about text plus the version
		// name, so version 1.2 gives "关于 V1.2".
		tv_about.setText("关于 V" + T.getVersionName(this));
	}

	@Override
	public void findViews() {
		tv_about = (TextView) findViewById(R.id.tv_about);
		re_about = findViewById(R.id.re_about);
		re_check_version = findViewById(R.id.re_check_version);
		re_help = findViewById(R.id.re_help);
		re_clearcache = findViewById(R.id.re_clearcache);
	}

	@Override
	public void setViewListener() {
		re_about.setOnClickListener(this);
		re_check_version.setOnClickListener(this);
		re_help.setOnClickListener(this);
		re_clearcache.setOnClickListener(this);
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
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key reaches the superclass; true is returned for every key, so all other
		// key-up events are reported as consumed.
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
		// Dispatches on the view id; a view matching none of the four ids does nothing.
		if (v.getId() == R.id.re_check_version) {
			// The listener is set before forceUpdate so it is in place when the check reports
			// back; it hides the progress shown below and toasts on any non-zero status.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					hideProgress();
					// any status other than 0 means no update is offered
					if (updateStatus != 0) {
						XToast.getInstance().ShowToastSuc("新版本开发中，暂不需要更新");
					}
				}
			});
			UmengUpdateAgent.forceUpdate(SetActivity.this);
			// Shown after the check starts, with 30000 as its timeout argument.
			showProgress("", true, 30000);

		} else if (v.getId() == R.id.re_clearcache) {
			// The three caches are cleared one after another and the success toast follows without
			// checking any result.
			NM.getInstance().getNwif().clearImageDiscCache();
			NM.getInstance().getNwif().clearImaegMemoryCache();
			NM.getInstance().getNwif().clearHttpCache();

			XToast.getInstance().ShowToastSuc("清除缓存成功");

		} else if (v.getId() == R.id.re_about) {
			// The about and help rows both open ActivityWebView and pass the page address under
			// the "url" extra.
			Intent intent = new Intent(this,ActivityWebView.class);
        	intent.putExtra("url","http://app.example:8080/markertCorade/api/info/aboutMe");
        	startActivity(intent);
		} else if (v.getId() == R.id.re_help) {
			Intent intent = new Intent(this,ActivityWebView.class);
        	intent.putExtra("url","http://app.example:8080/markertCorade/api/info/helpCenter");
        	startActivity(intent);
		}

	}
}

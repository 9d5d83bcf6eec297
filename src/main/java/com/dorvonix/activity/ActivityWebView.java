/*
 * Shows one web page inside the app's title-bar screen, taking the address from the url extra.
 * Once loading finishes, the page's own title replaces the screen title. initUI uses webview and
 * url, so findViews and intentData must already have run when it is called.
 */
package com.dorvonix.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvonix.base.TitleActivity;
import com.dorvonix.util.XActivityManager;
import com.ralrodex.yyg.R;

/**
 * 网页：显示extra "url" 指向的页面
 */
public class ActivityWebView extends TitleActivity {
	private WebView webview;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XActivityManager.getInstance().addActivity(this);
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addContentView(View.inflate(this, R.layout.activity_webview, null));
	}

	@Override
	public void initUI() {
		super.initUI();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished load, including links followed inside the page, so the
				// title tracks the page currently shown.
				setTitle("" + view.getTitle());
			}
		});
		webview.loadUrl(url);
	}

	@Override
	public void findViews() {
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void setViewListener() {
	}

	@Override
	public void intentData(Bundle bundle) {
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void addFragment() {
	}

	@Override
	public void updateUI() {
	}
}

/*
 * Shows a recommended app's page. The title comes from the appName extra, and initData loads the
 * address in the strAddr extra into the WebView.
 */
package com.obletro.pkexam.ui.recommend;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.base.BaseActivity;

/**
 * 推荐应用的详情页：在页面内打开应用的地址
 */
public class InstallDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_detail);
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv)).setText(getIntent().getStringExtra("appName"));
	}

	@Override
	protected void initData() {
		WebView webView = (WebView) findViewById(R.id.install_detail_wv);
		// With a WebViewClient set, links clicked in the page load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("strAddr"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.navigation_back_btn) {
			finish();
		}
	}
}

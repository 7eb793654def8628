/*
 * Shows a teacher-pushed resource page from the resource_url extra in a WebView and closes when
 * onCallback receives the broadcast529 action. The WebView is set up only when m_bInitSuccessed is
 * true.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;

/**
 * 打开老师推送的资源（resource_url），讨论结束（529）时关闭
 */
public class ResourceViewActivity extends BaseReceiveActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_view);

		if (m_bInitSuccessed) {
			WebView webView = (WebView) findViewById(R.id.webView);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			// A wide viewport with overview mode fits the page to the screen width when it first
			// loads, and the built-in zoom lets the user enlarge it.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(getIntent().getStringExtra("resource_url"));
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		if (intent.getAction().equals("broadcast" + 529)) {
			finish();
		}
	}
}

/*
 * Shows a titled web page, with the title from the web_title extra and the address from web_url. A
 * progress label appears when a page starts loading and hides when it finishes. The on-screen back
 * button and the system back key both go through onBackPressed, which steps back in page history
 * before closing.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.config.BaseAct;

/**
 * 带标题的网页：web_url 为地址，web_title 为标题
 */
public class WebActivity extends BaseAct {
	private WebView m_WebView;
	private TextView m_TextViewProgress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webnew);

		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("web_title"));
		m_TextViewProgress = (TextView) findViewById(R.id.tv_progress);
		findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing through onBackPressed gives this button the same history-first behavior
				// as the system back key.
				onBackPressed();
			}
		});

		m_WebView = (WebView) findViewById(R.id.wv_service);
		m_WebView.getSettings().setJavaScriptEnabled(true);
		// This client keeps navigation inside the view and also drives the progress label.
		// onPageStarted and onPageFinished fire for each navigation, so the label reappears for
		// every link followed, not only the first load.
		m_WebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				m_TextViewProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				m_TextViewProgress.setVisibility(View.GONE);
			}
		});
		m_WebView.loadUrl(getIntent().getStringExtra("web_url"));
	}

	@Override
	public void onBackPressed() {
		if (m_WebView.canGoBack()) {
			m_WebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

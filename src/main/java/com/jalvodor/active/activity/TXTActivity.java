/*
 * Loads the pushed text address from the txt_url extra into a WebView, offers a reload button, and
 * closes on the broadcast577 action.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;

/**
 * 显示老师推送的文本（txt_url），可刷新，老师关闭（577）时关闭
 */
public class TXTActivity extends BaseReceiveActivity {
	private WebView m_WebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_txt);

		if (m_bInitSuccessed) {
			m_WebView = (WebView) findViewById(R.id.wv_service);
			m_WebView.setWebViewClient(new WebViewClient());
			m_WebView.loadUrl(getIntent().getStringExtra("txt_url"));
		}
	}

	/**
	 * This handler relies on onCreate having assigned m_WebView, which happens only when
	 * m_bInitSuccessed was true.
	 */
	public void onButtonRefreshClick(View v) {
		m_WebView.reload();
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		if (intent.getAction().equals("broadcast" + 577)) {
			finish();
		}
	}
}

/*
 * Opens one page of the school platform's mobile site, chosen by the int type extra, which
 * defaults to 0. getUrl joins the WEB_URL base, the module name stored in PAGES at index type, and
 * the cached token. Back presses first walk the WebView's history and close the screen only when
 * no earlier page is left.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.BaseAct;

/**
 * 学校平台的网页，按 type 打开：0 课程空间，4 课堂讲堂，5 魔法学校，6 真知发现，7 作业展示，8 班级圈，9 好习惯
 */
public class WebAct extends BaseAct {

	// 平台移动页面的模块名，下标为 type（班级圈的地址为 /mobilestudent/index.php?s=/Activite/index/token/<token>）
	private static final String[] PAGES = { "Curriculum", null, null, null, "Lecture", "MagicSchool", "Discovery",
			"Homework", "Activite", "GoodHabit" };

	private WebView m_WebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		m_WebView = (WebView) findViewById(R.id.wv_service);
		WebSettings settings = m_WebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// DOM storage (localStorage and sessionStorage) is enabled alongside JavaScript.
		settings.setDomStorageEnabled(true);
		m_WebView.setWebViewClient(new WebViewClient());
		m_WebView.loadUrl(getUrl(getIntent().getIntExtra("type", 0)));
	}

	/**
	 * type must be 0 or 4 to 9, the indexes whose PAGES entry is set. For example, type 7 gives
	 * WEB_URL + "/mobilestudent/index.php?s=/Homework/index/token/" + token.
	 */
	static String getUrl(int type) {
		return AppConfig.WEB_URL + "/mobilestudent/index.php?s=/" + PAGES[type] + "/index/token/"
				+ AppLocalCache.getToken();
	}

	@Override
	public void onBackPressed() {
		// 先在网页中后退，没有上一页时关闭
		if (m_WebView.canGoBack()) {
			m_WebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

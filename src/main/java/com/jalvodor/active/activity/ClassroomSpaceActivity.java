/*
 * Shows a fixed web page in a WebView with JavaScript, script-opened windows, DOM storage and zoom
 * enabled. The back key steps back through the page history before closing the activity.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;

@SuppressLint("JavascriptInterface")
public class ClassroomSpaceActivity extends Activity{
	private WebView m_WebView;
	private String m_strUrl = "http://d.classroom-space.example/weixin/student.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		init();
		// init must come first because it assigns m_WebView.
		m_WebView.loadUrl(m_strUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		m_WebView = (WebView) this.findViewById(R.id.wv_service);
		WebSettings settings = m_WebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;
		// The back key returns to the previous page when there is history and closes the activity
		// otherwise, returning false in both cases. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (m_WebView.canGoBack()){
				m_WebView.goBack();
			}else{
				finish();
			}
			bRet = false;
		}else{
			bRet = super.onKeyDown(keyCode, event);
		}
		
		return bRet;
	}
}

/*
 * Requests an OAuth2 access token with a form-encoded POST on a background thread, then loads a
 * web page in the WebView with that token appended to the page address. onCreate configures the
 * WebView and starts HttpURL, whose thread calls HttpURLConnection_Post to send the request, reads
 * the reply into resultData and passes it to the main-thread handler in a Message. The handler
 * parses the reply as JSON, stores access_token in result and builds the page address from it.
 * urlConn and resultData are fields shared between the thread and the methods it calls, so the
 * POST has to run before the reply is read.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassCircleWebActivity extends Activity {
	private WebView m_WebView;
	/**
	 * Access token from the JSON reply; it stays null until handleMessage parses a reply that
	 * holds access_token.
	 */
	private String result; 
	final String URL_Post = "http://203.0.113.10:126/api/index.php/Oauth2/access_token";

    /**
     * Reply body, built up line by line by the network thread and then handed to the handler as
     * the message object.
     */
    String resultData = ""; 
    URL url = null; 
    HttpURLConnection urlConn = null;
 
    /**
     * Only read in the finally block of HttpURL, where it decides whether urlConn is disconnected;
     * nothing in this class changes it.
     */
    boolean isPost = true;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle_web);		
				
		// 取得WebView
		m_WebView = (WebView) findViewById(R.id.ClassCircleWebView);
		WebSettings webSettings = m_WebView.getSettings();

		// 加入Java的Script
		webSettings.setJavaScriptEnabled(true);		
		
		// 設定 缩放工具
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		int currentapiVersion = Build.VERSION.SDK_INT;
		// The check passes from API level 14 up, so setDisplayZoomControls is only called on those
		// versions.
		if (currentapiVersion > 13) {
			webSettings.setDisplayZoomControls(false);
		}
				
		// Network work runs off the main thread; the page is loaded later, once the handler
		// receives the reply.
		HttpURL();		
	}
	
	
	// HttpURLConnection 传递参数（方式Post）
	private void HttpURLConnection_Post() {
		try {			
			URL url = new URL(URL_Post);

			urlConn = (HttpURLConnection) url.openConnection();
			// 是否输入参数
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			// 设置请求方式为Post
			urlConn.setRequestMethod("POST");
			// Post请求不能使用缓存
			urlConn.setUseCaches(false);
			// 设置这个HttpURLConnection中可以有content
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 设置请求设置之间的连接
			urlConn.connect();
			// DataOutputStream流 
			DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());

			// The password is sent as the MD5 digest from StringUtil.toMD5String, joined to the
			// other form fields with &.
			String params = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password&username=00000000000&usertype=S&"
							+ "password=" + StringUtil.toMD5String("YOUR_PASSWORD");
						
			// 将要传递的数据写入到数据输出流
			out.writeBytes(params);
			// 输出流缓冲区刷新，就是将数据传出去
			out.flush();
			//  关闭数据输出流
			out.close();
		} catch (Exception e) {
			resultData = "连接超时";
			
			// Message.obtain takes a Message from the shared pool; obj carries the text the
			// handler will try to parse as JSON.
			Message mg = Message.obtain();
			mg.obj = resultData;
			handler.sendMessage(mg);
			
			e.printStackTrace();
		}
	}

	// 开启一个线程，用来做联网动作 

	private void HttpURL() {
		// A separate Thread is needed because Android does not allow network I/O on the main
		// thread; results reach the UI only through handler.
		new Thread() {
			public void run() {
				try {
					HttpURLConnection_Post();

					// getInputStream waits for the server's answer to the body written in
					// HttpURLConnection_Post.
					InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					
					String inputLine = null;
					// 使用循环来读取获得的数据，由于每行字符串长度不定，所以使用循环
						
					while (((inputLine = buffer.readLine()) != null)) {
						// 我们在每一行后面加上一个"\n"来换行
						resultData += inputLine + "\n";
					}
					System.out.println("access token response received");
					// 关闭inputStream
					in.close();
					
				} catch (Exception e) {
					resultData = "连接超时";
					e.printStackTrace();
				} finally {
					// finally runs on success and on failure, so the handler gets either the reply
					// text or the timeout text.
					try {
						if (isPost) {
							// 断开连接
							urlConn.disconnect();
						}
						
						Message mg = Message.obtain();
						mg.obj = resultData;
						handler.sendMessage(mg);

					} catch (Exception e) {
						e.printStackTrace();
								
					}
				}

			}
		}.start();
	}

	//  创建一个Handler
	private Handler handler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			String web_data = (String) msg.obj;
			
			try {
				// If the text is not JSON or has no access_token, the JSONException is printed and
				// result keeps its earlier value.
				JSONObject object = new JSONObject(web_data);
				 result = object.getString("access_token").toString();	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// 顯示HTML
			m_WebView.loadUrl("http://203.0.113.10:126/mobilestudent/index.php?s=/Activite/index/token/" + result);
				
			Log.e("asdasdsadsadsad", result != null ? "access token received" : "no access token");			
		}
	};

}

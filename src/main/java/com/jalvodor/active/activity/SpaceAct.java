/*
 * Shows a web page for the current user in a WebView and turns certain links into native actions.
 * The page is loaded once in onCreate, and only when a network is available. MyWebViewClient
 * catches every navigation: a URL shaped like "fileUrl?type?id" either plays audio (sound), opens
 * VideoPlayAct (video) or opens ImageAct (image), and any other URL loads in the same WebView.
 * During audio playback the page is told when sound starts and stops through JavaScript calls that
 * carry the escaped id. The shared WaitingView is shown when a page starts and hidden when it
 * finishes.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.BaseAct;
import com.jalvodor.config.ZYAudioPlayer;
import com.jalvodor.data.NetworkDetector;
import com.jalvodor.http.utils.ZYAudio;
import com.jalvodor.video.ImageAct;
import com.jalvodor.video.VideoPlayAct;

/**
 * 空间界面
 */
public class SpaceAct extends BaseAct {

    private Button btnBack; // 返回按钮
    private WebView mWebView; // 用于显示空间的控件
    private WaitingView waitingView; // 加载提示条
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        // The views are looked up inside loadWebView, so it has to run after setContentView.
        loadWebView();
    }

    /**
     * 初始化webview
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void loadWebView() {
        mWebView = (WebView) findViewById(R.id.webViewSpace);
        waitingView =  (WaitingView) findViewById(R.id.waiting_view);
        // With no network, only the message is shown: no settings are applied, no client is set
        // and nothing is loaded, so the WebView stays blank until the activity is opened again.
        if (!NetworkDetector.isNetworkAvailable(this)) {
            AsApp.Logger.t(this, R.string.network_not_available);
        } else {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false); // 关闭内置缩放装置
            // Build.VERSION.SDK is the API level as a string, so this limits the call to API 14
            // and up.
            if (Integer.parseInt(Build.VERSION.SDK) > 13) {
                webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
            }

            // The client is set before loadUrl so that the first page load already triggers the
            // waiting view and the link handling.
            mWebView.setWebViewClient(new MyWebViewClient());
            // The user id is appended directly to the base URL plus the function path, so an id of
            // 42 ends the URL with "42".
            mWebView.loadUrl(AppConfig.WEB_URL + AppConfig.ROOT_WEBVIEW_FUNCTION + AsApp.getCurrentUser().getId());
        }
    }

    /**
     * 将文本转换为可放入JavaScript单引号字符串中的形式
     */
    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.contains("?")) {// 获取文件类型和URL
                // The -1 limit keeps trailing empty parts, so "x.mp3?sound?" still has a third
                // part, an empty id. Index 0 is the file URL and index 1 is the type.
                String[] totalData = url.split("[?]", -1);
                final String dataType = totalData[1];
                final String dataUrl = totalData[0];
                if ("sound".equals(dataType)) {
                    // The sound branch reads a third part, so a sound link needs two '?'
                    // characters.
                    final String dataId = totalData[2];
                    final ZYAudio audio = new ZYAudio();
                    String[] tempData = dataUrl.split("/");
                    audio.setFileName(tempData[tempData.length - 1]);
                    audio.setAudioUrl(dataUrl);
                    audio.setStatus(ZYAudio.AudioStatus.PLAYING);
                    final String jsDataId = toJsStringContent(dataId);
                    // The page is told that playback has started before the audio is handed to the
                    // player.
                    mWebView.loadUrl("javascript:StartSoundAction('" + jsDataId + "')");
                    ZYAudioPlayer.getInstance().manageAudio(audio, new ZYAudioPlayer.OnAudioStatusChangeListener() {
                             @Override
                            public void onAudioStatusChange(ZYAudio audio){
                                // Only the IDLE state reaches back into the page. It sends
                                // StopSoundAction with the same escaped id that StartSoundAction
                                // received.
                                if (audio.getStatus() == ZYAudio.AudioStatus.IDLE) {
                                    mWebView.loadUrl("javascript:StopSoundAction('" + jsDataId + "')");
                                } else if (audio.getStatus() == ZYAudio.AudioStatus.PLAYING) {
                                } else if (audio.getStatus() == ZYAudio.AudioStatus.LOADING) {
                                } else {
                                }
                            }
                        });
                } else if ("video".equals(dataType)){
                    Intent intent = new Intent(SpaceAct.this, VideoPlayAct.class);
                    intent.putExtra("video_url", dataUrl);
                    startActivity(intent);
                } else if ("image".equals(dataType)) {
                    Intent intent = new Intent(SpaceAct.this, ImageAct.class);
                    intent.putExtra("url", dataUrl);
                    startActivity(intent);
                } else {
                    // Links with an unknown type are loaded as they are, in this same WebView.
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from navigating on its own. Loads that should
            // continue are started explicitly in the branches above.
            return true;
        }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
             // When offline, super is not called and the waiting view is not shown.
             if (!NetworkDetector.isNetworkAvailable(SpaceAct.this)) {
             AsApp.Logger.t(SpaceAct.this, R.string.network_not_available);
             } else {
             waitingView.show();
             super.onPageStarted(view, url, favicon);
             }
         }
         
         @Override
         public void onPageFinished(WebView view, String url) {
         // The waiting view is hidden on every finish, including pages that started while offline.
         waitingView.hide();
         super.onPageFinished(view, url);
         }
      }
}

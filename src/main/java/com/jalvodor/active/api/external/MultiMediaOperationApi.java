/*
 * Bridge that WebView pages call, where each @JavascriptInterface method forwards to an abstract
 * hook a subclass implements. Playback calls with an empty path are dropped.
 */
package com.jalvodor.active.api.external;

import android.webkit.JavascriptInterface;

/**
 * 音视频播放相关接口
 */
public abstract class MultiMediaOperationApi {

	// 抽象类，不能直接实例化，子类需实现各抽象方法。
	// 前端通过 window.自定义接口名.方法名() 调用带 @JavascriptInterface 的接口
	@JavascriptInterface
	public void playVideo(String strVideoPath) {
		// A null path is not equal to "" and is passed on to the subclass.
		if (!"".equals(strVideoPath)) {
			this.startPlayVideo(strVideoPath);
		}
	}

	// 播放视频的抽象方法
	public abstract void startPlayVideo(String strVideoPath);

	@JavascriptInterface
	public void playAudio(String strAudioPath, String strName) {
		if (!"".equals(strAudioPath)) {
			this.startPlayAudio(strAudioPath, strName);
		}
	}

	// 播放音频的抽象方法
	public abstract void startPlayAudio(String strAudioPath, String strName);

	@JavascriptInterface
	public void closeView() {
		this.closeWebView();
	}

	// 关闭webview
	public abstract void closeWebView();
}

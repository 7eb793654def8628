/*
 * Plays one voice clip at a time from its local cache file, downloading the file first when it is
 * not cached. Each status change (LOADING, PLAYING, IDLE) is reported to the listener passed with
 * that clip. The MediaPlayer, the current ZYAudio and its listener are all static, so everything
 * obtained through getInstance shares them. manageAudio decides whether to start, toggle or switch
 * and then calls downloadAudio or startPlay. The download callback plays a clip only if it is
 * still the current one, and resetPlayer clears the current clip so the next manageAudio starts
 * fresh.
 */
package com.jalvodor.config;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalvodor.actives.AsApp;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.ZYException;
import com.jalvodor.http.utils.ZYAudio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * @ClassName: ZYAudioPlayer
 * @Description: 语音播放器
 */
public class ZYAudioPlayer {

	private static MediaPlayer mediaPlayer;
	private static ZYAudio curAudio;
	private static OnAudioStatusChangeListener curAudioStatusChangeLis;
	private static ZYAudioPlayer instance;
	
	/**
	 * 播放类型默认为多媒体类型
	 */
	private static int streamType = AudioManager.STREAM_MUSIC;

	private ZYAudioPlayer() {
	}

	/**
	 * Creates the instance on first use; it keeps no state of its own because every field is
	 * static.
	 */
	public static ZYAudioPlayer getInstance() {
		if (null == instance)
			instance = new ZYAudioPlayer();
		return instance;
	}

	/**
	 * 
	 * @Title: manageAudio
	 * @Description: 通过给定条件处理当前语音
	 * @param audio
	 *            语音对象
	 * @return void 返回类型
	 */
	public void manageAudio(ZYAudio audio,
			OnAudioStatusChangeListener onAudioStatusChange) {

		// Nothing is current, so the given clip is adopted. LOADING is announced before the
		// download begins so the UI can show progress; a cached clip plays at once.
		if (null == curAudio) { // 当前没有语音被播放
			curAudio = audio;
			curAudioStatusChangeLis = onAudioStatusChange;
			if (!curAudio.hasSavedToLocalAudioCache()) { // 当前语音尚未加载完毕
				curAudio.setStatus(ZYAudio.AudioStatus.LOADING);
				curAudioStatusChangeLis.onAudioStatusChange(curAudio);
				downloadAudio(audio, onAudioStatusChange);
			} else { // 当前语音已加载完毕
				startPlay();
			}
			return;
		}

		// A repeated request for the current clip toggles between PLAYING and IDLE. While the clip
		// is LOADING neither branch runs, so repeated taps do not start a second download.
		if (curAudio.equals(audio)) { // 想要播放的语音是当前语音：正在播放则停止，空闲则播放
			if (curAudio.getStatus() == ZYAudio.AudioStatus.PLAYING) { // 当前语音正在播放
				stopPlay();
			} else if (curAudio.getStatus() == ZYAudio.AudioStatus.IDLE) { // 当前语音停止播放
				startPlay();
			}
		} else { // 想要播放的语音不是当前语音：停止当前语音，播放给定语音
			// When switching clips, the old clip is stopped or, if it was loading, marked IDLE so
			// its listener sees it released. Its download keeps running, but the callback will not
			// play it because curAudio has moved on.
			if (curAudio.getStatus() == ZYAudio.AudioStatus.PLAYING) {
				stopPlay();
			} else if (curAudio.getStatus() == ZYAudio.AudioStatus.LOADING) {
				curAudio.setStatus(ZYAudio.AudioStatus.IDLE);
				curAudioStatusChangeLis.onAudioStatusChange(curAudio);
			}

			curAudio = audio;
			curAudioStatusChangeLis = onAudioStatusChange;

			if (!curAudio.hasSavedToLocalAudioCache()) { // 当前语音尚未加载完毕
				curAudio.setStatus(ZYAudio.AudioStatus.LOADING);
				curAudioStatusChangeLis.onAudioStatusChange(curAudio);
				downloadAudio(audio, onAudioStatusChange);
			} else { // 当前语音已加载完毕
				startPlay();
			}
		}
	}

	/**
	 * @param audioUrl 音频播放的完整地址
	 * @return 播放音频的文件名
	 */
	public static String genAudioName(String audioUrl) {
		// Keeps the text after the last '/': "a/b/c.amr" gives "c.amr". split drops trailing empty
		// pieces, so "a/b/" gives "b"; a null URL throws.
		String[] strs = audioUrl.split("/");
		return strs[strs.length - 1];
	}
	
	/**
	 * 开始播放音频
	 */
	public void startPlay() {
		// A fresh MediaPlayer is built for every play and released on completion, stop or failure.
		mediaPlayer = new MediaPlayer();
		try {
			// Reads the cached file at getAudioLocalPath. A missing file raises
			// FileNotFoundException, which the IOException branch handles.
			mediaPlayer.setDataSource(new FileInputStream(curAudio
					.getAudioLocalPath()).getFD());
			// The stream type has to be set before prepare for MediaPlayer to apply it.
			mediaPlayer.setAudioStreamType(streamType);
			// prepare is synchronous and blocks until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			curAudio.setStatus(ZYAudio.AudioStatus.PLAYING);
			curAudioStatusChangeLis.onAudioStatusChange(curAudio);
			// On natural completion the player is released and the current clip is reported IDLE.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							AsApp.Logger.e("音频", curAudio.getAudioUrl() + "播放完毕");

							mediaPlayer.release();
							mediaPlayer = null;
							curAudio.setStatus(ZYAudio.AudioStatus.IDLE);
							curAudioStatusChangeLis
									.onAudioStatusChange(curAudio);
						}
					});
		} catch (IllegalArgumentException e) {
			AsApp.Logger.e("音频", "播放音频失败", e);
			onPlayFailed();
		} catch (IllegalStateException e) {
			AsApp.Logger.e("音频", "播放音频失败", e);
			onPlayFailed();
		} catch (IOException e) {
			AsApp.Logger.e("音频", "播放音频失败", e);
			onPlayFailed();
		}
	}

	/**
	 * 播放失败时释放播放器并恢复为空闲状态
	 */
	private void onPlayFailed() {
		// Releases the player created in startPlay and reports IDLE so the listener does not stay
		// at PLAYING or LOADING.
		mediaPlayer.release();
		mediaPlayer = null;
		curAudio.setStatus(ZYAudio.AudioStatus.IDLE);
		curAudioStatusChangeLis.onAudioStatusChange(curAudio);
	}

	/**
	 * 停止播放音频
	 */
	public void stopPlay() {
		// Acts only when a player exists and is playing. Called while idle or loading, it changes
		// nothing and notifies no one.
		if (null != mediaPlayer && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();			
			mediaPlayer.release();
			curAudio.setStatus(ZYAudio.AudioStatus.IDLE);
			curAudioStatusChangeLis.onAudioStatusChange(curAudio);
			mediaPlayer = null;
		}
	}

	/**
	 * 重置audioPlayer为初始状态，以便后面的播放功能 切换播放其他类audio
	 */
	public void resetPlayer() {

		// A LOADING clip is dropped silently here; when its download finishes, the callback finds
		// it is not current and reports IDLE to its own listener.
		if (curAudio != null
				&& curAudio.getStatus() == ZYAudio.AudioStatus.PLAYING)
			stopPlay();
		curAudio = null;
	}

	/**
	 * Static, so it can be checked without getInstance.
	 */
	public static boolean isPlaying() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			return true;
		} else {
			return false;
		}
	}

	private void downloadAudio(final ZYAudio audio,
			final OnAudioStatusChangeListener lis) {
		new BizDataAsyncTask<Void>() {

			@Override
			protected Void doExecute() throws ZYException, BizFailure {
				try {
					// A null or blank URL skips the download but still counts as success, so
					// startPlay then tries the local path.
					if (null != audio.getAudioUrl()
							&& !audio.getAudioUrl().trim().equals("")) {
						HttpUtil.downloadFile(audio.getAudioUrl(), new File(
								audio.getAudioLocalPath()));
					}
				} catch (IOException e) {
					// Wraps the IOException in the ZYException that doExecute is declared to
					// throw.
					throw new ZYException();
				}
				return null;
			}

			@Override
			protected void onExecuteSucceeded(Void result) {
				// Plays only if the user has not switched to another clip meanwhile; otherwise it
				// just reports IDLE for the finished clip.
				if (audio.equals(curAudio)) {
					startPlay();
				} else {
					audio.setStatus(ZYAudio.AudioStatus.IDLE);
					lis.onAudioStatusChange(audio);
				}
			}

			@Override
			protected void onExecuteException(ZYException exception) {
				super.onExecuteException(exception);
				// Reports IDLE to the clip's own listener even if the clip is no longer current.
				audio.setStatus(ZYAudio.AudioStatus.IDLE);
				lis.onAudioStatusChange(audio);
			}

		}.execute();
	}

	public static int getStreamType() {
		return ZYAudioPlayer.streamType;
	}

	public static void setStreamType(int stype) {
		// Affects only players created afterwards, because startPlay reads it before prepare.
		ZYAudioPlayer.streamType = stype;
	}
	
	public interface OnAudioStatusChangeListener {
		public void onAudioStatusChange(ZYAudio audio);
	}
}

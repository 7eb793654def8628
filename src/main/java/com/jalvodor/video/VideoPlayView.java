/*
 * A VideoView that reports playback changes: start and pause run the VideoView behaviour first,
 * then tell the one registered PlayPauseListener, if there is one.
 */
package com.jalvodor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放视频的VideoView，开始播放和暂停时通知PlayPauseListener
 */
public class VideoPlayView extends VideoView {
	private PlayPauseListener m_Listener;

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		m_Listener = listener;
	}

	@Override
	public void start() {
		super.start();
		// The listener is optional; while it is null, playback changes are not reported.
		if (m_Listener != null) {
			m_Listener.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (m_Listener != null) {
			m_Listener.onPause();
		}
	}
}

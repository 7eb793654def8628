/*
 * Plays the audio for the current lesson over a background picture, with play/pause, stop and
 * replay controls. The grade, semester and class hour in AsApp.Whole.wholeBrain choose the assets
 * "hear/<grade>/<up|down>/audio/<classHour>.mp3" and ".../image/<classHour>.png". One MediaPlayer
 * is prepared in init, and each control changes its state and swaps the play and pause buttons to
 * match. onDestroy releases the player.
 */
package com.jalvodor.active.wholebrain;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.WholeBrain;
import com.jalvodor.actives.AsApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HearBellesLettresActivity extends BaseWholeBrainReadingActivity {

	private RelativeLayout m_LayoutHear;
	private Button m_btnPlay;
	private Button m_btnPause;
	private MediaPlayer m_Player;
	private Bitmap m_bitmap;
	private AssetManager assetManager;
	private WholeBrain m_WholeBrain;
	private AssetManager am;
	private String m_strSemester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hear_belles_lettres);
		init();
	}

	private void init() {
		m_WholeBrain = AsApp.Whole.wholeBrain;
		if (m_WholeBrain.getNSemester() == 0) {
			m_strSemester = "up";
		} else {
			m_strSemester = "down";
		}

		m_LayoutHear = (RelativeLayout) findViewById(R.id.layout_hear);
		m_btnPlay = (Button) findViewById(R.id.btn_play);
		m_btnPause = (Button) findViewById(R.id.btn_pause);

		m_Player = new MediaPlayer();
		assetManager = getAssets();
		// The image is loaded only after the audio descriptor opens, so if openFd fails, m_bitmap
		// stays null and the background is built from a null bitmap.
		try {
			AssetFileDescriptor fileDescriptor = assetManager.openFd("hear/" + m_WholeBrain.getNGrade() + File.separator + m_strSemester + File.separator + "audio" + File.separator + m_WholeBrain.getNClassHour()
					+ ".mp3");
			m_bitmap = getImageFromAssetsFile("hear/" + m_WholeBrain.getNGrade() + File.separator + m_strSemester + File.separator + "image" + File.separator + m_WholeBrain.getNClassHour()
					+ ".png");
			m_Player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());

			// prepare runs here so that the first onPlayClick can call start right away.
			m_Player.prepare();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// 添加背景图片
		Drawable drawable = new BitmapDrawable(m_bitmap);
		m_LayoutHear.setBackgroundDrawable(drawable);
		// 音频播放结束
		m_Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				m_btnPlay.setVisibility(View.VISIBLE);
				m_btnPause.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 功能：图片转换
	 * 
	 * @param fileName 图片路径
	 * @return Bitmap图片
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Returns null if the asset cannot be opened, and also when BitmapFactory cannot decode
		// the stream.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 播放
	 * 
	 * @param v 点击的视图
	 */
	public void onPlayClick(View v) {
		// One button toggles playback: start when not playing, pause when playing, and pause keeps
		// the position for the next start.
		if (!m_Player.isPlaying()) {
			m_Player.start();
			m_btnPlay.setVisibility(View.GONE);
			m_btnPause.setVisibility(View.VISIBLE);
		} else {
			m_Player.pause();
			m_btnPlay.setVisibility(View.VISIBLE);
			m_btnPause.setVisibility(View.GONE);
		}

	}

	/**
	 * 停止
	 * 
	 * @param v 点击的视图
	 */
	public void onStopClick(View v) {
		// After stop, a MediaPlayer must be prepared again before start, so it is reset to idle
		// and loaded again from the same asset. The next play then begins at the start.
		m_Player.stop();
		// 重置MediaPlayer对象
		m_Player.reset();
		try {
			AssetFileDescriptor fileDescriptor = assetManager.openFd("hear/" + m_WholeBrain.getNGrade() + File.separator + m_strSemester + File.separator + "audio" + File.separator + m_WholeBrain.getNClassHour() + ".mp3");
			m_Player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			m_Player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_btnPlay.setVisibility(View.VISIBLE);
		m_btnPause.setVisibility(View.GONE);
	}

	/**
	 * 重播
	 * 
	 * @param v 点击的视图
	 */
	public void onRepeatClick(View v) {
		try {
			// reset works from any state, so replay starts over from the beginning even while
			// audio is playing or paused.
			m_Player.reset();
			AssetFileDescriptor fileDescriptor = assetManager.openFd("hear/" + m_WholeBrain.getNGrade() + File.separator + m_strSemester + File.separator + "audio" + File.separator + m_WholeBrain.getNClassHour() + ".mp3");
			try {
				m_Player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				m_Player.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// start still runs if the inner prepare failed; the outer catch then handles what
			// start throws, as well as any openFd failure.
			m_Player.start();
			m_btnPlay.setVisibility(View.GONE);
			m_btnPause.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// stop is only called while playing; release then frees the player, which must not be used
		// afterwards.
		if (m_Player.isPlaying()) {
			m_Player.stop();
		}
		m_Player.release();
		super.onDestroy();
	}

}

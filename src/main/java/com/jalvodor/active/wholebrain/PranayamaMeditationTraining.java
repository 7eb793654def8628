/*
 * Plays a bundled audio asset for one of two reading exercises chosen by the "reding_type" extra,
 * which also picks the asset folder, background image and titles. init() starts the folder's first
 * track right away and posts m_Runnable to stop it after 120000 ms, which is two minutes. The play
 * button stops playback or restarts it, cancelling or re-arming that timer. m_Player, m_Handler
 * and m_Runnable are shared by the button, the per-track list adapter, the caption handler and
 * onDestroy, which cancels the timer and then releases the player.
 */
package com.jalvodor.active.wholebrain;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;

import java.io.IOException;

public class PranayamaMeditationTraining extends BaseWholeBrainReadingActivity {
	
	private ImageView m_ImageBackground ;
	private Button m_BtnPlay ;
	/**
	 * Asset file names in the chosen music folder. This stays null if listing fails or the extra
	 * matches neither case.
	 */
	private String[] m_strMusics;
	private ListView m_ListView ;
	private PranayamaMeditationAdapter m_adapter ;
	private MediaPlayer m_Player ;
	/**
	 * Asset path of the track last started from a list row, compared when a row's button is
	 * pressed.
	 */
	private String m_strNowPlaying ; 
	private String m_strMusicPath ;
	/**
	 * Created while the activity is constructed, so the Runnables it posts run on that thread's
	 * looper.
	 */
	private Handler m_Handler = new Handler() ;
	private Runnable m_Runnable ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);
		init() ;

	}

	private void init() {

		setContentType(1) ;
		
		m_ImageBackground = (ImageView) findViewById(R.id.img_pranayama);
		
		m_BtnPlay = (Button) findViewById(R.id.btn_play);
		m_BtnPlay.setVisibility(View.VISIBLE);


		
		// The extra defaults to -1, which falls to the default case and leaves the folder and
		// track list unset.
		int nButtonId = getIntent().getIntExtra("reding_type", -1);
		switch (nButtonId) {
		case R.id.Pranayama_meditation_training:
		try {
				m_strMusics = getAssets().list("music_pranayama");
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			m_strMusicPath = "music_pranayama/" ;
			m_ImageBackground.setBackgroundResource(R.drawable.pranayama_meditation);
			if (m_TextViewContentTitle != null)
				m_TextViewContentTitle
						.setText(R.string.reading_pranayama_meditation_training);
			m_ImageView_title
					.setBackgroundResource(R.drawable.reading_pranayama_meditation);
			
			break;
		case R.id.btn_relieve_visual:
			try {
				m_strMusics = getAssets().list("music_relieve");
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			m_strMusicPath = "music_relieve/" ;
			m_ImageBackground.setBackgroundResource(R.drawable.relieve_visual);
			if (m_TextViewContentTitle != null)
				m_TextViewContentTitle
						.setText(R.string.reading_relieve_visual_fatigue);
			m_ImageView_title
					.setBackgroundResource(R.drawable.reading_relieve_visual_fatigue);
			
			break;
		default:
			break;
		}
		
		// The player plays the folder's first track.
		m_Player = new MediaPlayer();
		try {
			// Opens the first listed file by its folder-relative path, using the descriptor's
			// offset and length to read just that asset.
			AssetFileDescriptor fd = getAssets().openFd(m_strMusicPath + m_strMusics[0]);
			m_Player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The timer stops and resets a playing player. After reset, the player needs a new data
		// source before it can play again, and the play button provides one.
		m_Runnable = new Runnable() {
			
			@Override
			public void run() {
				if(m_Player.isPlaying()){
					m_Player.stop() ;
					m_Player.reset() ;
				}
			}
		};
		try {
			m_Player.prepare();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		m_Player.start() ;
		m_BtnPlay.setBackgroundResource(R.drawable.reading_stop);
		// 120000 ms is two minutes of playback before m_Runnable stops it.
		m_Handler.postDelayed(m_Runnable, 120000);
		
		m_Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// When a track ends, the button icon goes back to "play"; a stopped player can be
				// prepared again.
				arg0.stop() ;
				m_BtnPlay.setBackgroundResource(R.drawable.reading_play);
			}
		});
		m_BtnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_Player.isPlaying()) {
					m_Player.stop();
					m_BtnPlay.setBackgroundResource(R.drawable.reading_play);
					// Cancels the pending timer so it cannot stop a later run early.
					m_Handler.removeCallbacks(m_Runnable) ;
				} else {

					try {
						// reset returns the player to its idle state, where setDataSource is
						// allowed again after a stop or the timer's reset.
						m_Player.reset();
						AssetFileDescriptor fd = getAssets().openFd(m_strMusicPath + m_strMusics[0]);
						m_Player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
						m_Player.prepare();
					} catch (IllegalStateException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
					m_Player.start() ;
					m_BtnPlay.setBackgroundResource(R.drawable.reading_stop);
					m_Handler.postDelayed(m_Runnable, 120000);
				}

			}
		});
	}

	/**
	 * One row per asset file name; each row's button plays or stops that track on the shared
	 * player.
	 */
	class PranayamaMeditationAdapter extends BaseAdapter {

		String [] arrMusics ;
		public PranayamaMeditationAdapter( String [] strings) {
			arrMusics = strings ;
		}
		@Override
		public int getCount() {
			return arrMusics.length;
		}

		@Override
		public Object getItem(int position) {
			return arrMusics[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int positon, View convertView, ViewGroup parent) {
			ViewHolder vh ;
			// A recycled row reuses the button stored in its tag; only new rows are inflated.
			if(convertView ==null){
				convertView = LayoutInflater.from(PranayamaMeditationTraining.this).
						inflate(R.layout.item_pranayama_meditation, parent, false);
				vh = new ViewHolder();
				vh.item_button = (Button) convertView.findViewById(R.id.item_button_music);
				convertView.setTag(vh);
			}else {
				vh= (ViewHolder) convertView.getTag();
				
			}
			
			vh.item_button.setText(R.string.reading_play);
			vh.item_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// If something is playing it is stopped. Pressing the row of the same track
					// only relabels it, while any other row starts its own track. Each start posts
					// a new two-minute stop timer.
					if(m_Player.isPlaying()){
						m_Player.stop() ;
						m_Player.reset() ;
						if (m_strNowPlaying.equals(m_strMusicPath+arrMusics[positon])) {
							((Button)v).setText(R.string.reading_play);
						}else {
							try {
								m_strNowPlaying = m_strMusicPath + arrMusics[positon];
								m_Player.setDataSource(getAssets().openFd(m_strNowPlaying).getFileDescriptor());
								m_Player.prepare() ;
								m_Player.start() ;
								((Button)v).setText(R.string.reading_stop);
								m_Handler.postDelayed(m_Runnable, 120000) ;
								
							} catch (Exception e) {

							}
						}
					}else {
						try {
							
							m_strNowPlaying = m_strMusicPath + arrMusics[positon];
							m_Player.setDataSource(getAssets().openFd(m_strNowPlaying).getFileDescriptor());
							m_Player.prepare() ;
							m_Player.start() ;
							((Button)v).setText(R.string.reading_stop);
							m_Handler.postDelayed(m_Runnable, 120000) ;
							
						} catch (Exception e) {

						}
					}
				}
			});
			
			return convertView;
		}
		
	}
	
	public class ViewHolder {
		private Button item_button ;
	}
	
	@Override
	public void onCaptionClick(View v) {
		if (m_Player.isPlaying()) {
			m_Player.stop();
			m_Player.reset();
		}
		m_BtnPlay.setBackgroundResource(R.drawable.reading_play);
		m_LinearLayout_Cation = (RelativeLayout) findViewById(R.id.reading_linearlayout_caption);
		m_LinearLayout_Main = (LinearLayout) findViewById(R.id.reading_main);
		m_ImageView = (ImageView) findViewById(R.id.reading_imageview_caption);
		m_TextView_caption = (TextView) findViewById(R.id.reading_textview_caption);

		if (v.getId() == R.id.reading_avigation_imageview_caption
				|| v.getId() == R.id.btn_help) {
			m_LinearLayout_Cation.setVisibility(View.VISIBLE);
			m_LinearLayout_Main.setVisibility(View.GONE);
		} else {
			m_LinearLayout_Cation.setVisibility(View.GONE);
			m_LinearLayout_Main.setVisibility(View.VISIBLE);
		}
		// A title that matches the pranayama exercise's name gets its caption; any other title
		// gets the relieve-visual-fatigue caption.
		if (m_TextViewContentTitle.getText().toString()
				.equals("静心调息训练")) {
			m_TextView_caption.setText(R.string.caption_text_pranayama_meditation);
		} else {
			m_TextView_caption.setText(R.string.caption_text_relieve_visual_fatigue);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is removed before release so m_Runnable cannot call a released player.
		m_Handler.removeCallbacks(m_Runnable);
		if (m_Player.isPlaying()) {
			m_Player.stop();
		}
		m_Player.release();
	}

}

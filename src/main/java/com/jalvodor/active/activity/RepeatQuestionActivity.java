/*
 * Runs a timed repeat question: it shows a question image, lets the student record a spoken
 * answer, play it back and post it, and can post on its own when a countdown ends or a collect
 * broadcast arrives. A Timer thread sends the remaining seconds to a main-thread Handler, and the
 * value 1 starts an automatic post. The confirm dialog calls onTime, and broadcasts arrive through
 * onCallback. All these routes end in postAnswer, which stops recording and playback, then on a
 * worker thread waits for the recorder to stop, saves a review copy and sends the audio. The
 * shared flags m_bEnabled and m_bPost block a second post while one is in flight or after one has
 * succeeded.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AudioRecording;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.thread.ThreadUtility;
import com.jalvodor.weight.ZoomImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RepeatQuestionActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener{
	/**
	 * Created in init only when a question file name is given; it is cancelled when a post starts
	 * and in onDestroy.
	 */
	private Timer m_Timer;
	/**
	 * Seconds left, taken from the time_limit extra; 0 means no countdown. The timer thread
	 * post-decrements it, so each tick sends the current value and then lowers it.
	 */
	private int m_nTimeLimit;
	/**
	 * Wall-clock milliseconds when the current recording started, used to enforce
	 * RECORDING_STOP_MIN_TIME and to size the playback animation.
	 */
	private long m_TimeFrom;
	
		
	private ZoomImageView m_PaintView;
	
	
	/**
	 * Path of the last accepted recording; onRecordFinished sets it, and it is null when there is
	 * none or the last one was too short.
	 */
	private String m_strSoundFile;
	private String m_strFileName;
	private String m_strReviewFileName;
	
	
	private ConfirmDialog m_AlertDialogPost;

	/**
	 * True only after the server accepted the answer.
	 */
	private boolean m_bPost;
	/**
	 * True while no post is running and none has succeeded; it is cleared before a post starts and
	 * comes back only when a post fails.
	 */
	private boolean m_bEnabled;

	protected AlertDialog m_LoadingDialog;

	protected TextView m_RecordState;
	protected TextView m_RecordHint;
	protected TextView m_RecordTime;
	protected Button m_ButtonRecording;
	protected Button m_ButtonRecordStatus;
	protected Button m_ButtonSound;

	protected Button m_ButtonPost;

	protected AudioRecording m_Recorder;

	/**
	 * Delay in milliseconds before releaseData stops a recording that is still running.
	 */
	protected final int RECORDING_STOP_WAIT_TIME = 30;
	/**
	 * Shortest recording in milliseconds: a stop requested earlier is put off until the recording
	 * reaches this length.
	 */
	protected final int RECORDING_STOP_MIN_TIME = 2000;

	protected MediaPlayer m_MediaPlayer;

	private WebView m_WebView;
	
	private boolean m_bPlaying;

	private LinearLayout m_llTime;

	private ImageView m_ImageViewLogo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_repeat_question);

		init();
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag, the timer, the queued messages and the icon runnable keeps late ticks
		// and animation frames from touching views after destruction.
		m_bEnabled = false;
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		handler2.removeCallbacks(runnable);
		
		super.onDestroy();
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	protected void init() {
		// m_bInitSuccessed comes from the base class; when it is false nothing below runs and
		// every view field stays null.
		if (!m_bInitSuccessed) {
			return;
		}
		m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
		
		VisibilityLogo(m_bIsLogo);
		m_bPost = false;
		
		m_bEnabled = true;

		m_AlertDialogPost = new ConfirmDialog();
		
		m_RecordHint = (TextView) findViewById(R.id.tv_record_hint);
		m_llTime = (LinearLayout)findViewById(R.id.ll_time);
		m_llTime.setVisibility(View.VISIBLE);	
		m_WebView = (WebView) findViewById(R.id.web_time);
		m_PaintView = (ZoomImageView)findViewById(R.id.paintView);
		m_ButtonPost = (Button) findViewById(R.id.btn_post);
		m_ButtonSound = (Button) findViewById(R.id.btn_sound);
		m_ButtonRecordStatus = (Button) findViewById(R.id.btn_record_status);
		m_RecordState = (TextView) findViewById(R.id.tv_record_state);
		m_RecordTime = (TextView) findViewById(R.id.tv_record_time);
	
		m_ButtonRecording = (Button) findViewById(R.id.btn_record);
		m_Recorder = new AudioRecording(this);
		m_Recorder.setRecorderListener(m_RecorderListener);
		
		Intent intent = getIntent();
		m_nTimeLimit = intent.getIntExtra("time_limit", 0);
		m_strFileName = intent.getStringExtra("filename");
		
		// The WebView, the countdown and the review file name all depend on a question file name;
		// without one no Timer is created.
		if(m_strFileName!=null){
			File file = new File(m_strFileName);
			if(file.exists()){
				Bitmap bmp = BitmapFactory.decodeFile(m_strFileName);
				m_PaintView.setImageBitmap(bmp);
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
					}
				};
				new Handler().postDelayed(runnable, 100);
			}
			m_WebView.getSettings().setDefaultTextEncodingName("utf-8"); 
			m_WebView.getSettings().setJavaScriptEnabled(true);
			m_WebView.setBackgroundColor(0); // 设置背景色
			// The time limit is added to the bundled page's URL as its query string.
			m_WebView.loadUrl("file:///android_asset/test.html?" + m_nTimeLimit);
			
			m_Timer = new Timer();

			// Example: a time_limit of 3 sends 3 after one second, 2 after two and 1 after three;
			// the handler posts on 1 and cancels the timer there.
			if (m_nTimeLimit != 0) {
				// 时间到，回答题目
				m_Timer.schedule(new TimerTask() {
					public void run() {
						Message msg = new Message();
						msg.what = m_nTimeLimit--;
						handler.sendMessage(msg);
					}
				}, 1000, 1000);
			} else {					
				m_llTime.setVisibility(View.GONE);
			}
			m_strReviewFileName=ComFunction.getReviewFileName(m_strFileName);
		}
	}
	
	private void VisibilityLogo(boolean m_bIslogo2) {
		if (!m_bIslogo2) {
			m_ImageViewLogo.setVisibility(View.GONE);
		}
	}

	// Runs on the EasyThread worker, so its error dialogs are shown through the main thread.
	private void addReviewInfo(byte[] bs) {		
		String strHistoryPath = com.jalvodor.active.utils.AppFunction.getReviewPath(
				getApplicationContext(), AsApp.Classroom.LessonInfo);
		// The image keeps the name from getReviewFileName, while the audio is named by the MD5 of
		// the question image file plus ".mp3", both inside the lesson's review folder.
		String strImageFilePath = strHistoryPath + m_strReviewFileName;
		String strSoundFileName = ComFunction.getFileMd5(m_strFileName) + ".mp3";
		String strSoundFilePath = strHistoryPath + strSoundFileName;
		// A failed save is reported, but the review record below is still added.
		try {
			ComFunction.byteSaveToFile(strSoundFilePath, bs);
		} catch (final Exception e) {
			final String strMessage = getString(R.string.common_file_save_failed);
			runOnUiThread(new Runnable() {
				public void run() {
					ComFunction.showError(RepeatQuestionActivity.this, strMessage, e.getMessage());
				}
			});
		}
		ReviewQuestion reviewQuestion=new ReviewQuestion();
		reviewQuestion.setImageFileName(m_strReviewFileName);
		reviewQuestion.setSoundFileName(strSoundFileName);
		reviewQuestion.setMainType(0);
		reviewQuestion.setQuestionType(4);
		
		try{
			AppFunction.addReviewQuestion(this, reviewQuestion);
		}catch (final Exception e) {
			final String strMessage = getString(R.string.classroomreview_data_add_failed);
			runOnUiThread(new Runnable() {
				public void run() {
					ComFunction.showError(RepeatQuestionActivity.this, strMessage, e.getMessage());
				}
			});
		}
	}
	
	private void releaseData() {
		// The stop is posted to the main thread rather than called directly; waitAudioConvert on
		// the worker then polls until it has taken effect.
		if (m_Recorder != null && m_Recorder.isRecording()) {
			new Handler().postDelayed(new Runnable() {				
				@Override
				public void run() {
					m_Recorder.stopRecord();
				}
			}, RECORDING_STOP_WAIT_TIME);
		}
		if (m_bPlaying) {
			stopSound();
		}
	}

	private void waitAudioConvert() {
		if (m_Recorder == null) {
			return;
		}
		if (!m_Recorder.isRecording()) {
			return;
		}
		// Polls every 100 ms on the worker thread and returns only once the recorder says it has
		// stopped, so its file is read after recording ends.
		while (m_Recorder.isRecording()) {
			ThreadUtility.sleep(100);
		}
	}

	private void postAnswer() {
		releaseData();
		new EasyThread<Object>() {
			Context context = RepeatQuestionActivity.this;
			@Override
			protected Object doBackground() {
				waitAudioConvert();
				// With no recording this becomes an empty array, so an empty answer is still saved
				// and posted.
				byte[] bs = ComFunction.loadFromFile(m_strSoundFile);
				if(bs==null){
					bs=new byte[0];
				}
				addReviewInfo(bs);
				// The result goes to onExecuteResult: null means success, and anything else is
				// treated as an Exception.
				return NarrateTeacherConnect.postRepeatAnswer(bs);
			}

			@Override
			protected void onExecuteResult(Object object) {
				// On failure m_bEnabled and the post button come back, so the student can try
				// again through the dialog.
				if (object != null) {
					m_bEnabled = true;
					m_ButtonPost.setEnabled(true);
					String strMessage = getResources().getString(
							R.string.common_post_failed);
					String strError = ((Exception)object).toString();
					ComFunction.showError(context, strMessage, strError);
				} else {
					m_bEnabled = false;
					m_bPost = true;
					setControlEnabled(false);
					m_ButtonSound.setBackgroundResource(R.drawable.sound_save);
					if (m_bPostCollected) {
						String strMessage = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(RepeatQuestionActivity.this, strMessage);
					}
					RepeatQuestionActivity.m_ContextLast = null;
					RepeatQuestionActivity.m_ClassLast = null;
					finishActivity();
				}
			}
		};

	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String strAction = intent.getAction();
		// The collect broadcast forces a post of whatever has been recorded, unless this activity
		// already posted or a post is in flight. m_bPostCollected makes postAnswer show the
		// collected message.
		if (strAction.equals("broadcast" + 517)) {
			// Reading and clearing m_bEnabled together means a repeated collect broadcast, or one
			// that arrives during a post, does nothing.
			boolean bIdle = m_bEnabled;
			m_bEnabled = false;
			if (!m_bPost && bIdle) {
				m_Timer.cancel();
				m_bPostCollected = true;
				repeatPost();
				m_llTime.setVisibility(View.GONE);
				m_AlertDialogPost.close();
				postAnswer();
			}
		} else if (strAction.equals("broadcast" + 577)) {
			// This broadcast closes the dialog and the activity without posting.
			m_AlertDialogPost.close();
			finish();
		}
	}
	
	public void onButtonPostClick(View v) {
		if (!m_bEnabled) {
			return;
		}
		
		// A missing or empty recording path shows a hint instead of the confirm dialog.
		if(m_strSoundFile==null ||"".equals(m_strSoundFile)){
			ComFunction.MsgBox(m_Context, getResources().getString(R.string.post_unsound));
		}else{
			// Removes queued countdown messages, but the Timer keeps running and can still set off
			// the automatic post while the dialog is open.
			handler.removeCallbacksAndMessages(null);
			String strTitle = getString(com.qiniu.android.R.string.app_name);
			String strMessage = getString(R.string.common_post_confirm);

			m_AlertDialogPost.setOnTimeListener(RepeatQuestionActivity.this);
			m_AlertDialogPost.DialogMy(this, strMessage, strTitle);
		}
	}

	/**
	 * Set by the automatic routes (countdown end and collect broadcast), so a successful post then
	 * shows the collected message.
	 */
	private boolean m_bPostCollected = false;

	private void repeatPost() {
		// Acts only while the recording-status button is visible, which lasts from the start of a
		// recording until onRecordFinished hides it; otherwise the finished recording is posted as
		// it is.
		if (m_ButtonRecordStatus.getVisibility() == View.VISIBLE) {
			if (m_bPlaying) {
				stopSound();
			}
			// A recording started here is stopped again by releaseData, which postAnswer calls
			// right after, once RECORDING_STOP_WAIT_TIME has passed.
			if (!m_Recorder.isRecording()) {
				m_TimeFrom = System.currentTimeMillis();
				m_Recorder.startRecord();
				m_ButtonRecording.setBackgroundResource(R.drawable.btn_select_record);
				m_RecordState.setText(R.string.repeat_play_recording);
				m_ButtonRecordStatus.setVisibility(View.VISIBLE);
				m_ButtonSound.setVisibility(View.GONE);
				m_RecordState.setVisibility(View.VISIBLE);
				m_RecordTime.setVisibility(View.GONE);
			} else {
				m_RecordState.setText(R.string.repeat_play_transcoding);
				// Example: stopped 500 ms in, nWaitTime is 1500, so the recording reaches the 2000
				// ms minimum; past 2000 ms the delay is negative and the stop runs without
				// waiting.
				int nWaitTime = RECORDING_STOP_MIN_TIME
						- ((int) (System.currentTimeMillis() - m_TimeFrom));
				int nWaitT = ((int) (System.currentTimeMillis() - m_TimeFrom));
				m_bPlaying = false;
				new Handler().postDelayed(new Runnable() {					
					@Override
					public void run() {
						m_Recorder.stopRecord();
					}
				}, nWaitTime);
				
				// This local count hides the field. Examples: 500 ms gives 0 and "2s", 1500 ms
				// gives 1 and "2s", 3400 ms gives 3 and "3s", and exactly 3000 ms gives "4s".
				int n_playerTime = nWaitT / 1000;
				if (n_playerTime < 1) {
					m_RecordTime.setText((n_playerTime + 2) + "s");
				}else if (n_playerTime > 2) {
					if(nWaitT%1000==0){
						m_RecordTime.setText((n_playerTime + 1) + "s");
					}else{
						m_RecordTime.setText(n_playerTime  + "s");
					}
				} else {
					m_RecordTime.setText((n_playerTime + 1) + "s");
				}
			}
		}
	}

	@Override
	public void onTime(int m_time) {
		// A value of 1 from the confirm dialog posts the answer. It is ignored while another post
		// is in flight or after one succeeded; after a failed post it retries.
		if (m_time == 1) {
			if (m_bEnabled) {
				m_Timer.cancel();
				m_bEnabled = false;
				setControlEnabled(false);
				repeatPost();
				m_llTime.setVisibility(View.GONE);
				postAnswer();
			}
		}
	}

	public void onButtonRecordingClick(View v) {
		m_RecordHint.setVisibility(View.GONE);
		if (m_ButtonPost != null){
			m_ButtonPost.setEnabled(false);
		}
		if (m_bPlaying) {
			stopSound();
		}
		// Works as a toggle: when idle it starts recording, otherwise it asks for a stop.
		if (!m_Recorder.isRecording()) {
			m_TimeFrom = System.currentTimeMillis();
			try{
				m_Recorder.startRecord();
				// The recorder may set m_bPermissionDenied instead of throwing; that case and an
				// IllegalStateException both show the same dialog, whose positive button opens the
				// app's settings.
				if(m_Recorder.m_bPermissionDenied==false){
					m_ButtonRecording.setBackgroundResource(R.drawable.btn_select_record);
					m_RecordState.setText(R.string.repeat_play_recording);
					m_ButtonRecording.setVisibility(View.GONE);
					m_ButtonRecordStatus.setVisibility(View.VISIBLE);
					m_ButtonSound.setVisibility(View.INVISIBLE);
					m_RecordState.setVisibility(View.VISIBLE);
					m_RecordTime.setVisibility(View.INVISIBLE);
				}
				else{
					AlertDialog dialog = new AlertDialog.Builder(this).setTitle("帮助")  
						.setMessage(R.string.repeat_please_open_permission)  
						.setPositiveButton("设置", new DialogInterface.OnClickListener() {  
			                     @Override  
			                     public void onClick(DialogInterface dialogInterface, int i) {
			                    	 getAppDetailSettingIntent(getApplicationContext());
			                     }  
			                 })  
			          .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			                  @Override  
			                    public void onClick(DialogInterface dialog, int which) {  
			                       dialog.dismiss();  
			                    }  
			                }).create();
					dialog.show();
					dialog.setCanceledOnTouchOutside(false);
				}
			}catch(IllegalStateException e){
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("帮助")  
						.setMessage(R.string.repeat_please_open_permission)  
						.setPositiveButton("设置", new DialogInterface.OnClickListener() {  
			                     @Override  
			                     public void onClick(DialogInterface dialogInterface, int i) {
			                    	 getAppDetailSettingIntent(getApplicationContext());
			                     }  
			                 })  
			          .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			                  @Override  
			                    public void onClick(DialogInterface dialog, int which) {  
			                       dialog.dismiss();  
			                    }  
			                }).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				e.printStackTrace();
			}
		} else {
			// The controls stay disabled until onRecordFinished enables them again.
			setControlEnabled(false);
			if (m_RecordState != null){
				m_RecordState.setText(R.string.repeat_play_transcoding);
			}
			
			int nWaitTime = RECORDING_STOP_MIN_TIME- ((int) (System.currentTimeMillis() - m_TimeFrom));
			int nWaitT = ((int) (System.currentTimeMillis() - m_TimeFrom));
			m_bPlaying = false;
			new Handler().postDelayed(new Runnable() {					
				@Override
				public void run() {
					m_Recorder.stopRecord();
				}
			}, nWaitTime);
			// Kept in the field so the next playback animates for that many whole seconds; for
			// example, 3400 ms gives 3.
			n_playerTime = nWaitT / 1000;
		}
	}
	
	private boolean m_bIsRun = true;
	private int m_nTime ;
	/**
	 * Removes every pending callback on handler, which covers queued countdown messages and an
	 * animation tick that has not yet run; once the runnable reposts itself on handler2 it is not
	 * removed here.
	 */
	protected void stopSound() {
		m_bPlaying = false;
		handler.removeCallbacksAndMessages(null);
		if (m_ButtonSound != null) {
			m_ButtonSound.setBackgroundResource(R.drawable.sound2);
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
	}
	
	private int n_playerTime = -1;
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Ticks below zero are ignored; they arrive only when the timer was not cancelled at 1
			// because a post had already succeeded.
			if (msg.what < 0) {
				return;
			}
			switch (msg.what) {
			case 1:
				// After a successful post the final tick does nothing.
				if (!m_bPost) {
					m_Timer.cancel();
					m_bEnabled = false;
					m_nTimeLimit = 0;
					m_llTime.setVisibility(View.GONE);
					repeatPost();
					m_bPostCollected = true;
					postAnswer();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Phase of the three-frame speaker animation: each tick steps it 3, 2, 1, and at 1 it resets
	 * to 4, so the icons cycle through sound1, sound2 and sound3.
	 */
	private int m__nCountDownTimes = 4;
	Handler handler2 = new Handler();
	/**
	 * Reposts itself every second on handler2 until onDestroy. m_nTime counts the playback seconds
	 * left, and once it reaches 0 the icon stays on sound3; for example, m_nTime 3 shows sound1,
	 * then sound2, then a still sound3.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			m__nCountDownTimes = m__nCountDownTimes - 1;
			m_nTime = m_nTime -1;
			if(m_nTime > 0){
			switch (m__nCountDownTimes) {
			case 3:
				m_ButtonSound.setBackgroundResource(R.drawable.sound1);
				break;
			case 2:
				m_ButtonSound.setBackgroundResource(R.drawable.sound2);
				break;
			case 1:
				m_ButtonSound.setBackgroundResource(R.drawable.sound3);
				m__nCountDownTimes = 4;
				break;
			default:
				break;
			}
			}else {
				m_ButtonSound.setBackgroundResource(R.drawable.sound3);
			}
			handler2.postDelayed(this, 1000);
		}
	};
	public void onButtonSoundClick(View v) {
		if (!m_bPlaying) {
			try {
				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setDataSource(m_strSoundFile);
				m_MediaPlayer.setOnCompletionListener(m_OnCompletionListener);
				m_MediaPlayer.prepare();
				m_MediaPlayer.start();				
				
				// The animation length is the estimate taken when the record button stopped the
				// recording; n_playerTime is -1 until that has happened once.
				m_nTime = n_playerTime;
				this.m__nCountDownTimes = 4;
				m_bPlaying = true;
				// m_bIsRun makes sure the runnable is started only once; later plays only reset
				// m_nTime and the phase.
				if(m_bIsRun){
					handler.postDelayed(runnable, 1000);
					m_bIsRun = false;
				}
			} catch (Exception e) {
				String strMessage = getString(R.string.repeat_play_failed);
				ComFunction.showError(this, strMessage, e.toString());
			}
		} else {
			stopSound();
			// Setting m_nTime to 1 makes the next tick drop it to 0, which freezes the icon.
			m_nTime = 1;
		}
	}

	/**
	 * The null checks let this run even when init returned before binding the views.
	 */
	protected void setControlEnabled(boolean bEnabled) {
		if (m_ButtonRecording != null)
			m_ButtonRecording.setEnabled(bEnabled);
		if (m_ButtonRecordStatus != null)
			m_ButtonRecordStatus.setEnabled(bEnabled);
		if (m_ButtonSound != null)
			m_ButtonSound.setEnabled(bEnabled);
		if (m_ButtonPost != null)
			m_ButtonPost.setEnabled(bEnabled);
	}
	
	/**
	 * Maps the recorder level to three icons: below 500000 shows volume1, 500000 up to below
	 * 100000000 shows volume2, and 100000000 or more reaches volume3, since the branch before it
	 * takes the smaller values; for example, 2000000 shows volume2.
	 */
	private void updateMikeImage(int voiceValue) {
		if(m_ButtonRecordStatus!=null){
			if (voiceValue == 0) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume1);
			} else if (voiceValue < 500000) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume1);
			} else if (voiceValue >= 500000 && voiceValue < 100000000) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume2);
			} else if (voiceValue >= 10000000) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume3);
			}
		}
	}
	
	private MediaPlayer.OnCompletionListener m_OnCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// 释放播放器状态
			stopSound();
		}
	};

	private AudioRecording.RecorderListener m_RecorderListener = new AudioRecording.RecorderListener() {
		@Override
		public void onRecordFinished(int nRecordTime, String strRecordingFile) {
			// When permission was denied, the recording views keep their current visibility.
			if (m_Recorder.m_bPermissionDenied==false) {
				m_RecordTime.setVisibility(View.VISIBLE);
				m_RecordState.setVisibility(View.GONE);
				m_ButtonRecording.setVisibility(View.VISIBLE);
			}
			setControlEnabled(true);
			// A length of zero counts as too short: the recording is discarded, the record button
			// and hint come back, and a toast is shown.
			if (nRecordTime == 0) {
				m_strSoundFile = null;
				m_ButtonRecording.setBackgroundResource(R.drawable.btn_record_selector);
				m_ButtonRecording.setVisibility(View.VISIBLE);
				m_ButtonRecordStatus.setVisibility(View.GONE);
				m_RecordHint.setVisibility(View.VISIBLE);
				m_RecordTime.setVisibility(View.GONE);
				m_ButtonPost.setEnabled(true);
				
				Toast.makeText(RepeatQuestionActivity.this, "录音时间太短", Toast.LENGTH_LONG).show();
			} else {
				m_strSoundFile = strRecordingFile;
				if (m_ButtonRecordStatus != null) {
					m_ButtonRecordStatus.setVisibility(View.GONE);
				}
				if(m_ButtonSound != null){
					m_RecordTime.setText(nRecordTime + "s");
					m_RecordTime.setVisibility(View.VISIBLE);
					m_ButtonSound.setVisibility(View.VISIBLE);
				}
				if (m_ButtonRecording != null){
					m_ButtonRecording.setBackgroundResource(R.drawable.btn_record_selector);
					m_ButtonRecording.setVisibility(View.VISIBLE);
				}
				if (m_RecordState != null) {
					m_RecordState.setVisibility(View.GONE);
				}
				// A recording that ends after a successful post leaves every control disabled.
				if (!m_bPost) {
					if (m_ButtonPost != null){
						m_ButtonPost.setEnabled(true);
					}
				}else{
					setControlEnabled(false);
				}
				if (m_LoadingDialog != null)
					m_LoadingDialog.dismiss();
			}
		}

		@Override
		public void onRemindLeftTime(int leftTime) {

		}

		@Override
		public void onUpdateMike(int progress) {
			updateMikeImage(progress);
		}
	};
	
	private void getAppDetailSettingIntent(Context context)  
	{  
	  Intent localIntent = new Intent();  
	  localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	  // On API 9 and later this opens the app's details screen through a package URI; older
	  // versions name the settings component directly and pass the package as an extra.
	  if (Build.VERSION.SDK_INT >= 9)  
	  {  
	    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
	    localIntent.setData(Uri.fromParts("package", getPackageName(), null));  
	  }  
	  else if (Build.VERSION.SDK_INT <= 8)  
	  {  
	    localIntent.setAction(Intent.ACTION_VIEW);  
	    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");  
	    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());  
	  }  
	  startActivity(localIntent);  
	}
}

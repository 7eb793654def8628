/*
 * Screen for recording a spoken answer over a drawing, playing it back and posting it. init looks
 * up the views, attaches the recorder listener and may load a background image. The record button
 * either starts recording or schedules a delayed stop, and the recorder's onRecordFinished
 * callback then stores the file path and restores the controls. The sound button plays that file
 * with MediaPlayer while a self-repeating task on the shared handler cycles the speaker icon. The
 * flags m_bPlaying and m_bEnabled tie together playback, posting and teardown in onDestroy.
 */
package com.jalvodor.active.baseclass;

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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.utils.AudioRecording;
import com.jalvodor.active.utils.ComFunction;

import java.io.File;

public class BaseRecordingReceiveActivity extends BaseGraffitiReceiveActivity {
	protected GraffitiPaintView m_PaintView;
	protected Button m_ButtonPost;
	protected Button m_ButtonRecording;
	protected Button m_ButtonRecordStatus;
	protected Button m_ButtonSound;
	protected TextView m_RecordHint;
	protected TextView m_RecordTime;
	protected TextView m_RecordState;
	
	/**
	 * Created in init, where the listener below is also attached; it reports volume and the
	 * finished file back through that listener.
	 */
	protected AudioRecording m_Recorder;
	protected MediaPlayer m_MediaPlayer;  
	protected boolean m_bPost;
	/**
	 * True only between a successful start in onButtonSoundClick and stopSound; release and the
	 * record button read it to stop playback first.
	 */
	protected boolean m_bPlaying;
	/**
	 * Wall-clock milliseconds when recording was started; the stop delay and the shown duration
	 * are both measured from it.
	 */
	protected long m_TimeFrom;
	/**
	 * Set only by onRecordFinished, so it holds the path of the latest finished recording.
	 */
	protected String m_strSoundFile;
	protected AlertDialog m_LoadingDialog;
	public int n_playerTime;
	protected final int RECORDING_STOP_WAIT_TIME = 30; // 30ms
	/**
	 * A stop request is delayed so that at least this many milliseconds pass between start and
	 * stopRecord.
	 */
	protected final int RECORDING_STOP_MIN_TIME = 2000; // 2s
	
	/**
	 * Counter for the speaker icon cycle; the runnable counts it 3, 2, 1 and then resets it to 4.
	 */
	protected int m__nCountDownTimes = 4;
	public Boolean m_bIsPlayer = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init finds its views by id.
		super.setContentView(R.layout.activity_repeat_question);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cleared before release so that later calls that check m_bEnabled, such as
		// onButtonPostClick, do nothing.
		m_bEnabled = false;
		release();
		super.onDestroy();
	}

	protected void init() {
		super.init();
		m_bEnabled = true;
		m_bPost = false;
		m_PaintView = (GraffitiPaintView) findViewById(R.id.paintView);
		m_ButtonPost = (Button) findViewById(R.id.btn_post);
		m_ButtonRecording = (Button) findViewById(R.id.btn_record);
		m_ButtonRecordStatus = (Button) findViewById(R.id.btn_record_status);
		m_ButtonSound = (Button) findViewById(R.id.btn_sound);
		m_Recorder = new AudioRecording(this);
		m_RecordTime = (TextView) findViewById(R.id.tv_record_time);
		m_RecordState = (TextView) findViewById(R.id.tv_record_state);
		m_RecordHint = (TextView) findViewById(R.id.tv_record_hint);
		m_Recorder.setRecorderListener(m_RecorderListener);

		setControlEnabled(true);
		// The optional "filename" extra names an image; it becomes the paint view's background
		// only if that file exists.
		String strFileName = getIntent().getStringExtra("filename");
		if (strFileName != null) {
			File file = new File(strFileName);
			if (file.exists()) {
				Bitmap image = BitmapFactory.decodeFile(strFileName);
				m_PaintView.setBackgroundImage(image);
			}
		}
	}

	/**
	 * findViewById returns null for ids missing from the current layout, so each option view is
	 * checked before use and layouts without some options still work.
	 */
	protected void setControlEnabled(boolean bEnalbed) {
		super.setControlEnabled(bEnalbed);
		if (m_ButtonRecording != null)
			m_ButtonRecording.setEnabled(bEnalbed);
		if(m_ButtonRecordStatus != null)
			m_ButtonRecordStatus.setEnabled(bEnalbed);
		if (m_ButtonSound != null)
			m_ButtonSound.setEnabled(bEnalbed);
		
		if (m_ButtonPost != null)
			m_ButtonPost.setEnabled(bEnalbed);
		RadioButton radioButtonA = (RadioButton) findViewById(R.id.radioA);
		if (radioButtonA != null)
			radioButtonA.setEnabled(bEnalbed);

		RadioButton radioButtonB = (RadioButton) findViewById(R.id.radioB);
		if (radioButtonB != null)
			radioButtonB.setEnabled(bEnalbed);

		RadioButton radioButtonC = (RadioButton) findViewById(R.id.radioC);
		if (radioButtonC != null)
			radioButtonC.setEnabled(bEnalbed);

		RadioButton radioButtonD = (RadioButton) findViewById(R.id.radioD);
		if (radioButtonD != null)
			radioButtonD.setEnabled(bEnalbed);

		CheckBox checkBoxA = (CheckBox) findViewById(R.id.checkBoxA);
		if (checkBoxA != null)
			checkBoxA.setEnabled(bEnalbed);

		CheckBox checkBoxB = (CheckBox) findViewById(R.id.checkBoxB);
		if (checkBoxB != null)
			checkBoxB.setEnabled(bEnalbed);

		CheckBox checkBoxC = (CheckBox) findViewById(R.id.checkBoxC);
		if (checkBoxC != null)
			checkBoxC.setEnabled(bEnalbed);

		CheckBox checkBoxD = (CheckBox) findViewById(R.id.checkBoxD);
		if (checkBoxD != null)
			checkBoxD.setEnabled(bEnalbed);

		CheckBox checkBoxE = (CheckBox) findViewById(R.id.checkBoxE);
		if (checkBoxE != null)
			checkBoxE.setEnabled(bEnalbed);

		RadioButton radioCorrect = (RadioButton) findViewById(R.id.radioCorrect);
		if (radioCorrect != null)
			radioCorrect.setEnabled(bEnalbed);

		RadioButton radioError = (RadioButton) findViewById(R.id.radioError);
		if (radioError != null)
			radioError.setEnabled(bEnalbed);
		
	}

	protected void onCallback(Intent intent) {
		super.onCallback(intent);
	}

	/**
	 * The recording stop runs on the main thread 30 ms later, while playback is stopped at once.
	 */
	public void release() {
		if (m_Recorder != null && m_Recorder.isRecording()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_Recorder.stopRecord();
				}
			}, 30);
		}
		if (m_bPlaying) {
			stopSound();
		}
	}  

	// 打开应用详情设置页
	private void getAppDetailSettingIntent(Context context) {
		// On API 9 and above this opens the system page for this package's app details. Older
		// versions start the settings InstalledAppDetails component with the package name as an
		// extra.
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(localIntent);
	}

	// 录音
	public void onButtonRecordingClick(View v) {
		if (m_RecordHint != null) {
			m_RecordHint.setVisibility(View.GONE);
		}
		if (m_ButtonPost != null) {
			m_ButtonPost.setEnabled(false);
		}
		if (m_bPlaying)
			stopSound();
		if (!m_Recorder.isRecording()) {
			// Stamped before startRecord so that the minimum-length wait counts from this click.
			m_TimeFrom = System.currentTimeMillis();
			try {
				m_Recorder.startRecord();
				// 录音被拒绝情况下，弹出dialog，提示用户手动打开录音权限
				if (m_Recorder.m_bPermissionDenied) {
					final AlertDialog permissionDenied_dia = new AlertDialog.Builder(this).setTitle("帮助")
							.setMessage(R.string.repeat_please_open_permission)
							.setPositiveButton("设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getAppDetailSettingIntent(getApplicationContext());
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					permissionDenied_dia.show();
					permissionDenied_dia.setCanceledOnTouchOutside(false);
				} else { // 录音时，按钮在录音样式状态下
					m_ButtonRecording.setBackgroundResource(R.drawable.btn_select_record);
					m_RecordState.setText(R.string.repeat_play_recording);
					m_ButtonRecording.setVisibility(View.GONE);
					m_ButtonRecordStatus.setVisibility(View.VISIBLE);
					m_ButtonSound.setVisibility(View.INVISIBLE);
					m_RecordState.setVisibility(View.VISIBLE);
					m_RecordTime.setVisibility(View.INVISIBLE);
				}
			} catch (IllegalStateException e) { // 录音被拒绝情况：弹出自定义Dialog
				final AlertDialog permissionDenied_dia = new AlertDialog.Builder(this).setTitle("帮助")
						.setMessage(R.string.repeat_please_open_permission)
						.setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getAppDetailSettingIntent(getApplicationContext());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				permissionDenied_dia.show();
				permissionDenied_dia.setCanceledOnTouchOutside(false);
				e.printStackTrace();
			}
		} else {  
			// Controls remain disabled until the delayed runnable below stops the recorder and
			// re-enables them.
			setControlEnabled(false);
			if (m_RecordState != null)
				m_RecordState.setText(R.string.repeat_play_transcoding);	
			// Example: a stop clicked 500 ms after the start waits 1500 ms. A click at 2000 ms or
			// later gives zero or a negative value, so the stop runs without extra delay.
			int nWaitTime = (int) (RECORDING_STOP_MIN_TIME - (System.currentTimeMillis() - m_TimeFrom));
			int nWaitT =  (int) (System.currentTimeMillis() - m_TimeFrom);
			m_bPlaying = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// When permission was denied, the timer and record button stay as they are.
					if (!m_Recorder.m_bPermissionDenied){
						m_RecordTime.setVisibility(View.VISIBLE);
						m_RecordState.setVisibility(View.INVISIBLE);
						m_ButtonRecording.setVisibility(View.VISIBLE);
					}					
					m_Recorder.stopRecord();
					setControlEnabled(true);
				}
			}, nWaitTime);
			// A rough seconds label until onRecordFinished replaces it with the recorder's length.
			// Traced: 500 ms gives 0, shown "2S". 1500 gives 1, shown "2S". 2500 gives 2, shown
			// "3S". 3500 gives 3 with remainder 500, shown "3S". 4000 gives 4 with remainder 0,
			// shown "5S".
			n_playerTime = nWaitT/1000;
			if(n_playerTime < 1){
				m_RecordTime.setText(String.valueOf(n_playerTime+2)+"S");
			}else if(n_playerTime > 2){
				if(nWaitT%1000 == 0){
					m_RecordTime.setText(String.valueOf(n_playerTime+1)+"S");
				}else{
					m_RecordTime.setText(String.valueOf(n_playerTime)+"S");					
				}
			}else{
				m_RecordTime.setText(String.valueOf(n_playerTime+1)+"S");
			}
		}
	}

	/**
	 * Starts playback with a new MediaPlayer prepared synchronously, or stops it if it is already
	 * playing. On any exception an error is shown and m_bPlaying stays false.
	 */
	public void onButtonSoundClick(View v) {
		if (!m_bPlaying) {
			try {
				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setDataSource(m_strSoundFile);
				m_MediaPlayer.setOnCompletionListener(m_OnCompletionListener);
				m_MediaPlayer.prepare();
				m_MediaPlayer.start();
				m_bPlaying = true;
				// The first icon change comes one second after playback starts.
				handler.postDelayed(runnable, 1000);
			} catch (final Exception ex) {
				String info = getString(R.string.repeat_play_failed);
				ComFunction.showError(this, info, ex.toString());
			}
		} else {
			stopSound();
		}
	}

	/**
	 * After the superclass handles the post, a still-enabled screen cancels the icon task, locks
	 * every control and shows the saved icon. The recording stop is posted to separate Handler
	 * instances, so removing callbacks here does not cancel it.
	 */
	@Override
	public void onButtonPostClick(View v) {
		super.onButtonPostClick(v);
		if (m_bEnabled) {
			handler.removeCallbacksAndMessages(null);   
			setControlEnabled(false);
			m_ButtonSound.setBackgroundResource(R.drawable.sound_save);
		}
	}

	// 停止播放
	protected void stopSound() {
		// The flag is cleared and the icon task removed before the player is freed, so the
		// runnable does not keep cycling afterwards.
		m_bPlaying = false;
		handler.removeCallbacksAndMessages(null);
		if (m_ButtonSound != null) {
			m_ButtonSound.setBackgroundResource(R.drawable.sound2);
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
	}

	/**
	 * A natural end of playback resets the state in the same way as a manual stop.
	 */
	private MediaPlayer.OnCompletionListener m_OnCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			stopSound();
		}
	};

	private AudioRecording.RecorderListener m_RecorderListener = new AudioRecording.RecorderListener() {

		@Override
		public void onUpdateMike(int volume) {
			updateMikeImage(volume);
		}

		@Override
		public void onRemindLeftTime(int timeLeft) {

		}

		@Override
		public void onRecordFinished(int timeLen, String filename) {
			// Stores the path that onButtonSoundClick plays and marks that a recording now exists.
			m_strSoundFile = filename;
			m_bIsPlayer = true;
			m_ButtonRecording.setVisibility(View.VISIBLE);
			if(m_ButtonRecordStatus != null){
				m_ButtonRecordStatus.setVisibility(View.GONE);
			}
			if(m_ButtonSound != null){
				// The recorder's own length replaces the estimate written by the stop click.
				n_playerTime = timeLen;
				m_RecordTime.setVisibility(View.VISIBLE);
				m_RecordTime.setText(n_playerTime+"S");
				m_ButtonSound.setVisibility(View.VISIBLE);
			}
			if (m_ButtonRecording != null)
				m_ButtonRecording.setBackgroundResource(R.drawable.btn_record_selector);
			if (m_LoadingDialog != null)
				m_LoadingDialog.dismiss();
			m_RecordState.setVisibility(View.GONE);
			// Re-enables the controls, including the post button disabled when recording began.
			setControlEnabled(true);
		}
	};

	// 根据音量更新录音图标
	private void updateMikeImage(int value) {
		if (m_ButtonRecordStatus != null)
			if (value == 0) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume1);
			} else if (value < 500000) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume1);
			} else if (value >= 500000 && value < 100000000) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume2);
			} else if (value >= 10000000) {
				m_ButtonRecordStatus.setBackgroundResource(R.drawable.volume3);
			}
	}
	 
	/**
	 * Sets both inherited view ids to -1.
	 */
	public void setIDClear() {
		m_nTextViewID = -1;
		m_nImageViewID = -1;
	}
	
	/**
	 * Shared by the playback icon task; removeCallbacksAndMessages(null) on it drops every pending
	 * task it holds.
	 */
	Handler handler = new Handler();
	// 播放时循环切换喇叭图标
	Runnable runnable = new Runnable() {		
		@Override
		public void run() {
			// Decrement first, then switch: 3 shows sound1, 2 shows sound2, and 1 shows sound3 and
			// resets to 4. The counter is not reset on stop, so the next playback continues the
			// cycle where it left off.
			m__nCountDownTimes -= 1;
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
			default:
				break;
			}			
			// Re-posts itself every 1000 ms until stopSound or onButtonPostClick removes it.
			handler.postDelayed(this, 1000);
		}
	};
}

/*
 * Records microphone audio as mono 16-bit PCM at 8000 Hz into a raw file and, on a normal stop,
 * converts it to an MP3 and reports its length and path to a RecorderListener. startRecord opens
 * the AudioRecord and starts a writer thread that copies samples to disk while the volatile
 * m_isRecording flag is true. It also schedules a 200 ms timer that advances m_fRecordTime and
 * posts messages to m_Handler, which calls the listener. setRecorderListener must therefore be
 * called before startRecord, and the object must be built on a thread with a Looper. cancelRecord
 * ends a session and deletes the raw file without calling the listener itself.
 */
package com.jalvodor.active.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.jalvodor.active.thread.EasyThread;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecording {
	// 采样率
	private static final int SAMPLE_RATE = 8000;
	private static final int REMIND_LEFT_TIME = 226;
	private static final int STOP_RECORD = 227;
	private static final int OVERTIEM = 232;
	private static final int UPDATE_MIKE = 233;
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_RECORDING = 1;
	
	public boolean m_bPermissionDenied = false;
	// 录音中的状态
	public int m_nRecordState = STATE_IDLE;
	// 录音过程中的最大时间长度
	private int m_nMaxTime;
	// 到这个时间（录音时间）提醒剩余时间
	private int m_nRemindLeftTimePointer;
	// 录音时长下限
	private float m_fMinTime;
	// 录音文件
	private File m_AudioFile;
	// 录音文件mp3格式
	private String strFileNameMp3;

	// 录音的buffer
	private short[] m_Buffer;
	// 录音的线程定时器
	private Timer m_Timer;
	// 写入录音文件的线程
	private Thread m_WriteThread;
	// 录音音量
	private int m_nVoiceAmplitude;
	// 录音时间
	private float m_fRecordTime;

	private AudioRecord m_Recorder;

	private RecorderListener m_RecorderListener;

	private Context m_Context;
	private String m_strAppName;
	private volatile boolean m_isRecording = false;

	/**
	 * Defaults are a 60 s maximum, remaining-time reminders from 50 s and a 1 s minimum;
	 * m_strAppName stays null and is passed as is to getSoundPath by startRecord.
	 */
	public AudioRecording(Context context) {
		this.m_Context = context;
		this.m_nMaxTime = 60;
		this.m_nRemindLeftTimePointer = 50;
		this.m_fMinTime = 1.0f;
	}

	public AudioRecording(Context context, String strAppName,
			File audioFile, int nMaxTime, int nRemindLeftTimePointer, float fMinTime,
			int nRecordTime) {
		this.m_Context = context;
		this.m_strAppName = strAppName;
		this.m_AudioFile = audioFile;
		this.m_nMaxTime = nMaxTime;
		this.m_nRemindLeftTimePointer = nRemindLeftTimePointer;
		this.m_fMinTime = fMinTime;
	}

	/**
	 * 录音的声音采样
	 * @param file 写入原始 PCM 数据的文件
	 */
	private void startBufferedWrite(final File file) {
		final AudioRecord recorder = m_Recorder;
		m_WriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					// The loop ends only when m_isRecording is cleared; the finally block then
					// flushes and closes the file, and stopRecord waits for that through join
					// before converting.
					while (m_isRecording) {
						long nSum = 0L;
						int readSize = recorder.read(m_Buffer, 0,
								m_Buffer.length);
						for (int i = 0; i < readSize; i++) {
							// Each sample is written as 2 little-endian bytes, the order the MP3
							// encoder reads, so one second of audio adds 8000 × 2 = 16000 bytes.
							output.writeShort(Short.reverseBytes(m_Buffer[i]));
							// Each square is at most 32768 × 32768 = 1073741824, which fits in an
							// int, and the sum is a long so a whole buffer of squares cannot
							// overflow.
							nSum += m_Buffer[i] * m_Buffer[i];
						}
						if (readSize > 0) {
							// Mean square of the last read, e.g. samples 100 and -300 give (10000
							// + 90000) / 2 = 50000; a read that returns zero or a negative error
							// code leaves the previous value.
							m_nVoiceAmplitude = (int) (nSum / readSize);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		m_WriteThread.start();
	}

	public void startRecord() {
		String strFileName = ComFunction.getSoundPath(this.m_Context, this.m_strAppName, "repeat_question.raw");
		this.m_AudioFile = new File(strFileName);
		if ((!m_AudioFile.exists()) || m_AudioFile.isDirectory()) {
			try {
				m_AudioFile.createNewFile();
			} catch (IOException e) {

				return;
			}
		}
		
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		this.m_Buffer = new short[bufferSize];
		try {
			m_Recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		} catch (Exception e) {
			// Any failure constructing the AudioRecord is reported only through
			// m_bPermissionDenied; nothing is started and the listener is not called.
			this.m_bPermissionDenied = true;
			return;
		}
		//开始写入录音
		this.m_isRecording = true;
		startBufferedWrite(m_AudioFile);
		try {
			m_Recorder.startRecording();
		} catch (IllegalStateException e) {
			// 未初始化的录音对象按下面的状态检查处理
		}
		int bTest = m_Recorder.getRecordingState();
		// Any recording state other than 3 means the microphone did not start; clearing
		// m_isRecording lets the already started writer thread end, and the failure is also
		// reported as a denied permission.
		if (bTest != 3) {
			this.m_isRecording = false;
			this.m_Recorder.release();
			this.m_Recorder = null;
			this.m_nRecordState = STATE_IDLE;
			this.m_bPermissionDenied = true;
			return;
		} else {
			this.m_nRecordState = STATE_RECORDING;
			this.m_bPermissionDenied = false;
			this.m_fRecordTime = 0;
			m_Timer = new Timer();
			// Ticks every 200 ms after a 200 ms delay, so m_fRecordTime counts in 0.2 s steps
			// rather than measured wall-clock time.
			m_Timer.schedule(new RecorderTask(), 200, 200);
		}
	}
 
	//停止录音
	public void stopRecord() {
		this.m_isRecording = false;

		if (this.m_Recorder != null) {
			this.m_Recorder.stop();
			m_Timer.cancel();
			this.m_Recorder.release();
			this.m_Recorder = null;
			// Short recordings are discarded: with the default 1.0 s minimum, stopping at 0.8 s
			// calls onRecordFinished(0, null) and no MP3 is made.
			if (m_fRecordTime <= this.m_fMinTime || m_fRecordTime < 1.0f) {
				// 录音时长小于规定的最小时间
				m_RecorderListener.onRecordFinished(0, null);
				this.m_nRecordState = STATE_IDLE;
				return;
			}
			// 在线程中将PCM文件转换为MP3文件
			new EasyThread<Object>() {
				@Override
				protected Object doBackground() {
					// 等写入线程写完并关闭原始录音文件
					try {
						m_WriteThread.join();
					} catch (InterruptedException e) {
					}
					// PCM转换为MP3
					FLameUtils lameUtils = new FLameUtils(1,SAMPLE_RATE,96);
					strFileNameMp3 = "repeat_question.mp3";
					strFileNameMp3 = ComFunction.getSoundPath(m_Context, m_strAppName, strFileNameMp3);
					lameUtils.raw2mp3(m_AudioFile.getAbsolutePath(), strFileNameMp3);
					// 转换结束，删除原始录音文件
					m_AudioFile.delete();
					if (m_fRecordTime < 1.0f) {
						m_fRecordTime = 1.0f;
					}
					return null;
				}
				
				@Override
				protected void onExecuteResult(Object result) {
					// The result goes through m_Handler, so the listener receives (int)
					// m_fRecordTime, e.g. 7.8 s becomes 7, with the MP3 path. m_nRecordState stays
					// STATE_RECORDING until here, so isRecording is still true during conversion.
					m_Handler.sendEmptyMessage(STOP_RECORD);
					m_nRecordState = STATE_IDLE;
					return;
				}
			};
		}
	}
	
	//取消录音
	public void cancelRecord() {
		if (m_Recorder != null) {
			this.m_isRecording = false;
			if (this.m_AudioFile != null && this.m_AudioFile.exists()) {
				this.m_AudioFile.delete();
			}
			this.m_Recorder.stop();
			m_Timer.cancel();
			this.m_Recorder.release();
			this.m_Recorder = null;
			this.m_nRecordState = STATE_IDLE;
		}
	}

	private class RecorderTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			// Each tick adds 0.2 s. With a 60 s maximum, the first tick past 60 sends OVERTIEM,
			// which makes the handler call stopRecord, and this outer check stops later ticks from
			// adding time once it reaches 60.2.
			if (!(m_fRecordTime >= (m_nMaxTime + 0.2f))) {
				m_fRecordTime += 0.2f;
				if (m_fRecordTime > m_nMaxTime) {
					m_Handler.sendEmptyMessage(OVERTIEM);
				} else {
					if(m_fRecordTime >= m_nRemindLeftTimePointer){
						message.what = REMIND_LEFT_TIME;
						// From the reminder point on, every tick sends the whole seconds left,
						// e.g. at 55.0 s of 60 it sends 5.
						message.arg1 = (int) (m_nMaxTime - m_fRecordTime);
						m_Handler.sendMessage(message);
					}
					m_Handler.sendEmptyMessage(UPDATE_MIKE);	
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case REMIND_LEFT_TIME:
				m_RecorderListener.onRemindLeftTime(msg.arg1);
				break;
			case STOP_RECORD:
				m_RecorderListener.onRecordFinished((int) m_fRecordTime, strFileNameMp3);
				break;
			case OVERTIEM:
				stopRecord();
				break;
			case UPDATE_MIKE:
				m_RecorderListener.onUpdateMike(getVoiceAmplitude());
				break;
			}
		}
	};

	public interface RecorderListener {
		public void onRecordFinished(int nAudioLength,String strFileNameMp3);

		public void onUpdateMike(int nVoiceAmplitude);

		public void onRemindLeftTime(int leftTime);
	}

	/**
	 * 设置录音完成后回调的函数接口
	 * @param recorderListener 录音回调
	 */
	public void setRecorderListener(RecorderListener recorderListener) {
		this.m_RecorderListener = recorderListener;
	}
	
	/**
	 * 获得录音的声音大小（power）
	 * @return 最近一次采样的平均平方值
	 */
	private int getVoiceAmplitude() {
		return this.m_nVoiceAmplitude;
	}

	public boolean isRecording() {
		return this.m_nRecordState == STATE_RECORDING;
	}
}

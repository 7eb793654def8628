package com.jalvodor.active.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;

/** The "repeat question" recording: microphone PCM saved as an MP3 file. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingTest {

	@Test
	public void recordingIsEncodedToMp3() throws Exception {
		// A 440 Hz tone, handed out at the microphone's pace of 8 samples a millisecond.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int m_nSample;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, m_nSample++) {
					buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * m_nSample / 8000.0));
				}
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		final String[] mp3 = new String[1];
		AudioRecording recording = new AudioRecording(RuntimeEnvironment.getApplication(), ".allrun_active_lesson", null, 60, 50, 1.0f, 0);
		recording.setRecorderListener(new AudioRecording.RecorderListener() {
			public void onRecordFinished(int nAudioLength, String strFileNameMp3) {
				mp3[0] = strFileNameMp3;
			}

			public void onUpdateMike(int nVoiceAmplitude) {
			}

			public void onRemindLeftTime(int leftTime) {
			}
		});

		recording.startRecord();
		assertTrue(recording.isRecording());
		Thread.sleep(1500);
		recording.stopRecord();
		for (int i = 0; i < 200 && mp3[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		byte[] data = Files.readAllBytes(new File(mp3[0]).toPath());
		// MPEG audio frames: 11 sync bits, layer III; about 1.5 s of 8 kHz mono at the encoder's rate
		assertTrue(data.length > 5000);
		assertEquals(0xFF, data[0] & 0xFF);
		assertEquals(0xE2, data[1] & 0xE6);
	}
}

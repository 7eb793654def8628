/*
 * Reads the raw file in chunks of the encoder's PCM buffer size, writes each chunk's MP3 bytes,
 * then flushes the encoder's last frames; an IOException gives false.
 */
package com.pocketdigi.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Stand-in for pocketdigi's LAME wrapper (com.pocketdigi.utils.FLameUtils, JNI over libmp3lame): hands the
 * encoding on to jump3r, a pure-Java port of LAME. Turns raw 16-bit little-endian PCM into MP3.
 */
public class FLameUtils {
	private final int m_nChannels;
	private final int m_nSampleRate;
	private final int m_nBitRate;

	public FLameUtils(int numChannels, int sampleRate, int bitRate) {
		m_nChannels = numChannels;
		m_nSampleRate = sampleRate;
		m_nBitRate = bitRate;
	}

	public boolean raw2mp3(String rawPath, String mp3Path) {
		AudioFormat format = new AudioFormat(m_nSampleRate, 16, m_nChannels, true, false);
		LameEncoder encoder = new LameEncoder(format, m_nBitRate,
				m_nChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
		try (InputStream in = new FileInputStream(rawPath); OutputStream out = new FileOutputStream(mp3Path)) {
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int nRead;
			while ((nRead = in.read(pcm)) > 0) {
				out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, nRead, mp3));
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			encoder.close();
		}
	}
}

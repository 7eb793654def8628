package com.jalvodor.socket.client;

import com.jalvodor.common.Encoding;

import java.util.Arrays;

/**
 * The body of a classroom packet: an Int16 command, then fields read back in the order they were
 * written. Numbers are low byte first; a boolean is one byte; a byte array is its Int32 length and
 * its bytes, length -1 standing for null; a string is its UTF-8 bytes written the same way.
 */
public class NarrateMessage {

	private byte[] m_Buffer;
	private int m_nSize;
	private int m_nPosition;

	public NarrateMessage() {
		m_Buffer = new byte[256];
	}

	public NarrateMessage(byte[] buffer) throws Exception {
		if (buffer == null)
			throw new Exception("buffer is null");
		m_Buffer = buffer;
		m_nSize = buffer.length;
	}

	public byte[] getBuffer() {
		return m_Buffer;
	}

	public int getSize() {
		return m_nSize;
	}

	public boolean EndOfReading() {
		return m_nPosition >= m_nSize;
	}

	public void WriteInt16(int value) {
		write(value, 2);
	}

	public void WriteInt32(int value) {
		write(value, 4);
	}

	public void WriteBoolean(boolean value) {
		write(value ? 1 : 0, 1);
	}

	public void WriteBytes(byte[] value) {
		if (value == null) {
			write(-1, 4);
			return;
		}
		write(value.length, 4);
		grow(value.length);
		System.arraycopy(value, 0, m_Buffer, m_nSize, value.length);
		m_nSize += value.length;
	}

	public void WriteString(String value) {
		WriteBytes(Encoding.UTF8.getBytes(value));
	}

	public int ReadInt16() throws Exception {
		return (short) read(2);
	}

	public int ReadInt32() throws Exception {
		return read(4);
	}

	public boolean ReadBoolean() throws Exception {
		return read(1) != 0;
	}

	public byte[] ReadBytes() throws Exception {
		int length = read(4);
		if (length < 0)
			return null;
		if (length > m_nSize - m_nPosition)
			throw new Exception("message is too short");
		byte[] value = Arrays.copyOfRange(m_Buffer, m_nPosition, m_nPosition + length);
		m_nPosition += length;
		return value;
	}

	public String ReadString() throws Exception {
		return Encoding.UTF8.getString(ReadBytes());
	}

	private void write(int value, int count) {
		grow(count);
		for (int i = 0; i < count; i++)
			m_Buffer[m_nSize++] = (byte) (value >>> (8 * i));
	}

	private int read(int count) throws Exception {
		if (count > m_nSize - m_nPosition)
			throw new Exception("message is too short");
		int value = 0;
		for (int i = 0; i < count; i++)
			value |= (m_Buffer[m_nPosition++] & 0xFF) << (8 * i);
		return value;
	}

	private void grow(int count) {
		if (m_nSize + count > m_Buffer.length)
			m_Buffer = Arrays.copyOf(m_Buffer, Math.max(m_Buffer.length * 2, m_nSize + count));
	}
}

package com.jalvodor.socket.client;

/**
 * The bytes received and not yet taken: written at the tail, looked at and removed from the head.
 * The buffer grows by multiples of the factor.
 */
public class NarratePipe {

	private final int m_nFactor;
	private byte[] m_Buffer;
	private int m_nHead;
	private int m_nSize;

	public NarratePipe(int factor) {
		m_nFactor = factor;
		m_Buffer = new byte[factor];
	}

	/** Empties the pipe; with release, the buffer goes back to its first size. */
	public void Clear(boolean release) {
		m_nHead = 0;
		m_nSize = 0;
		if (release)
			m_Buffer = new byte[m_nFactor];
	}

	public int getSize() {
		return m_nSize;
	}

	/** Whether the pipe starts with pattern[patternOffset .. patternOffset + length). */
	public boolean startWidth(byte[] pattern, int patternOffset, int length) {
		if (m_nSize < length)
			return false;
		for (int i = 0; i < length; i++)
			if (m_Buffer[m_nHead + i] != pattern[patternOffset + i])
				return false;
		return true;
	}

	public int peekByte(int offset) {
		return m_Buffer[m_nHead + offset] & 0xFF;
	}

	/** The Int32 at offset, low byte first when little is true (as BitConvert.int32ToBytes). */
	public int peekInt32(int offset, boolean little) {
		int value = 0;
		for (int i = 0; i < 4; i++)
			value |= peekByte(offset + i) << (little ? 8 * i : 8 * (3 - i));
		return value;
	}

	public void peekBytes(int offset, byte[] dst, int dstOffset, int length) {
		System.arraycopy(m_Buffer, m_nHead + offset, dst, dstOffset, length);
	}

	public void remove(int count) {
		m_nHead += count;
		m_nSize -= count;
		if (m_nSize == 0)
			m_nHead = 0;
	}

	public void write(byte[] src, int offset, int length) {
		if (m_nHead + m_nSize + length > m_Buffer.length) {
			int need = m_nSize + length;
			byte[] buffer = need > m_Buffer.length
					? new byte[(need + m_nFactor - 1) / m_nFactor * m_nFactor] : m_Buffer;
			System.arraycopy(m_Buffer, m_nHead, buffer, 0, m_nSize);
			m_Buffer = buffer;
			m_nHead = 0;
		}
		System.arraycopy(src, offset, m_Buffer, m_nHead + m_nSize, length);
		m_nSize += length;
	}
}

/*
 * Handle to one pooled buffer of a ConcurrentBucketer; disposing it, through close or dispose,
 * hands the slot number back so the bucketer marks the slot vacant and releases a permit.
 */
package com.jalvodor.thread;

import com.jalvodor.common.DisposableObject;

public class ConcurrentBucket extends DisposableObject {
	private ConcurrentBucketer m_Bucketer;
	private int m_BucketNo;
	private byte[] m_Buffer;
	ConcurrentBucket(ConcurrentBucketer buckter, int bucketno, byte[] buffer) {
		if(buckter == null)
			throw new NullPointerException();
		if(buffer == null)
			throw new NullPointerException();
		if(buffer.length == 0)
			throw new IllegalArgumentException();
		m_Bucketer = buckter;
		m_BucketNo = bucketno;
		m_Buffer = buffer;
	}
	@Override
	protected void disposing(boolean gc) {
		m_Bucketer.revertBucket(gc, m_BucketNo);
	}
	public int getBucketNo() { return m_BucketNo; }
	/**
	 * Returns the pooled array itself, so data left in it is seen by the next holder of the same
	 * slot.
	 */
	public byte[] getBuffer() { return m_Buffer; }
	public void close() { dispose(); }
}

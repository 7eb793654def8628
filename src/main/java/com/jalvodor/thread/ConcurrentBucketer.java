/*
 * Bounded pool of byte buffers: at most bucketQuantum buffers of bucketSize bytes, each allocated
 * only when demand first reaches its slot and reused afterwards. A fair semaphore with one permit
 * per slot limits how many buckets are out at once, so createBucket blocks or times out before
 * touching the arrays, which the read-write lock guards. Returning a bucket marks its slot vacant
 * and then releases the permit.
 */
package com.jalvodor.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConcurrentBucketer {
	private ExecutorService m_Executor;
	private ReentrantReadWriteLock m_Lock;
	private Semaphore m_Semaphore;
	private int m_BucketSize;
	private int m_BucketQuantum;
	private int m_WaitSeconds;
	private int m_WaitMilliseconds;
	private byte[][] m_Buffers;
	private boolean[] m_Vacants;
	private int m_Measure;
	public ConcurrentBucketer(int bucketSize, int bucketQuantum, int waitSeconds) {
		if(bucketSize < 1)
			throw new IllegalArgumentException();
		if(bucketQuantum < 1)
			throw new IllegalArgumentException();
		if(waitSeconds < -1)
			throw new IllegalArgumentException();
		m_BucketSize = bucketSize;
		m_BucketQuantum = bucketQuantum;
		m_WaitSeconds = waitSeconds;
		// -1 means wait without limit; 0 makes the later tryAcquire return at once.
		m_WaitMilliseconds = (m_WaitSeconds != -1) ? (m_WaitSeconds * 1000) : (-1);
		m_Executor = Executors.newCachedThreadPool();
		m_Semaphore = new Semaphore(m_BucketQuantum, true);
		m_Lock = new ReentrantReadWriteLock();
		m_Buffers = new byte[m_BucketQuantum][];
		m_Vacants = new boolean[m_BucketQuantum];
		for(int i = 0; i < m_BucketQuantum; ++i) {
			m_Buffers[i] = null;
			m_Vacants[i] = true;
		}
		m_Measure = 0;
	}
	private boolean waitSemaphore() {
		boolean success = false;
		try {
			if(m_WaitMilliseconds == -1) {
				m_Semaphore.acquire();
				success = true;
			}
			else {
				success = m_Semaphore.tryAcquire(m_WaitMilliseconds, TimeUnit.MILLISECONDS);
			}
		}
		catch(Exception e) {
		}
		return success;
	}
	private void releaseSemaphore() {
		m_Semaphore.release();
	}
	private ConcurrentBucket obtainVacantBucket() {
		ConcurrentBucket bucket = null;
		int bucketno = -1;
		// Reuses the lowest vacant slot among those already allocated, with m_Measure counting
		// allocated slots. With quantum 2, the first two calls allocate slots 0 and 1 (m_Measure
		// 2), a third blocks on the semaphore, and once slot 0 is returned it gets slot 0's buffer
		// again.
		for(int i = 0; i < m_Measure; ++i) {
			if(m_Vacants[i]) {
				bucketno = i;
				break;
			}
		}
		byte[] buffer = null;
		if(bucketno == -1) {
			if(m_Measure < m_BucketQuantum) {
				try { buffer = new byte[m_BucketSize]; }
				catch(Exception e) { return bucket; }
				bucketno = m_Measure;
				m_Buffers[bucketno] = buffer;
				m_Vacants[bucketno] = false;
				m_Measure += 1;
			}
		}
		else {
			buffer = m_Buffers[bucketno];
			m_Vacants[bucketno] = false;
		}
		if(bucketno != -1)
			bucket = new ConcurrentBucket(this, bucketno, buffer);
		return bucket;
	}
	private void onRevertBucket(int bucketno) {
		m_Lock.writeLock().lock();
		m_Vacants[bucketno] = true; 
		m_Lock.writeLock().unlock();
		// The permit is released only after the slot is marked vacant, so a thread woken by it
		// finds a free slot.
		releaseSemaphore();
	}
	void revertBucket(boolean gc, final int bucketno) {
		// For a collector-driven dispose the release runs on the executor instead of the calling
		// thread.
		if(gc) {
			Runnable runnable = new Runnable() {
				public void run() { onRevertBucket(bucketno); }
			};
			m_Executor.execute(runnable);
		}
		else onRevertBucket(bucketno);
	}
	public int getBucketSize() { return m_BucketSize; }
	public int getBucketNumber() { return m_BucketQuantum; }
	public int getWaitSeconds() { return m_WaitSeconds; }
	public int getMaxDemand() {
		m_Lock.readLock().lock();
		int maxdemand = m_Measure;
		m_Lock.readLock().unlock();
		return maxdemand;
	}
	public ConcurrentBucket createBucket()
	{
		ConcurrentBucket bucket = null;
		// Returns null when no permit arrives within the wait.
		if(waitSemaphore())
		{
			try { m_Lock.writeLock().lock(); }
			catch(Exception e) { releaseSemaphore(); return null; }
			bucket = obtainVacantBucket();
			m_Lock.writeLock().unlock();
		}
		return bucket;
	}
}

/*
 * Counts up to quantum concurrent licenses without blocking: createLicense hands one out under the
 * write lock or returns null when none remain. Disposing a license gives it back, on the executor
 * when gc is set.
 */
package com.jalvodor.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConcurrentLicenser {
	private ExecutorService m_Executor;
	private ReentrantReadWriteLock m_Lock;
	private int m_Quantum;
	private int m_Available;
	public ConcurrentLicenser(int quantum) {
		if(quantum < 0)
			throw new IllegalArgumentException();
		m_Quantum = quantum;
		m_Executor = Executors.newCachedThreadPool();
		m_Lock = new ReentrantReadWriteLock();
		m_Available = quantum;
	}
	private ConcurrentLicense obtainLicense() {
		ConcurrentLicense license = null;
		if(m_Available > 0) {
			license = new ConcurrentLicense(this);
			--m_Available;
		}
		return license;
	}
	private void onRevertLicense() {
		m_Lock.writeLock().lock();
		// The cap keeps repeated returns from raising the count above quantum.
		if(m_Available < m_Quantum)
			++m_Available;
		m_Lock.writeLock().unlock();
	}
	void revertLicense(boolean gc)
	{
		// An unlimited licenser keeps no count to restore.
		if(m_Quantum != 0) {
			if(gc) {
				Runnable runnable = new Runnable() {
					public void run() { onRevertLicense(); }
				};
				m_Executor.execute(runnable);
			} else onRevertLicense();
		}
	}
	public int getQuantum() { return m_Quantum; }
	public int getAvailable() {
		int available;
		// Quantum 0 means unlimited: createLicense always returns a license, returns are ignored,
		// and this reports 0.
		if(m_Quantum == 0) available = 0;
		else {
			m_Lock.readLock().lock();
			available = m_Available;
			m_Lock.readLock().unlock();
		}
		return available;
	}
	public ConcurrentLicense createLicense()
	{
		ConcurrentLicense license;
		if(m_Quantum == 0) license = new ConcurrentLicense(this);
		else {
			license = null;
			try { m_Lock.writeLock().lock(); }
			catch(Exception e) { return license; }
			license = obtainLicense();
			m_Lock.writeLock().unlock();
		}
		return license;
	}
}

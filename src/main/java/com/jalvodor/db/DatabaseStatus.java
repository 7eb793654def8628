/*
 * Plain holder for a pool snapshot: DatabasePool.getStatus sets the configured limits, then the
 * runtime counters read under the pool lock, and hands the filled object to the caller.
 */
package com.jalvodor.db;

public class DatabaseStatus {
	private int m_MaxActive;
	private int m_MaxIdle;
	/**
	 * Milliseconds, as configured on the pool.
	 */
	private int m_MaxWait;
	
	/**
	 * Connections returned through finalization rather than close.
	 */
	private int m_GarbagePile;
	/**
	 * Highest number of connections handed out at once.
	 */
	private int m_HistoryPeak;
	private int m_PresentActive;
	/**
	 * Size of the idle queue when the snapshot was taken.
	 */
	private int m_PresentIdle;
	
	public int getMaxActive() {
		return m_MaxActive;
	}
	public void setMaxActive(int value) {
		this.m_MaxActive=value;
	}
	public int getMaxIdle() {
		return m_MaxIdle;
	}
	public void setMaxIdle(int value) {
		this.m_MaxIdle=value;
	}
	public int getMaxWait() {
		return m_MaxWait;
	}
	public void setMaxWait(int value) {
		this.m_MaxWait=value;
	}
	
	public int getGarbagePile() {
		return m_GarbagePile;
	}
	public void setGarbagePile(int value) {
		this.m_GarbagePile=value;
	}
	public int getHistoryPeak() {
		return m_HistoryPeak;
	}
	public void setHistoryPeak(int value) {
		this.m_HistoryPeak=value;
	}
	public int getPresentActive() {
		return m_PresentActive;
	}
	public void setPresentActive(int value) {
		this.m_PresentActive=value;
	}
	public int getPresentIdle() {
		return m_PresentIdle;
	}
	public void setPresentIdle(int value) {
		this.m_PresentIdle=value;
	}
}

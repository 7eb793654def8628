/*
 * Mutable holder for one bitmap-related record: an ID and index, float start and end coordinates,
 * integer ranges and absolute coordinates, a rotation and a stored square-root value. Each setter
 * stores its argument as given, with no validation or derived updates, so keeping the values
 * consistent is up to the callers.
 */
package com.jalvodor.active.graffiti;

public class BitmapDataInfo 
{
	private int m_nBDID;

	private int m_nBDIndex;

	private float m_fBDStartX;

	private float m_fBDStartY;

	private float m_fBDEndX;

	private float m_fBDEndY;

	private int m_nRangeX = 0;

	private int m_nRangeY = 0;
	
	/**
	 * Stored without unit conversion; nothing here fixes whether callers use degrees or radians.
	 */
	private double m_dRotation;
	
	/**
	 * Only what setSqrt receives is kept; no root is computed from the start and end points here.
	 */
	private double m_dSqrt = 0;
	
	private int m_nAbsoluteY = 0;
	
	private int m_nAbsoluteX = 0;

	public int getBDID() {
		return m_nBDID;
	}

	public void setBDID(int nBDID) {
		this.m_nBDID = nBDID;
	}

	public int getBDIndex() {
		return m_nBDIndex;
	}

	public void setBDIndex(int nBDIndex) {
		this.m_nBDIndex = nBDIndex;
	}

	public float getBDStartX() {
		return m_fBDStartX;
	}

	public void setBDStartX(float fBDStartX) {
		this.m_fBDStartX = fBDStartX;
	}

	public float getBDStartY() {
		return m_fBDStartY;
	}

	public void setBDStartY(float fBDStartY) {
		this.m_fBDStartY = fBDStartY;
	}

	public float getBDEndX() {
		return m_fBDEndX;
	}

	public void setBDEndX(float fBDEndX) {
		this.m_fBDEndX = fBDEndX;
	}

	public float getBDEndY() {
		return m_fBDEndY;
	}

	public void setBDEndY(float fBDEndY) {
		this.m_fBDEndY = fBDEndY;
	}

	public int getRangeX() {
		return m_nRangeX;
	}

	public void setRangeX(int nRangeX) {
		this.m_nRangeX = nRangeX;
	}

	public int getRangeY() {
		return m_nRangeY;
	}

	public void setRangeY(int nRangeY) {
		this.m_nRangeY = nRangeY;
	}

	public double getRotation() {
		return m_dRotation;
	}

	public void setRotation(double rotation) {
		this.m_dRotation = rotation;
	}

	public double getSqrt() {
		return m_dSqrt;
	}

	public void setSqrt(double sqrt) {
		this.m_dSqrt = sqrt;
	}

	public int getAbsoluteY() {
		return m_nAbsoluteY;
	}

	public void setAbsoluteY(int absoluteY) {
		this.m_nAbsoluteY = absoluteY;
	}

	public int getAbsoluteX() {
		return m_nAbsoluteX;
	}

	public void setAbsoluteX(int absoluteX) {
		this.m_nAbsoluteX = absoluteX;
	}
}

/*
 * Mutable bean for one image placed on the drawing board, with a plain getter and setter per field
 * and no checks on values; RectDatacanvas reuses it unchanged.
 */
package com.jalvodor.data;

import android.graphics.Bitmap;

/**
 * 画板上插入的一张图片：所在矩形、视图编号、图片、缩放倍数和宽高
 */
public class RectData {
	/**
	 * Start and end corners of the placed rectangle, stored as given; nothing here orders them or
	 * ties them to m_nWidth and m_nHeight.
	 */
	private float m_fStartx;
	private float m_fStarty;
	private float m_fEndx;
	private float m_fEndy;
	private int m_nNid;
	/**
	 * Keeps only the reference it is given; this class neither copies nor recycles the bitmap.
	 */
	private Bitmap m_Bitmap;
	private float m_fMultiple;
	private int m_nWidth;
	private int m_nHeight;

	public float getStartx() {
		return m_fStartx;
	}

	public void setStartx(float fStartx) {
		m_fStartx = fStartx;
	}

	public float getStarty() {
		return m_fStarty;
	}

	public void setStarty(float fStarty) {
		m_fStarty = fStarty;
	}

	public float getEndx() {
		return m_fEndx;
	}

	public void setEndx(float fEndx) {
		m_fEndx = fEndx;
	}

	public float getEndy() {
		return m_fEndy;
	}

	public void setEndy(float fEndy) {
		m_fEndy = fEndy;
	}

	public int getNid() {
		return m_nNid;
	}

	public void setNid(int nNid) {
		m_nNid = nNid;
	}

	public Bitmap getBitmap() {
		return m_Bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		m_Bitmap = bitmap;
	}

	public float getMultiple() {
		return m_fMultiple;
	}

	public void setMultiple(float fMultiple) {
		m_fMultiple = fMultiple;
	}

	/**
	 * The accessor is spelled getwidth/setwidth with a lowercase w, unlike getHeight, so callers
	 * must use this exact spelling.
	 */
	public int getwidth() {
		return m_nWidth;
	}

	public void setwidth(int nWidth) {
		m_nWidth = nWidth;
	}

	public int getHeight() {
		return m_nHeight;
	}

	public void setHeight(int nHeight) {
		m_nHeight = nHeight;
	}
}

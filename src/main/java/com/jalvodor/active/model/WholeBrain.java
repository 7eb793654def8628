/*
 * Holds one record of a grade, a semester and a class hour, each kept both as text and as an int.
 * It moves the record to and from JSON through the Datum hooks jsonLoad and jsonSave, under six
 * fixed keys. The copy constructor backs clone, so a copy gets its own field values instead of
 * pointing at the source object.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;

public class WholeBrain extends Datum implements Serializable {
	private static final long serialVersionUID = 9174675016548645898L;
	
	/**
	 * Key names shared by jsonLoad and jsonSave; renaming one means records saved under the old
	 * name no longer load into that field.
	 */
	private final String KEY_STR_GRADE = "strgrade";
	private final String KEY_N_GRADE = "ngrade";
	private final String KEY_STR_SEMESTER = "strsemester";
	private final String KEY_N_SEMESTER = "nsemester";
	private final String KEY_STR_CLASS_HOUR = "strclasshour";
	private final String KEY_N_CLASS_HOUR = "nclasshour";
	
	// 年级
	private String m_strStrGrade;
	// 年级
	private int m_nNGrade;
	// 学期
	private String m_strStrSemester;
	// 学期
	private int m_nNSemester;
	// 课时
	private String m_strStrClassHour;
	// 课时
	private int m_nNClassHour;

	/**
	 * Fresh objects start with null strings and zero ints, which differs from jsonLoad, where a
	 * missing key yields an empty string instead of null.
	 */
	public WholeBrain() {
		m_strStrGrade = null;
		m_nNGrade = 0;
		m_strStrSemester = null;
		m_nNSemester = 0;
		m_strStrClassHour = null;
		m_nNClassHour = 0;
	}
	
	/**
	 * A null reference gives the same defaults as the no-arg constructor rather than throwing;
	 * strings are shared, which is harmless because Java strings are immutable.
	 */
	public WholeBrain(final WholeBrain reference) {
		m_strStrGrade = (reference == null ? null : reference.getStrGrade());
		m_nNGrade = (reference == null ? 0 : reference.getNGrade());
		m_strStrSemester = (reference == null ? null : reference.getStrSemester());
		m_nNSemester = (reference == null ? 0 : reference.getNSemester());
		m_strStrClassHour = (reference == null ? null : reference.getStrClassHour());
		m_nNClassHour = (reference == null ? 0 : reference.getNClassHour());
	}

	public String getStrGrade() {
		return m_strStrGrade;
	}

	public void setStrGrade(String strStrGrade) {
		m_strStrGrade = strStrGrade;
	}

	public int getNGrade() {
		return m_nNGrade;
	}

	public void setNGrade(int nNGrade) {
		m_nNGrade = nNGrade;
	}

	public String getStrSemester() {
		return m_strStrSemester;
	}

	public void setStrSemester(String strStrSemester) {
		m_strStrSemester = strStrSemester;
	}

	public int getNSemester() {
		return m_nNSemester;
	}

	public void setNSemester(int nNSemester) {
		m_nNSemester = nNSemester;
	}

	public String getStrClassHour() {
		return m_strStrClassHour;
	}

	public void setStrClassHour(String strStrClassHour) {
		m_strStrClassHour = strStrClassHour;
	}

	public int getNClassHour() {
		return m_nNClassHour;
	}

	public void setNClassHour(int nNClassHour) {
		m_nNClassHour = nNClassHour;
	}

	/**
	 * Each missing key falls back to its default ("" or 0), and numbers are narrowed to int with
	 * intValue.
	 */
	@Override
	protected void jsonLoad(String strJson, JsonMap jsonMap) throws Exception {
		m_strStrGrade = jsonMap.getString(KEY_STR_GRADE, "");
		m_nNGrade = jsonMap.getNumber(KEY_N_GRADE, 0).intValue();
		m_strStrSemester = jsonMap.getString(KEY_STR_SEMESTER, "");
		m_nNSemester = jsonMap.getNumber(KEY_N_SEMESTER, 0).intValue();
		m_strStrClassHour = jsonMap.getString(KEY_STR_CLASS_HOUR, "");
		m_nNClassHour = jsonMap.getNumber(KEY_N_CLASS_HOUR, 0).intValue();
	}

	/**
	 * Writes all six fields every time, including null strings from an object that was never
	 * filled; how a null is stored is decided by JsonMap.
	 */
	@Override
	protected void jsonSave(String strJson, JsonMap jsonMap) {
		jsonMap.setString(KEY_STR_GRADE, m_strStrGrade);
		jsonMap.setNumber(KEY_N_GRADE, m_nNGrade);
		jsonMap.setString(KEY_STR_SEMESTER, m_strStrSemester);
		jsonMap.setNumber(KEY_N_SEMESTER, m_nNSemester);
		jsonMap.setString(KEY_STR_CLASS_HOUR, m_strStrClassHour);
		jsonMap.setNumber(KEY_N_CLASS_HOUR, m_nNClassHour);
	}
	
	
	/**
	 * Builds the copy through the copy constructor, so the result is a new WholeBrain with equal
	 * field values.
	 */
	@Override
	public Object clone() {
		return new WholeBrain(this);
	}
}

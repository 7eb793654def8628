/*
 * Mutable record of one answer-sheet question, keyed by its number. The style code decides how the
 * answer is held: for a fraction (style 1), the numerator and denominator are kept in their own
 * fields.
 */
package com.jalvodor.active.model;

/**
 * 答题卡的一题：题号、答案，分数答案（style为1）时另有分子和分母
 */
public class AnswerInfo {
	private int m_nNumber;
	private String m_strAnswer;
	/**
	 * The class's own description gives meaning only to value 1 (fraction); any int is accepted.
	 */
	private int m_nStyle;
	/**
	 * Numerator and denominator are strings, so nothing here checks that they are numbers.
	 */
	private String m_strAnswerMolecute;
	private String m_strAnswerDoneminator;

	public int getNumber() {
		return m_nNumber;
	}

	public void setNumber(int nNumber) {
		m_nNumber = nNumber;
	}

	public String getAnswer() {
		return m_strAnswer;
	}

	public void setAnswer(String strAnswer) {
		m_strAnswer = strAnswer;
	}

	public int getStyle() {
		return m_nStyle;
	}

	public void setStyle(int nStyle) {
		m_nStyle = nStyle;
	}

	public String getAnswerMolecute() {
		return m_strAnswerMolecute;
	}

	public void setAnswerMolecute(String strAnswerMolecute) {
		m_strAnswerMolecute = strAnswerMolecute;
	}

	public String getAnswerDoneminator() {
		return m_strAnswerDoneminator;
	}

	public void setAnswerDoneminator(String strAnswerDoneminator) {
		m_strAnswerDoneminator = strAnswerDoneminator;
	}
}

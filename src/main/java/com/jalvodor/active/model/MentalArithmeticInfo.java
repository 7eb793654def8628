/*
 * Mutable record of one generated question with its index, question text, answer text and answer
 * type code. The question and answer are plain strings and the type is a bare int, and nothing
 * here checks any of them.
 */
package com.jalvodor.active.model;

/**
 * A generated mental arithmetic question: its index, text, answer and answer type.
 */
public class MentalArithmeticInfo {

	private int m_nIndex;
	private String m_strQuestion;
	private String m_strAnswer;
	private int m_nAnswerType;

	public void setIndex(int index) {
		m_nIndex = index;
	}

	public String getQuestion() {
		return m_strQuestion;
	}

	public void setQuestion(String question) {
		m_strQuestion = question;
	}

	public String getAnswer() {
		return m_strAnswer;
	}

	public void setAnswer(String answer) {
		m_strAnswer = answer;
	}

	public int getAnswerType() {
		return m_nAnswerType;
	}

	public void setAnswerType(int answerType) {
		m_nAnswerType = answerType;
	}
}

package com.jalvodor.active.model;

import java.io.Serializable;

/**
 * A mental arithmetic question in a drill: the question, its answer type, the expected result
 * and the answer typed so far.
 */
public class PracticeMentalArithmetic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strQuestion;
	private int m_nAnswerType;
	private String m_strResult;
	private String m_strAnswer = "";

	public String getQuestion() {
		return m_strQuestion;
	}

	public void setQuestion(String question) {
		m_strQuestion = question;
	}

	public void setAnswerType(int answerType) {
		m_nAnswerType = answerType;
	}

	public String getResult() {
		return m_strResult;
	}

	public void setResult(String result) {
		m_strResult = result;
	}

	public String getAnswer() {
		return m_strAnswer;
	}

	public void setAnswer(String answer) {
		m_strAnswer = answer;
	}
}

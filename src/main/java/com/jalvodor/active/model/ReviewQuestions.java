package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;

/**
 * List of ReviewQuestion. newDatum supplies the empty item that the DatumList base class creates.
 */
public class ReviewQuestions extends DatumList<ReviewQuestion> implements Serializable {

	private static final long serialVersionUID = 1L;

	public ReviewQuestions() {
		super();
	}

	@Override
	public Object clone() {
		ReviewQuestions questions = new ReviewQuestions();
		for (int i = 0; i < size(); i++) {
			questions.add((ReviewQuestion) get(i).clone());
		}
		return questions;
	}

	@Override
	protected ReviewQuestion newDatum() {
		return new ReviewQuestion();
	}
}

/*
 * Keeps practice questions in a DatumList, whose base class gets fresh empty items from newDatum;
 * every copy made here is deep, so editing a copy's questions leaves the source list untouched.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of PracticeQuestion. The ArrayList constructor and clone copy each item.
 */
public class PracticeQuestions extends DatumList<PracticeQuestion> implements Serializable {

	private static final long serialVersionUID = 1L;

	public PracticeQuestions() {
		super();
	}

	public PracticeQuestions(ArrayList<PracticeQuestion> items) {
		super();
		for (int i = 0; i < items.size(); i++)
			add((PracticeQuestion) items.get(i).clone());
	}

	@Override
	public Object clone() {
		// Reuses the copying constructor, which accepts this because DatumList is itself an
		// ArrayList; the result holds a clone of each question.
		return new PracticeQuestions(this);
	}

	@Override
	protected PracticeQuestion newDatum() {
		return new PracticeQuestion();
	}
}

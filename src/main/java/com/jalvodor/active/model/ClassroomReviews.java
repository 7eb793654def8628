package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;

/**
 * List of ClassroomReview, saved as classroom_review.dat. newDatum supplies the empty item that the
 * DatumList base class creates.
 */
public class ClassroomReviews extends DatumList<ClassroomReview> implements Serializable {

	private static final long serialVersionUID = 1L;

	public ClassroomReviews() {
		super();
	}

	@Override
	public Object clone() {
		ClassroomReviews reviews = new ClassroomReviews();
		for (int i = 0; i < size(); i++) {
			reviews.add((ClassroomReview) get(i).clone());
		}
		return reviews;
	}

	@Override
	protected ClassroomReview newDatum() {
		return new ClassroomReview();
	}
}

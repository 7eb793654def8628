package com.jalvodor.active.model;

import java.util.ArrayList;

/**
 * The lessons a student can join.
 */
public class Lessons extends ArrayList<Lesson> {

	private static final long serialVersionUID = 1L;

	public Lessons() {
		super();
	}

	public Lessons(ArrayList<Lesson> lessons) {
		super(lessons);
	}
}

package com.jalvodor.active.model;

import java.util.ArrayList;

/**
 * The discussion groups of a lesson.
 */
public class Groups extends ArrayList<Group> {

	private static final long serialVersionUID = 1L;

	public Groups() {
		super();
	}

	public Groups(ArrayList<Group> items) {
		super(items);
	}
}

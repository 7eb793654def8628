/*
 * A plain ArrayList of mental arithmetic questions; the list-taking constructor copies the item
 * references into a new list, not the items themselves.
 */
package com.jalvodor.active.model;

import java.util.ArrayList;

/**
 * The questions of a mental arithmetic drill.
 */
public class PracticeMentalArithmetics extends ArrayList<PracticeMentalArithmetic> {

	private static final long serialVersionUID = 1L;

	public PracticeMentalArithmetics() {
		super();
	}

	public PracticeMentalArithmetics(ArrayList<PracticeMentalArithmetic> items) {
		super(items);
	}
}

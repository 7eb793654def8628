/*
 * A DatumList of DiscussDraft whose ArrayList constructor clones each item, so the new list shares
 * no draft with its source. clone reuses that constructor, and newDatum supplies the empty draft
 * the base class fills.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of DiscussDraft. The ArrayList constructor and clone copy each item.
 */
public class DiscussDrafts extends DatumList<DiscussDraft> implements Serializable {

	private static final long serialVersionUID = 1L;

	public DiscussDrafts() {
		super();
	}

	public DiscussDrafts(ArrayList<DiscussDraft> items) {
		super();
		// Items are added one by one as clones; an empty source gives an empty list.
		for (int i = 0; i < items.size(); i++)
			add((DiscussDraft) items.get(i).clone());
	}

	@Override
	public Object clone() {
		return new DiscussDrafts(this);
	}

	@Override
	protected DiscussDraft newDatum() {
		return new DiscussDraft();
	}
}

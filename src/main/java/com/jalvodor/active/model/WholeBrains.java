/*
 * Keeps an ordered list of WholeBrain records on top of DatumList, adding deep copies and a
 * factory for blank elements.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;
import java.util.ArrayList;

public class WholeBrains extends DatumList<WholeBrain> implements
		Serializable {
	private static final long serialVersionUID = -4334346787521666718L;

	public WholeBrains() {
		super();
	}
	
	/**
	 * Adds a clone of each element in order, so later edits to the source items don't reach this
	 * list; a null list throws.
	 */
	public WholeBrains(final ArrayList<WholeBrain> wholebrains) {
		int count = wholebrains.size();
		for (int i = 0; i < count; i++) {
			add((WholeBrain)wholebrains.get(i).clone());
		}
	}
	
	@Override
	public Object clone() {
		WholeBrains wholebrains = new WholeBrains();
		int count = size();
		for (int i = 0; i < count; i++) {
			WholeBrain wholebrain = get(i);
			wholebrains.add((WholeBrain)wholebrain.clone());
		}
		return wholebrains;
	}

	/**
	 * Returns a blank record whenever DatumList needs a new element.
	 */
	@Override
	protected WholeBrain newDatum() {
		return new WholeBrain();
	}
}

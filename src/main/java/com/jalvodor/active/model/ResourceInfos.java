/*
 * A plain ArrayList of ResourceInfo; the list-taking constructor copies the item references, so
 * both lists share the same items.
 */
package com.jalvodor.active.model;

import java.util.ArrayList;

/**
 * The resources the teacher pushed.
 */
public class ResourceInfos extends ArrayList<ResourceInfo> {

	private static final long serialVersionUID = 1L;

	public ResourceInfos() {
		super();
	}

	public ResourceInfos(ArrayList<ResourceInfo> items) {
		super(items);
	}
}

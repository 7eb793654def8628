package com.jalvodor.active.model;

import java.util.ArrayList;

/**
 * The class's written answers, as the teacher sends them back.
 */
public class AsWriteResultList extends ArrayList<AsWriteResult> {

	private static final long serialVersionUID = 1L;

	public AsWriteResultList() {
		super();
	}

	public AsWriteResultList(ArrayList<AsWriteResult> items) {
		super(items);
	}
}

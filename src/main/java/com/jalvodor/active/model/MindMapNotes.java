/*
 * A DatumList of MindMapNote items. The ArrayList constructor and clone both add a clone of each
 * note, so the new list shares no MindMapNote objects with its source, and newDatum supplies blank
 * notes to the base class.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;
import java.util.ArrayList;

public class MindMapNotes extends DatumList<MindMapNote> implements Serializable
{

	private static final long serialVersionUID = -8931189493787334201L;

	public MindMapNotes()
	{
		super();
	}

	/**
	 * The list and its elements must be non-null, because size() and clone() are called on them.
	 */
	public MindMapNotes ( ArrayList<MindMapNote> mindMapNotes )
	{
		super();

		final int count = mindMapNotes.size();

		for ( int i=0; i<count; i++ )
		{
			add( (MindMapNote) mindMapNotes.get(i).clone() );
		}
	}

	@Override
	public Object clone()
	{
		MindMapNotes mindMapNotes = new MindMapNotes();

		final int count = size();

		for ( int i=0; i<count; i++ )
		{
			MindMapNote mindMapNote = get(i);
			mindMapNotes.add( (MindMapNote) mindMapNote.clone() );
		}

		return mindMapNotes;
	}

	@Override
	protected MindMapNote newDatum()
	{
		return new MindMapNote();
	}


}

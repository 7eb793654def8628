/*
 * Composes a two-note MindMapNotes list to JSON, decodes the text into a fresh list, and compares
 * fields and the re-composed text. It also expects truncated JSON to decode to null.
 */
package com.jalvodor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import org.junit.Test;

public class DatumListTest {

	@Test
	public void composeAndDecompose() throws Exception {
		MindMapNotes notes = new MindMapNotes();
		for (int i = 0; i < 2; i++) {
			MindMapNote note = new MindMapNote();
			note.setMindMapState(i + 1);
			note.setClassDateStamp(1700000000000L + i);
			note.setMindMapName("map" + i);
			note.setstrName("思维导图" + i);
			notes.add(note);
		}
		MindMapNotes back = new MindMapNotes();
		back.jsonDecompose(notes.jsonCompose());
		assertEquals(2, back.size());
		assertEquals(2, back.get(1).getMindMapState());
		assertEquals(1700000000001L, back.get(1).getClassDateStamp());
		assertEquals("思维导图1", back.get(1).getstrName());
		// Composing the decoded list again must give identical text, so a decode followed by a
		// compose loses no field and keeps the order.
		assertEquals(notes.jsonCompose(), back.jsonCompose());
	}

	@Test
	public void badTextDecodesToNull() {
		// The text stops after the key's colon, so it is not valid JSON; decodeJsonMap is expected
		// to return null instead of throwing.
		assertNull(JsonResolver.decodeJsonMap("{\"version\":"));
	}
}

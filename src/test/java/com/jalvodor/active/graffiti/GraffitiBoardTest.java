/*
 * Drives a GraffitiPaintView with synthetic touch strokes and reads back its JPEG export to see
 * strokes appear, vanish on undo and all vanish on clear. A second test writes a GraffitiData
 * through Java serialization and reads it back. Each board check decodes the whole export again
 * and samples the red channel at x=100, so the view must be measured and laid out before any
 * stroke is sent.
 */
package com.jalvodor.active.graffiti;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The handwriting board: strokes drawn by touch, undone, cleared, and exported as a JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiBoardTest {
	/**
	 * Has no size until the test measures and lays it out at 200 by 200, which keeps the sampled
	 * points at x=100 inside the drawn area.
	 */
	private final GraffitiPaintView m_View = new GraffitiPaintView(RuntimeEnvironment.getApplication(), null);

	private void stroke(float y) {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// Event times run 0 to 3 and x runs 20, 100, 180, 180, since the index is capped at 2,
			// so each stroke is a horizontal line at height y that crosses x=100.
			m_View.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 20 + 80 * Math.min(i, 2), y, 0));
		}
	}

	/** Red of the exported picture at (100, y): dark where a stroke is, white elsewhere. */
	private int exported(int y) {
		// The export is rebuilt on every call, so each check sees the board as it is at that
		// moment.
		byte[] jpeg = m_View.getDrawData();
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		return Color.red(bitmap.getPixel(100, y));
	}

	@Test
	public void strokesAreUndoneClearedAndExported() {
		// Both axes are fixed at exactly 200 pixels.
		int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		m_View.measure(spec, spec);
		m_View.layout(0, 0, 200, 200);
		m_View.setPenStyle(0);

		stroke(50);
		stroke(150);
		// The thresholds leave room for JPEG smoothing: red below 100 counts as ink and red above
		// 200 as white background.
		assertTrue(exported(50) < 100);
		assertTrue(exported(150) < 100);

		// Undo removes only the last stroke, the one at y=150, and leaves the stroke at y=50 in
		// place.
		m_View.undo();
		assertTrue(exported(50) < 100);
		assertTrue(exported(150) > 200);

		m_View.clear();
		assertTrue(exported(50) > 200);
	}

	@Test
	public void aClearedDrawingSurvivesSerialization() throws Exception {
		GraffitiData data = new GraffitiData();
		data.addAction(Color.RED, 5);
		data.startPoint(0, 0);
		// The red action is cleared before the blue one is added, so after the round trip exactly
		// one action is left, and it is blue.
		data.clear();
		data.addAction(Color.BLUE, 5);
		data.startPoint(10, 10);
		data.addPoint(50, 50);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(data);
		GraffitiData copy = (GraffitiData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(1, copy.actionCount());
		assertEquals(Color.BLUE, copy.getPaint(0).getColor());
	}
}

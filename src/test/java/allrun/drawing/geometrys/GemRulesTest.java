/*
 * Plain JUnit checks of the geometry layer: how GemMatrix composes and inverts transforms, how
 * GemVertexes keeps vertex identity, read-only views, blockades and copies, and how GemRays
 * answers hit tests. Refusal runs an action and returns the GemException message, or null when
 * nothing is thrown, so that each refusal can be compared with a GemErrorInfo constant.
 */
package allrun.drawing.geometrys;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the shapes rest on: prepend matrix order, vertex sets that hand out live vertices, and rays that run on. */
public class GemRulesTest
{
	private static String Refusal(Runnable action)
	{
		try
		{
			action.run();
		} catch (GemException e)
		{
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void matrixPrependsAndInverts()
	{
		GemMatrix matrix = new GemMatrix();
		matrix.Translate(10, 0);
		// Each call prepends, so the rotation acts first: (1, 0) turns to (0, 1), and the
		// translation then moves it to (10, 1).
		matrix.Rotate(0, 0, Math.PI / 2);
		GemVector mapped = matrix.Transform(null, 1, 0);
		assertEquals(10, mapped.getX(), 1e-9);
		assertEquals(1, mapped.getY(), 1e-9);

		GemMatrix inverse = new GemMatrix();
		// InvertTo fills and returns the matrix it is given; Transform writes into the vector
		// passed in, so (10, 1) maps back to (1, 0) in place.
		assertSame(inverse, matrix.InvertTo(inverse));
		assertSame(mapped, inverse.Transform(mapped, mapped.getX(), mapped.getY()));
		assertEquals(1, mapped.getIntX());
		assertEquals(0, mapped.getY(), 1e-9);
		assertEquals(GemErrorInfo.MARTIX_IS_NULL, Refusal(() -> matrix.CopyFrom(null)));
	}

	@Test
	public void vertexesHandOutLiveVerticesAndGuardTheirCount()
	{
		GemVertexes vertexes = new GemVertexes();
		GemVertex first = vertexes.Add(new GemVertex(1, 2));
		// The second vertex added gets serial number 1.
		assertEquals(1, vertexes.Add(5, 5).getDescriptor().getSerialNo());
		// The read-only view is live: it shows the vertex added and the shift made after it was
		// taken, with the same vector objects, and its items report read-only. first, (1, 2) moved
		// by (1, 1), has y 3.
		GemVertexes view = vertexes.AsReadonly();
		vertexes.Add(9, 0);
		vertexes.Translate(1, 1);
		assertSame(first, vertexes.getItem(0));
		assertEquals(3, first.getVector().getY(), 0);
		assertEquals(3, view.getCount());
		assertTrue(view.getItem(0).getIsReadonly());
		assertSame(first.getVector(), view.getItem(0).getVector());
		assertEquals(GemErrorInfo.VERTEXES_IS_READONLY, Refusal(() -> view.Add(0, 0)));
		assertEquals(GemErrorInfo.INDEX_OUTOF_RANGE, Refusal(() -> vertexes.getItem(3)));

		// Blockade may be called twice; afterwards Add and Truncate are refused, but Rotate still
		// moves the vertices.
		vertexes.Blockade();
		vertexes.Blockade();
		assertNotNull(Refusal(() -> vertexes.Add(0, 0)));
		assertNotNull(Refusal(() -> vertexes.Truncate(1)));
		vertexes.Rotate(0, 0, Math.PI);
		GemVertexes copy = vertexes.Copy();
		copy.Truncate(1);
		// A half turn about the origin takes first from (2, 3) to (-2, -3); the copy has new
		// vertices, accepts Truncate, and leaves the original's count at 3.
		assertEquals(-2, copy.getItem(0).getVector().getX(), 1e-9);
		assertNotSame(first, copy.getItem(0));
		assertEquals(3, vertexes.getCount());
	}

	@Test
	public void rayIsHitFarAlongItsDirectionOnly()
	{
		// A ray from (300, 300) through (300, 290) points up: (300, 20) lies far along it and
		// counts as a hit, while (300, 320) lies behind its start and does not, even within 3
		// pixels.
		GemRays ray = new GemRays(300, 300, 300, 290);
		assertTrue(ray.Inside(300, 20));
		assertTrue(ray.Pickable(300, 20, 3));
		assertFalse(ray.Pickable(300, 320, 3));
	}
}

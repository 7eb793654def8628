/*
 * Robolectric tests that build shapes on an 800 by 600 GeeWorld, several of them from tool rows
 * read through ToolInfoManager. Place centres each shape on the world, and Drag moves a handle
 * through the picker that the shape's steerer returns; the tests then measure the result. Other
 * tests export shapes to GesJsonMap and load them back, resize a protractor, and draw dashed lines
 * into a bitmap to check single pixels. setUp gives each test a fresh world.
 */
package allrun.drawing;

import static org.junit.Assert.*;

import allrun.drawing.geofigures.*;
import allrun.drawing.geometrys.*;
import allrun.drawing.geofigure.utils.DashStyle;
import allrun.drawing.geostorage.GesJsonMap;
import allrun.drawing.geotoolkit.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvodor.active.db.ToolInfoManager;
import com.jalvodor.active.graffiti.GeeDrawView;
import com.jalvodor.active.graffiti.Presenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules beneath the drawing board: each shape keeps its rule when a vertex moves, and a shape survives its JSON. */
@RunWith(RobolectricTestRunner.class)
public class DrawingJobsTest
{
	/**
	 * A new world is built for each test, so shapes added in one test never reach another.
	 */
	private GeeWorld m_World;

	@Before
	public void setUp()
	{
		m_World = new GeeWorld(800, 600, new GeeConfig(), new Presenter(new GeeDrawView(RuntimeEnvironment.getApplication(), null), null, null));
	}

	/** A tool row's JSON, centred and added as the popup does. */
	private GeeEntity Place(GeeEntity entity)
	{
		// The shift is the world centre minus the bounding-box centre; a 100 by 100 box at the
		// origin moves so its centre lands on the world centre.
		GemDelimition bounding = entity.Delimit(null);
		entity.Translate(m_World.getCentreX() - bounding.getCentreX(), m_World.getCentreY() - bounding.getCentreY());
		m_World.AddEntity(entity);
		m_World.Update();
		return entity;
	}

	private static GesJsonMap Tool(int type, int id) throws Exception
	{
		// type and id select the tool row, and its content is parsed as JSON.
		return GesJsonMap.Create(new ToolInfoManager(RuntimeEnvironment.getApplication()).QueryToolInfo(type, id).getContent());
	}

	/** Drags the handle at v by (dx, dy) as the board's touch handlers do. */
	private boolean Drag(GeeEntity entity, GemVertex v, double dx, double dy)
	{
		// The entity is picked first so that its steerer can answer TouchPicker at the handle;
		// MoveBegin, MoveTo and MoveEnd then run in gesture order, and only MoveTo's answer is
		// returned.
		m_World.PickEntity(entity);
		double x = v.getVector().getX(), y = v.getVector().getY();
		GeePicker picker = entity.getSteerer().TouchPicker(x, y);
		picker.MoveBegin(x, y);
		boolean moved = picker.MoveTo(x + dx, y + dy);
		picker.MoveEnd();
		return moved;
	}

	private static double Side(GemVertex a, GemVertex b)
	{
		return a.getVector().Distance(b.getVector());
	}

	@Test
	public void vertexMovesKeepEachShapesRule() throws Exception
	{
		GeeSquare square = (GeeSquare) Place(new GeeSquare(Tool(4, 13)));
		assertTrue(Drag(square, square.getVertex1(), 40, -25));
		double side = Side(square.getVertex1(), square.getVertex2());
		// A square keeps equal sides and a diagonal of side times the square root of 2, so a side
		// of 100 gives a diagonal of about 141.42.
		assertEquals(side, Side(square.getVertex2(), square.getVertex3()), 1e-6);
		assertEquals(side * Math.sqrt(2), Side(square.getVertex1(), square.getVertex3()), 1e-6);

		GeeIsoscelesTriangle iso = (GeeIsoscelesTriangle) Place(new GeeIsoscelesTriangle(Tool(3, 12)));
		assertTrue(Drag(iso, iso.getVertex2(), 30, 20));
		// Vertex 1 is the apex: after vertex 2 moves, both legs from it must still match.
		assertEquals(Side(iso.getVertex1(), iso.getVertex2()), Side(iso.getVertex1(), iso.getVertex3()), 1e-6);

		GeePolygon quad = (GeePolygon) Place(new GeePolygon(new GemVector[] { new GemVector(0, 0), new GemVector(100, 0), new GemVector(100, 100), new GemVector(0, 100) }));
		GemVertex corner = quad.getVertexes().getItem(0);
		// MoveTo reports false, and the corner stays where Place put it: world centre y 300 minus
		// half the 100 side, that is 250.
		assertFalse(Drag(quad, corner, 0, 300));
		assertEquals(300 - 50, corner.getVector().getY(), 1e-6);

		GemVertex apex = iso.getVertex1();
		double x = apex.getVector().getX();
		// A quarter turn about the point 100 below the apex takes (x, y) to (x + 100, y + 100).
		iso.Rotate(x, apex.getVector().getY() + 100, Math.PI / 2);
		assertEquals(x + 100, apex.getVector().getX(), 1e-6);
		// The copy must not share vertices with the original: moving and adding the copy leaves
		// the original apex at x + 100, while the copy's apex is at x + 110.
		GeeEntity copy = iso.Copy();
		copy.Translate(10, 10);
		m_World.AddEntity(copy);
		assertEquals(x + 100, apex.getVector().getX(), 1e-6);
		assertEquals(x + 110, ((GeeIsoscelesTriangle) copy).getVertex1().getVector().getX(), 1e-6);
	}

	@Test
	public void exportedShapeLoadsBackEqual() throws Exception
	{
		GeeEntity[] shapes = { new GeeTriangle(Tool(3, 8)), new GeeCircle(Tool(5, 20)) };
		for (GeeEntity shape : shapes)
		{
			// Each shape is turned by 0.3 radians about (100, 100) before it is exported, so the
			// round trip carries a rotated state.
			shape.Rotate(100, 100, 0.3);
			GesJsonMap saved = new GesJsonMap();
			shape.Export(saved);
			// The loaded shape is built through the runtime class's public IGemJsonMap
			// constructor, from the saved text parsed again.
			GeeEntity loaded = shape.getClass().getConstructor(IGemJsonMap.class).newInstance(GesJsonMap.Create(saved.toString()));
			GesJsonMap again = new GesJsonMap();
			loaded.Export(again);
			// Equal exports show that nothing changes in a save and load; the centre of the
			// original's bounding box must also lie inside the loaded shape.
			assertEquals(saved.toString(), again.toString());
			assertTrue(loaded.Inside(shape.Delimit(null).getCentreX(), shape.Delimit(null).getCentreY()));
		}
	}

	@Test
	public void protractorKeepsItsScaleDirectionWhenResizedVertically() throws Exception
	{
		ProtractorShape shape = new ProtractorShape(100, 100, 360, 200, 20);
		Protractor protractor = new Protractor(shape);
		protractor.setResizeMode(GekResizeMode.Vertical);
		Place(protractor);
		GekHorizDirection direction = shape.getHorizDirection();
		Drag(protractor, shape.getLowerRight(), 0, 20);
		// In vertical resize mode, dragging the lower-right handle 20 down grows the height from
		// 200 to 220, while the horizontal direction read before the drag stays the same.
		assertEquals(200 + 20, shape.getHeight(), 1e-6);
		assertEquals(direction, shape.getHorizDirection());
	}

	/** Whether the pen paints the pixel at x on a line drawn across a 100-pixel strip. */
	private static boolean Painted(Paint pen, int x)
	{
		// A 100 by 10 strip with a line drawn along y = 5; a pixel counts as painted when its
		// alpha is above 0.
		Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawLine(0, 5, 100, 5, pen);
		return Color.alpha(bitmap.getPixel(x, 5)) > 0;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dashStylesKeepTheirOwnPatterns()
	{
		DashStyle wide = new DashStyle(new float[] { 20, 20 }, 0);
		// This 1-on, 40-off style is only constructed; no pen uses it.
		new DashStyle(new float[] { 1, 40 }, 0);
		Paint pen = GeeEnvironment.CreatePen(Color.BLACK, 4, wide);
		// With 20 on and 20 off from phase 0, x 10 falls in the first dash and x 30 in the first
		// gap.
		assertTrue(Painted(pen, 10));
		assertFalse(Painted(pen, 30));
		// The style that DashStyle.getDashStyle returns, read after both styles were built, must
		// still paint pixel 2.
		pen.setPathEffect(DashStyle.getDashStyle());
		assertTrue(Painted(pen, 2));
	}
}

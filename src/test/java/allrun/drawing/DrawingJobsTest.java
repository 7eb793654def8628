package allrun.drawing;

import static org.junit.Assert.*;

import allrun.drawing.geofigures.*;
import allrun.drawing.geometrys.*;
import allrun.drawing.geostorage.GesJsonMap;

import com.jalvodor.active.db.ToolInfoManager;
import com.jalvodor.active.graffiti.GeeDrawView;
import com.jalvodor.active.graffiti.Presenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawing board's jobs, as MathToolsActivity drives them. */
@RunWith(RobolectricTestRunner.class)
public class DrawingJobsTest
{
	private GeeWorld m_World;

	@Before
	public void setUp()
	{
		m_World = new GeeWorld(800, 600, new GeeConfig(), new Presenter(new GeeDrawView(RuntimeEnvironment.getApplication(), null), null, null));
	}

	/** A tool row's JSON, centred and added as the popup does. */
	private GeeEntity Place(GeeEntity entity)
	{
		GemDelimition bounding = entity.Delimit(null);
		entity.Translate(m_World.getCentreX() - bounding.getCentreX(), m_World.getCentreY() - bounding.getCentreY());
		m_World.AddEntity(entity);
		m_World.Update();
		return entity;
	}

	private static GesJsonMap Tool(int type, int id) throws Exception
	{
		return GesJsonMap.Create(new ToolInfoManager(RuntimeEnvironment.getApplication()).QueryToolInfo(type, id).getContent());
	}

	@Test
	public void presetFromToolTableIsPlacedPickedAndDragged() throws Exception
	{
		GeeEntity triangle = Place(new GeeTriangle(Tool(3, 8)));
		assertSame(triangle, m_World.TouchEntity(400, 300));
		triangle.Translate(150, 0);
		triangle.Update();
		assertNull(m_World.PickEntity(400 - 200, 300));
		assertSame(triangle, m_World.PickEntity(550, 300));
		assertSame(triangle, m_World.getPickedEntity());
	}

	/** Drags the handle at v by (dx, dy) as the board's touch handlers do. */
	private boolean Drag(GeeEntity entity, GemVertex v, double dx, double dy)
	{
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
		assertEquals(side, Side(square.getVertex2(), square.getVertex3()), 1e-6);
		assertEquals(side * Math.sqrt(2), Side(square.getVertex1(), square.getVertex3()), 1e-6);

		GeeIsoscelesTriangle iso = (GeeIsoscelesTriangle) Place(new GeeIsoscelesTriangle(Tool(3, 12)));
		assertTrue(Drag(iso, iso.getVertex2(), 30, 20));
		assertEquals(Side(iso.getVertex1(), iso.getVertex2()), Side(iso.getVertex1(), iso.getVertex3()), 1e-6);

		GeePolygon quad = (GeePolygon) Place(new GeePolygon(new GemVector[] { new GemVector(0, 0), new GemVector(100, 0), new GemVector(100, 100), new GemVector(0, 100) }));
		GemVertex corner = quad.getVertexes().getItem(0);
		assertFalse(Drag(quad, corner, 0, 300));
		assertEquals(300 - 50, corner.getVector().getY(), 1e-6);

		GemVertex apex = iso.getVertex1();
		double x = apex.getVector().getX();
		iso.Rotate(x, apex.getVector().getY() + 100, Math.PI / 2);
		assertEquals(x + 100, apex.getVector().getX(), 1e-6);
		GeeEntity copy = iso.Copy();
		copy.Translate(10, 10);
		m_World.AddEntity(copy);
		assertEquals(x + 100, apex.getVector().getX(), 1e-6);
		assertEquals(x + 110, ((GeeIsoscelesTriangle) copy).getVertex1().getVector().getX(), 1e-6);
	}

	@Test
	public void polygonDrawnPointByPointAndLatched()
	{
		GeePolygonCreateur createur = new GeePolygonCreateur(m_World.EnterCreation(true));
		createur.Use();
		double[][] taps = { { 101, 99 }, { 302, 98 }, { 299, 301 }, { 100, 300 }, { 103, 101 } };
		GeePolygon polygon = null;
		for (double[] tap : taps)
		{
			createur.MoveOrbit(tap[0], tap[1], true);
			GemVector vertex = createur.ApproachGridPoint(tap[0], tap[1]);
			if (createur.IsLatchPoint(vertex) && createur.Latch())
				polygon = createur.Refine();
			else
				createur.AddVertex(vertex);
		}
		m_World.ExitCreation();
		m_World.AddEntity(polygon);
		assertEquals(4, polygon.getVertexes().getCount());
		assertEquals(3, polygon.getVertexes().getItem(3).getDescriptor().getSerialNo());
		GemVector p0 = createur.ApproachGridPoint(101, 99), p2 = createur.ApproachGridPoint(299, 301);
		assertEquals((p2.getX() - p0.getX()) * (p2.getY() - p0.getY()), Math.abs(polygon.getVertexes().GetPolygonArea()), 1e-6);
		assertSame(polygon, m_World.PickEntity(200, 200));
	}

	@Test
	public void segmentCutsTriangleAndQuadrilateralAngleCutsCircle() throws Exception
	{
		Place(new GeeTriangle(Tool(3, 8))).Translate(-200, 0);
		Place(new GeeRectangle(Tool(4, 14))).Translate(90, 0);
		GeeSegmentInciser inciser = new GeeSegmentInciser(m_World.EnterIncision(GeeScope.All), 0, 300);
		inciser.Use();
		inciser.Move(800, 300);
		assertEquals(2, inciser.Refine(10).Apply(m_World, new GeeProducer()));
		m_World.ExitIncision();
		assertEquals(4, m_World.GetEntities().size());
		for (GeeEntity piece : m_World.GetEntities())
		{
			GemDelimition box = piece.Delimit(null);
			assertTrue(box.getY1() >= 305 - 1e-6 || box.getY3() <= 295 + 1e-6);
		}

		m_World.RemoveEntities();
		GeeEntity circle = m_World.PickEntity(Place(new GeeCircle(Tool(5, 20))));
		GeeAngleInciser cutter = new GeeAngleInciser(m_World.EnterIncision(GeeScope.Top), circle);
		cutter.Use();
		assertTrue(cutter.Confirm(400, 300));
		cutter.Refine(10).Apply(m_World, new GeeProducer());
		m_World.ExitIncision();
		assertEquals(2, m_World.GetEntities().size());
		double sweep = 0;
		for (GeeEntity pie : m_World.GetEntities())
			sweep += Math.abs(((GeePie) pie).getSweepAngle());
		assertEquals(360, sweep, 1e-6);
	}
}

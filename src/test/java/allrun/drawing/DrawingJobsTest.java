package allrun.drawing;

import static org.junit.Assert.*;

import allrun.drawing.geofigure.accessory.GeeDockOutfit;
import allrun.drawing.geofigures.*;
import allrun.drawing.geometrys.*;
import allrun.drawing.geostorage.GesJsonMap;
import allrun.drawing.geotoolkit.*;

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

	@Test
	public void draggedShapeDocksEdgeToEdge()
	{
		GeeSquare berth = (GeeSquare) m_World.AddEntity(new GeeSquare(100, 200, 100));
		GeeSquare barge = (GeeSquare) m_World.AddEntity(new GeeSquare(230, 190, 100));
		barge.Rotate(280, 240, 0.1);
		GeeDockOutfit outfit = new GeeDockOutfit(m_World, barge, new GeeConfig().getDockSetting());
		outfit.Attach();
		barge.Translate(-10, 5);
		assertTrue(outfit.Probe());
		outfit.Dock();
		outfit.Detach();
		assertTrue(barge.getVertex1().getVector().Distance(berth.getVertex2().getVector()) < 1e-6);
		assertTrue(barge.getVertex4().getVector().Distance(berth.getVertex3().getVector()) < 1e-6);
	}

	/** Presses the tool at (x, y), moves through the given points and lets go. */
	private void Stroke(GeeEntity tool, double x, double y, GemVector... path)
	{
		GeePicker picker = tool.getSteerer().TouchPicker(x, y);
		picker.MoveBegin(x, y);
		for (GemVector v : path)
			picker.MoveTo(v.getX(), v.getY());
		picker.MoveEnd();
	}

	/** The figure a tool left: the tool itself is picked again, to the top. */
	private GeeEntity Left()
	{
		return m_World.GetEntities().get(0);
	}

	@Test
	public void rulerProtractorAndCompassLeaveLineAngleAndArc() throws Exception
	{
		StraightedgeShape rule = new StraightedgeShape(100, 100, 600, 60, 6f);
		Straightedge straightedge = (Straightedge) m_World.AddEntity(new Straightedge(rule));
		Stroke(straightedge, 200, 110, new GemVector(320, 110));
		GeeLine line = (GeeLine) Left();
		assertEquals(120, line.Delimit(null).getX2() - line.Delimit(null).getX1(), 1e-6);

		m_World.RemoveEntities();
		ProtractorShape dial = new ProtractorShape(100, 100, 360, 200, 20);
		Protractor protractor = (Protractor) m_World.AddEntity(new Protractor(dial));
		GemVector slider = dial.getSilderLocation(), centre = dial.getCentrePoint().getVector();
		double w = protractor.getSliderWidth() * (dial.getHorizDirection() == GekHorizDirection.LeftToRight ? -1 : 1);
		GemVector rod = dial.getTransform().Transform(null, slider.getX() + 0.4 * w, slider.getY());
		GemVector cap = dial.getTransform().Transform(null, slider.getX() + 0.8 * w, slider.getY());
		Stroke(protractor, rod.getX(), rod.getY());
		Stroke(protractor, cap.getX(), cap.getY(), cap.Rotate(centre.getX(), centre.getY(), -Math.PI / 3));
		assertTrue(Left() instanceof GeeAngle);

		m_World.RemoveEntities();
		CompassShape legs = new CompassShape(300, 120, 16, 50, 16, 160, 40);
		Compass compass = (Compass) m_World.AddEntity(new Compass(legs));
		GemVector stem = legs.getStem().getItem(0).getVector().Middle(legs.getStem().getItem(2).getVector());
		GemVector pin = legs.getPinPeak().getVector().Copy();
		Stroke(compass, stem.getX(), stem.getY(), stem.Rotate(pin.getX(), pin.getY(), 0.5), stem.Rotate(pin.getX(), pin.getY(), 1));
		GeePie arc = (GeePie) Left();
		assertEquals(GemMath.RadianToAngle(1), Math.abs(arc.getSweepAngle()), 1e-6);
	}

	@Test
	public void exportedShapeLoadsBackEqual() throws Exception
	{
		GeeEntity[] shapes = { new GeeTriangle(Tool(3, 8)), new GeeCircle(Tool(5, 20)) };
		for (GeeEntity shape : shapes)
		{
			shape.Rotate(100, 100, 0.3);
			GesJsonMap saved = new GesJsonMap();
			shape.Export(saved);
			GeeEntity loaded = shape.getClass().getConstructor(IGemJsonMap.class).newInstance(GesJsonMap.Create(saved.toString()));
			GesJsonMap again = new GesJsonMap();
			loaded.Export(again);
			assertEquals(saved.toString(), again.toString());
			assertTrue(loaded.Inside(shape.Delimit(null).getCentreX(), shape.Delimit(null).getCentreY()));
		}
	}
}

/*
 * Exercises the standalone math tools screen under Robolectric. setUp opens it from the first
 * class screen and draws the board once. Each test then drives it with button clicks, pop-up
 * presets and synthetic touch drags on the board view. Results are read directly from the screen's
 * private GeeWorld through reflection: entity class names, the picked entity, and bounding boxes
 * from Delimit. handles scans the board for points where the picked entity reports a given picker,
 * so tests can grab vertex, rotation and slider handles without knowing their coordinates.
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeePicker;
import allrun.drawing.geofigures.GeeRotationPicker;
import allrun.drawing.geofigures.GeeSectionPicker;
import allrun.drawing.geofigures.GeeVertexPicker;
import allrun.drawing.geofigures.GeeWorld;
import allrun.drawing.geometrys.GemDelimition;

import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.MathToolsActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppLocalCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The math tools used on their own, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MathToolsJobsTest {

	private AppRun m_Run;
	private Activity m_Tools;
	private View m_Board;

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
		m_Run.storeLogin();
		AppLocalCache.setGuideReaded(true);
		m_Run.launch();
		Activity first = m_Run.next(5000);
		assertEquals(FirstClassActivity.class, first.getClass());
		first.findViewById(R.id.btn_math_tools).performClick();
		m_Tools = m_Run.next(5000);
		assertEquals(MathToolsActivity.class, m_Tools.getClass());
		m_Board = m_Tools.findViewById(R.id.drawView);
		draw();
	}

	@After
	public void tearDown() throws Exception {
		m_Run.close();
	}

	/** The board drawn once, as the screen shows it. */
	private void draw() {
		// One pixel is added to each side because Bitmap.createBitmap rejects a zero width or
		// height, which a board not yet laid out would have.
		m_Board.draw(new Canvas(Bitmap.createBitmap(m_Board.getWidth() + 1, m_Board.getHeight() + 1, Bitmap.Config.ARGB_8888)));
	}

	private GeeWorld world() throws Exception {
		// m_World is private, so it is read through reflection.
		Field f = MathToolsActivity.class.getDeclaredField("m_World");
		f.setAccessible(true);
		return (GeeWorld) f.get(m_Tools);
	}

	private List<String> shapes() throws Exception {
		List<String> names = new ArrayList<>();
		for (GeeEntity e : world().GetEntities())
			names.add(e.getClass().getSimpleName());
		return names;
	}

	private void click(int id) {
		m_Tools.findViewById(id).performClick();
		// The condition never holds, so the call only waits out its 60 ms limit after the click.
		m_Run.until(() -> false, 60);
	}

	private void click(String text) {
		ArrayList<View> found = new ArrayList<>();
		m_Tools.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** A finger put down, moved in steps and lifted on the board. */
	private void drag(double... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			m_Board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (float) xy[i], (float) xy[i + 1], 0));
		}
		// n is the index of the last x, so the up lands where the last move, or the down, ended.
		int n = xy.length - 2;
		m_Board.dispatchTouchEvent(MotionEvent.obtain(t, t + n + 1, MotionEvent.ACTION_UP, (float) xy[n], (float) xy[n + 1], 0));
		draw();
	}

	/** The preset at index i of a shape pop-up, put on the board. */
	private GeeEntity preset(int menu, int i) throws Exception {
		click(menu);
		PopupWindow pop = shadowOf(m_Run.app).getLatestPopupWindow();
		((ViewGroup) pop.getContentView().findViewById(R.id.math_pop_layout)).getChildAt(i).performClick();
		draw();
		return world().getPickedEntity();
	}

	/** Every point where the picked shape shows a handle of the given kind. */
	private List<float[]> handles(Class<? extends GeePicker> kind) throws Exception {
		// Every third pixel of the world is probed, row by row from the top left, so the first
		// entry is the topmost, leftmost hit; the assertion fails if the picked shape shows no
		// such handle.
		List<float[]> found = new ArrayList<>();
		GeeEntity picked = world().getPickedEntity();
		for (int y = 0; y < world().getHeight(); y += 3)
			for (int x = 0; x < world().getWidth(); x += 3)
				if (kind.isInstance(picked.getSteerer().TouchPicker(x, y)))
					found.add(new float[] { x, y });
		assertTrue(kind.getSimpleName(), found.size() > 0);
		return found;
	}

	private double[] box(GeeEntity e) {
		GemDelimition d = e.Delimit(null);
		// Corners 1 and 3 of the delimitation, ordered by min and max, give the box as left, top,
		// right, bottom.
		return new double[] { Math.min(d.getX1(), d.getX3()), Math.min(d.getY1(), d.getY3()), Math.max(d.getX1(), d.getX3()),
				Math.max(d.getY1(), d.getY3()) };
	}

	@Test
	public void everyPresetAndDrawnShapeGoesOnTheBoard() throws Exception {
		int[] menus = { R.id.buttonLinePopupWindow, R.id.buttonAnglePopupWindow, R.id.buttonTrianglePopupWindow,
				R.id.buttonQuadrilateralPopupWindow, R.id.buttonCirclePopupWindow };
		int added = 0;
		for (int menu : menus) {
			// The pop-up is reopened for each index until the index equals its child count; every
			// preset must have a background and must add exactly one entity.
			for (int i = 0;; i++) {
				click(menu);
				PopupWindow pop = shadowOf(m_Run.app).getLatestPopupWindow();
				ViewGroup presets = (ViewGroup) pop.getContentView().findViewById(R.id.math_pop_layout);
				if (i == presets.getChildCount()) {
					pop.dismiss();
					break;
				}
				assertNotEquals(null, presets.getChildAt(i).getBackground());
				presets.getChildAt(i).performClick();
				assertEquals(++added, world().GetEntities().size());
			}
		}
		click("圆弧");
		click("箭头");
		click("折线");
		draw();
		List<String> names = shapes();
		assertEquals(25, names.size());
		// Entries 22 to 24 come from the three text buttons, so the pop-ups added 22 presets, with
		// the line menu first and the circle menu's last two being the ellipse and the circle.
		assertEquals(List.of("GeeLine", "GeeStraight", "GeeRays"), names.subList(0, 3));
		assertEquals(List.of("GeeEllipse", "GeeCircle", "GeePie", "GeeArrowline", "GeePolyline"), names.subList(20, 25));
	}

	@Test
	public void polygonPointByPointWithUndo() throws Exception {
		click("多边形");
		drag(110, 110);
		drag(200, 110);
		drag(290, 290);
		// Undo drops the last point, (290, 290), so tapping (200, 200) and then the first point
		// again closes a triangle at (110, 110), (200, 110), (200, 200), which gives the box
		// checked below.
		click("撤销");
		drag(200, 200);
		assertEquals(0, world().GetEntities().size());
		drag(110, 110);
		assertEquals(List.of("GeePolygon"), shapes());
		assertEquals("[110.0, 110.0, 200.0, 200.0]", java.util.Arrays.toString(box(world().getPickedEntity())));
	}

	@Test
	public void graffitiDrawnClearedAndKept() throws Exception {
		click(R.id.checkBoxGraffiti);
		drag(50, 50, 400, 400);
		// Clearing removes the first stroke; had it stayed, the box would start at 50, not near
		// 100.
		click(R.id.buttonMapClear);
		drag(100, 120, 140, 160, 180, 130);
		click(R.id.buttonMapYes);
		assertEquals(List.of("GeeGraffiti"), shapes());
		double[] b = box(world().GetEntities().get(0));
		// The kept stroke spans x 100 to 180 and y 120 to 160, so the box must stay within about a
		// pixel of those points.
		assertTrue(b[0] >= 99 && b[2] <= 181 && b[3] <= 161);
	}

	@Test
	public void pickDragReshapeRotateCopyRemoveClear() throws Exception {
		GeeEntity square = preset(R.id.buttonQuadrilateralPopupWindow, 0);
		double[] b = box(square);
		double cx = (b[0] + b[2]) / 2, cy = (b[1] + b[3]) / 2;
		// A drag from the centre moves the square by (40, 20) and keeps it picked.
		drag(cx, cy, cx + 20, cy + 10, cx + 40, cy + 20);
		assertEquals(square, world().getPickedEntity());
		assertEquals(b[0] + 40, box(square)[0], 0.01);
		assertEquals(b[1] + 20, box(square)[1], 0.01);

		b = box(square);
		float[] v = handles(GeeVertexPicker.class).get(0);
		drag(v[0], v[1], v[0] - 30, v[1] - 30);
		// Pulling the first vertex 30 px up and to the left must change the box width by more than
		// a pixel, as must the rotation drag below.
		assertNotEquals(b[2] - b[0], box(square)[2] - box(square)[0], 1);

		b = box(square);
		float[] r = handles(GeeRotationPicker.class).get(0);
		drag(r[0], r[1], r[0] + 60, r[1] + 20, r[0] + 80, r[1] + 60);
		assertNotEquals(b[2] - b[0], box(square)[2] - box(square)[0], 1);

		click(R.id.buttonMathCopy);
		assertEquals(2, world().GetEntities().size());
		click(R.id.buttonRemove);
		assertEquals(1, world().GetEntities().size());
		click(R.id.buttonClear);
		assertEquals(0, world().GetEntities().size());
	}

	@Test
	public void dockedEdgesMeet() throws Exception {
		GeeEntity left = preset(R.id.buttonQuadrilateralPopupWindow, 0);
		double[] b = box(left);
		double w = b[2] - b[0], cx = (b[0] + b[2]) / 2, cy = (b[1] + b[3]) / 2;
		// The first square moves w + 60 to the left, which leaves a 60 px gap before the second
		// preset, which is assumed to appear at the same centre.
		drag(cx, cy, cx - w - 60, cy);
		GeeEntity right = preset(R.id.buttonQuadrilateralPopupWindow, 0);
		click(R.id.checkBoxDock);
		// The drag covers 54 of the 60 px gap and drifts 3 px down, so only docking can make the
		// edges and the tops meet within half a pixel.
		drag(cx, cy, cx - 30, cy, cx - 54, cy + 3);
		assertEquals(box(left)[2], box(right)[0], 0.5);
		assertEquals(box(left)[1], box(right)[1], 0.5);
	}

	@Test
	public void cutWithALineAndASector() throws Exception {
		GeeEntity square = preset(R.id.buttonQuadrilateralPopupWindow, 0);
		double[] b = box(square);
		double cy = (b[1] + b[3]) / 2;
		// A stroke at mid-height from 50 px left of the square to 50 px right of it cuts the
		// square in two.
		drag(b[0] - 50, cy, b[0] + 50, cy, b[2] + 50, cy);
		assertEquals(2, world().GetEntities().size());
		click(R.id.buttonClear);

		GeeEntity circle = preset(R.id.buttonCirclePopupWindow, 1);
		b = box(circle);
		assertTrue(m_Tools.findViewById(R.id.buttonAngleCut).isEnabled());
		click(R.id.buttonAngleCut);
		// A tap just off the circle's centre makes the sector cut.
		drag((b[0] + b[2]) / 2 + 5, (b[1] + b[3]) / 2 + 5);
		assertEquals(2, world().GetEntities().size());
		assertTrue(shapes().toString(), shapes().contains("GeePie"));
	}

	private GeeEntity kit(int tool) throws Exception {
		click(R.id.buttonMappingToolsPopupWindow);
		shadowOf(m_Run.app).getLatestPopupWindow().getContentView().findViewById(tool).performClick();
		draw();
		return world().getPickedEntity();
	}

	@Test
	public void rulerProtractorAndCompassDraw() throws Exception {
		kit(R.id.buttonStraightedge);
		float[] p = handles(GeeSectionPicker.class).get(0);
		drag(p[0] + 10, p[1] + 5, p[0] + 100, p[1] + 5, p[0] + 200, p[1] + 5);
		// The list shows each drawn shape just before the tool that drew it.
		assertEquals(List.of("GeeLine", "Straightedge"), shapes());

		// the slider's rod (inner end) switches to angles, its cap (outer end) turns round the dial
		kit(R.id.buttonProtractor);
		List<float[]> slider = handles(GeeSectionPicker.class);
		slider.sort((u, v) -> Float.compare(u[0], v[0]));
		float[] rod = slider.get(0), cap = slider.get(slider.size() - 1);
		drag(rod[0], rod[1]);
		drag(cap[0], cap[1], cap[0] - 20, cap[1] - 80, cap[0] - 100, cap[1] - 150);
		assertEquals("GeeAngle", shapes().get(2));

		kit(R.id.buttonCompass);
		p = handles(GeeSectionPicker.class).get(0);
		drag(p[0], p[1], p[0] + 60, p[1] + 5, p[0] + 150, p[1] + 40);
		assertEquals(List.of("GeeLine", "Straightedge", "GeeAngle", "Protractor", "GeePie", "Compass"), shapes());
	}

	@Test
	public void classroomBroadcastsLeaveTheToolsAlone() throws Exception {
		preset(R.id.buttonLinePopupWindow, 0);
		String before = m_Run.printed.toString();
		// Each code is sent as the action "broadcast" followed by the code; after a second, the
		// printed output and the single line must be unchanged.
		for (String code : new String[] { "518", "517", "576", "577", "3", "801" })
			m_Run.app.sendBroadcast(new Intent("broadcast" + code));
		m_Run.until(() -> false, 1000);
		assertEquals(before, m_Run.printed.toString());
		assertEquals(1, world().GetEntities().size());
	}
}

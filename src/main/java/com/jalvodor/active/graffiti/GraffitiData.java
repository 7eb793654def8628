/*
 * Records a freehand drawing as a sequence of strokes, each kept as a Path, a Paint and a list of
 * integer Points at the same index of three parallel lists. addAction opens a stroke and makes it
 * current; startPoint and addPoint, or the wave-shaped addPoint1 variants, then extend the current
 * Path and point list, and undo drops the last stroke from all three lists. Only paints and points
 * are written to JSON, and Paths are rebuilt from them as straight segments on load; Java
 * serialization reuses that JSON.
 */
package com.jalvodor.active.graffiti;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraffitiData extends Datum implements Serializable {
    private static final long serialVersionUID = -8530264761034502220L;

    private final String KEY_ACTION_INDEX = "action_index";

    private final String KEY_POINT_X = "X";

    private final String KEY_POINT_Y = "Y";

    private final String KEY_DRAWING_POINTS = "drawing_points";

    private final String KEY_POINTS_LIST = "points_list";

    private final String KEY_PAINT_LIST = "paint_list";

    private final String KEY_PAINT_COLOR = "paint_color";

    private final String KEY_PAINT_WIDTH = "paint_width";

    /**
     * Index of the current stroke; -1 means none, and after n addAction calls it is n-1, matching
     * the last list slot.
     */
    private int m_nActionIndex = -1;

    /**
     * After addAction this is the same object as the last entry of m_PathList, so drawing into it
     * updates the listed stroke.
     */
    private Path m_Path;

    private List<Path> m_PathList;

    private List<Paint> m_PaintList;

    /**
     * Likewise shared with the last entry of m_PointsList after addAction.
     */
    private List<Point> m_DrawingPoints;

    private List<List<Point>> m_PointsList;

    /**
     * Current x and baseline y for the wave methods; x advances with each arc while y keeps the
     * startPoint value.
     */
    private float m_fX;

    private float m_fY;

    /**
     * Defaults to 0; in this class only DOWN_ONE changes behavior, by enabling addPoint1(float).
     */
    private int nStatus;

    public static final int DOWN_ONE = 1;
    public static final int DOWN_TWO = 2;
    public static final int DOWN_THERE = 3;

    public GraffitiData() {
        m_Path = new Path();
        m_PathList = new ArrayList<Path>();
        m_PaintList = new ArrayList<Paint>();
        m_DrawingPoints = new ArrayList<Point>();
        m_PointsList = new ArrayList<List<Point>>();
    }

    /**
     * The lists are copied into new ArrayLists, but their Path, Paint and Point elements stay
     * shared with the source; only the current Path is duplicated.
     */
    public GraffitiData(int nActionIndex, Path path, final List<Path> pathList,
            final List<Paint> paintList, final List<Point> drawingPoints,
            final List<List<Point>> pointsList) {
        m_Path = new Path();
        m_PathList = new ArrayList<Path>();
        m_PaintList = new ArrayList<Paint>();
        m_DrawingPoints = new ArrayList<Point>();
        m_PointsList = new ArrayList<List<Point>>();

        m_nActionIndex = nActionIndex;
        m_Path = new Path(path);
        m_DrawingPoints = new ArrayList<Point>(drawingPoints);
        m_PathList = new ArrayList<Path>(pathList);
        m_PaintList = new ArrayList<Paint>(paintList);
        m_PointsList = new ArrayList<List<Point>>(pointsList);
    }

    public Paint createPaint(int color, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(color);
        paint.setStrokeWidth(width);

        return paint;
    }

    /**
     * Must run before startPoint or addPoint, which write into the objects created here; on a new
     * instance the first call takes the index from -1 to 0.
     */
    public void addAction(int color, float width) {
        m_nActionIndex++;

        m_DrawingPoints = new ArrayList<Point>();
        m_PointsList.add(m_DrawingPoints);

        m_Path = new Path();
        m_PathList.add(m_Path);

        Paint paint = createPaint(color, width);
        m_PaintList.add(paint);
    }

    public void startPoint(float x, float y) {
        m_fY = y;
        m_fX = x;
        // The point list keeps truncated ints while the Path keeps the floats, so a reloaded
        // stroke can differ by under a pixel.
        m_DrawingPoints.add(new Point((int) x, (int) y));
        m_Path.moveTo(x, y);
    }

    public void addPoint(float x, float y) {
        m_DrawingPoints.add(new Point((int) x, (int) y));
        m_Path.lineTo(x, y);
    }

    public void addPoint1(float x, int mWave) {
        // Half-width and height of each arc: mWave 1 to 5 gives 7, 12, 18, 25 or 35, and any other
        // value keeps 7.
        int hight = 7;
      switch(mWave)
      {
      case 1:
    	  hight = 7;
    	  break;
      case 2:
    	  hight = 12;
    	  break;
      case 3:
    	  hight = 18;
    	  break;
      case 4:
    	  hight = 25;
    	  break;
      case 5:
    	  hight = 35;
    	  break;
      }
      if (x > m_fX)
        {
          // Draws one arc fewer than whole 2*hight steps fit, and none when the gap is under
          // 4*hight. Example: m_fX 100, x 200, hight 7 gives 100/14 = 7, so 6 arcs, leaving m_fX
          // at 184 for the next call.
          for (int i = 1; i < ((int) x - (int) m_fX) / (2 * hight); i++)
            {
              // Each recorded point is the target x on the baseline, not the arc's end, so a JSON
              // reload rebuilds this part as straight segments through those points.
              m_DrawingPoints.add(new Point((int) x, (int) m_fY));
              // Starts from the Path's last point and bends toward a control point hight above the
              // baseline, since y grows downward on an Android canvas.
              m_Path.cubicTo(m_fX, m_fY, m_fX + hight, m_fY - hight, m_fX + 2
                     * hight, m_fY);
              m_fX += (2 * hight);
            }
        }
      else
      {
        // Mirror of the loop above for moving left; an equal x lands here and draws nothing.
        for (int i = 1; i < ((int) m_fX - (int) x) / (2 * hight); i++)
          {
            m_DrawingPoints.add(new Point((int) x, (int) m_fY));
            m_Path.cubicTo(m_fX, m_fY, m_fX - hight, m_fY - hight, m_fX - 2
                   * hight, m_fY);
            m_fX -= (2 * hight);
          }
      }
    }

    public int actionCount() {
        return m_PathList.size();
    }

    public int paintCount() {
        return m_PaintList.size();
    }

    public Path getPath(int nAction) {
        // Negative or out-of-range indexes yield null instead of throwing.
        if (m_PathList != null && nAction >= 0 && nAction < m_PathList.size()) {
            return m_PathList.get(nAction);
        } else {
            return null;
        }
    }

    public Paint getPaint(int nAction) {
        if (m_PaintList != null && nAction >= 0 && nAction < m_PaintList.size()) {
            return m_PaintList.get(nAction);
        } else {
            return null;
        }
    }

    /**
     * Chosen by m_nActionIndex rather than by list size.
     */
    public Paint getPaint() {
        if (m_PaintList != null && m_nActionIndex >= 0
                && m_nActionIndex < m_PaintList.size()) {
            return m_PaintList.get(m_nActionIndex);
        } else {
            return null;
        }
    }

    public List<Point> getDrawPath() {
        return m_DrawingPoints;
    }

    /**
     * Removes the last stroke from each list that still has one and lowers the index; m_Path and
     * m_DrawingPoints keep referring to the removed stroke until the next addAction.
     */
    public void undo() {
        int nCount = m_PathList.size();
        if (nCount == 0) {
            m_nActionIndex = -1;
        } else {
            m_nActionIndex--;

            nCount -= 1;
            if (nCount < m_PathList.size()) {
                m_PathList.remove(nCount);
            }
            if (nCount < m_PaintList.size()) {
                m_PaintList.remove(nCount);
            }
            if (nCount < m_PointsList.size()) {
                m_PointsList.remove(nCount);
            }
            Log.e("", "sdsad" + m_PointsList.size());

        }
    }

    /**
     * m_DrawingPoints is emptied in place, so a list obtained from getDrawPath is empty too, and
     * it is no longer part of m_PointsList.
     */
    public void clear() {
        m_nActionIndex = -1;

        m_DrawingPoints.clear();

        m_PointsList.clear();

        m_Path = new Path();

        m_PathList.clear();

        m_PaintList.clear();
    }

    @Override
    protected void jsonLoad(String strJson, JsonMap jm) throws Exception {


        Number number;
        // A missing index loads as 0, not the -1 of a new instance.
        m_nActionIndex = jm.getNumber(KEY_ACTION_INDEX, 0).intValue();

        m_PaintList = new ArrayList<Paint>();
        // Missing color or width fall back to black and 5; paints are loaded as stored, separately
        // from points_list.
        JsonList paintList = jm.getList(KEY_PAINT_LIST, new JsonList());
        int count = paintList.size();
        for (int i = 0; i < count; ++i) {
            JsonMap paintTemp = paintList.getMap(i);
            int color = paintTemp.getNumber(KEY_PAINT_COLOR, Color.BLACK)
                    .intValue();
            float width = paintTemp.getNumber(KEY_PAINT_WIDTH, 5).floatValue();
            Paint paint = createPaint(color, width);
            m_PaintList.add(paint);
        }

        m_Path = new Path();
        m_DrawingPoints = new ArrayList<Point>();
        // Rebuilds the current stroke as its own Path and list, not the objects in m_PathList and
        // m_PointsList, so call addAction before new points should reach a listed stroke.
        JsonList pointsList = jm.getList(KEY_DRAWING_POINTS, new JsonList());
        count = pointsList.size();
        for (int j = 0; j < count; ++j) {
            JsonMap p = pointsList.getMap(j);
            number = p.getNumber(KEY_POINT_X, 0);
            int x = number.intValue();
            number = p.getNumber(KEY_POINT_Y, 0);
            int y = number.intValue();

            Point point = new Point(x, y);
            m_DrawingPoints.add(point);
            if (j == 0) {
                m_Path.moveTo(x, y);
            } else {
                m_Path.lineTo(x, y);
            }
        }

        // Each stored point list becomes a Path of straight segments: moveTo for the first point,
        // lineTo for the rest; an empty list gives an empty Path.
        m_PathList = new ArrayList<Path>();
        m_PointsList = new ArrayList<List<Point>>();
        JsonList jlList = jm.getList(KEY_POINTS_LIST, new JsonList());
        count = jlList.size();
        for (int i = 0; i < count; ++i) {
            Path path = new Path();
            List<Point> pointTempaaa = new ArrayList<Point>();
            JsonList points = jlList.getList(i);
            int countaa = points.size();
            for (int k = 0; k < countaa; ++k) {
                JsonMap p = points.getMap(k);
                number = p.getNumber(KEY_POINT_X, 0);
                int x = number.intValue();
                number = p.getNumber(KEY_POINT_Y, 0);
                int y = number.intValue();

                Point point = new Point(x, y);
                pointTempaaa.add(point);
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            m_PathList.add(path);
            m_PointsList.add(pointTempaaa);
        }
    }

    @Override
    protected void jsonSave(String strJson, JsonMap jm) {
        // Paths are not written: only paints, the current point list and each stroke's points,
        // from which jsonLoad rebuilds the Paths.
        jm.setNumber(KEY_ACTION_INDEX, m_nActionIndex);

        JsonList paintList = new JsonList();
        int count = m_PaintList.size();
        for (int i = 0; i < count; ++i) {
            Paint paint = m_PaintList.get(i);
            JsonMap paintTemp = new JsonMap();
            paintTemp.setNumber(KEY_PAINT_COLOR, paint.getColor());
            paintTemp.setNumber(KEY_PAINT_WIDTH, paint.getStrokeWidth());
            paintList.addMap(paintTemp);
        }
        jm.setList(KEY_PAINT_LIST, paintList);

        JsonList pointsList = new JsonList();
        count = m_DrawingPoints.size();
        for (int j = 0; j < count; ++j) {
            Point point = m_DrawingPoints.get(j);
            JsonMap p = new JsonMap();
            p.setNumber(KEY_POINT_X, point.x);
            p.setNumber(KEY_POINT_Y, point.y);
            pointsList.addMap(p);
        }
        jm.setList(KEY_DRAWING_POINTS, pointsList);

        JsonList jlList = new JsonList();
        count = m_PointsList.size();
        for (int i = 0; i < count; ++i) {
            List<Point> pointTempaaa = m_PointsList.get(i);
            JsonList points = new JsonList();
            int countaa = pointTempaaa.size();
            for (int k = 0; k < countaa; ++k) {
                Point p = pointTempaaa.get(k);
                JsonMap map = new JsonMap();
                map.setNumber(KEY_POINT_X, p.x);
                map.setNumber(KEY_POINT_Y, p.y);
                points.addMap(map);
            }
            jlList.addList(points);
        }
        jm.setList(KEY_POINTS_LIST, jlList);
    }

    /**
     * Path, Paint and Point are not serializable, so the drawing is written as its JSON.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The JSON string is the whole serialized form, so readObject must read exactly this one
        // object back.
        out.writeObject(jsonCompose());
    }

    private void readObject(ObjectInputStream in) throws Exception {
        jsonDecompose((String) in.readObject());
    }

    @Override
    public GraffitiData clone() {
        // The clone's lists are independent, but their elements are shared with this instance.
        return new GraffitiData(m_nActionIndex, m_Path, m_PathList,
                m_PaintList, m_DrawingPoints, m_PointsList);
    }

    public int getnStatus() {
        return nStatus;
    }

    public void setnStatus(int nStatus) {
        this.nStatus = nStatus;
    }

    /**
     * Same arcs as addPoint1(x, 1), but only while nStatus is DOWN_ONE; in any other status the
     * call does nothing.
     */
    public void addPoint1(float x) {
        if (nStatus == DOWN_ONE) {
            if (x > m_fX) {
                for (int i = 1; i < ((int) x - (int) m_fX) / (2 * 7); i++) {
                    m_DrawingPoints.add(new Point((int) x, (int) m_fY));
                    m_Path.cubicTo(m_fX, m_fY, m_fX + 7, m_fY - 7, m_fX + 2
                            * 7, m_fY);
                    m_fX += (2 * 7);
                }
            } else {
                for (int i = 1; i < ((int) m_fX - (int) x) / (2 * 7); i++) {
                    m_DrawingPoints.add(new Point((int) x, (int) m_fY));
                    m_Path.cubicTo(m_fX, m_fY, m_fX - 7, m_fY - 7, m_fX - 2
                            * 7, m_fY);
                    m_fX -= (2 * 7);
                }
            }
        }
    }
}

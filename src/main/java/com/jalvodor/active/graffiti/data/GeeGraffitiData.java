/*
 * Holds one freehand stroke twice: as an Android Path for drawing and as the list of sampled
 * points used for bounds. startPoint must come first, since it does moveTo, while addPoint joins
 * each later point with lineTo.
 */
package com.jalvodor.active.graffiti.data;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class GeeGraffitiData {

    private Path m_Path;
    private List<PointF> m_DrawingPoints;

    public GeeGraffitiData() {
        m_Path = new Path();
        m_DrawingPoints = new ArrayList<>();
    }

    /**
     * The Path and the list are copied, but the PointF objects inside the list are shared with the
     * source.
     */
    public GeeGraffitiData(Path path, List<PointF> points) {
        m_Path = new Path(path);
        m_DrawingPoints = new ArrayList<>(points);
    }

    public Path getPath() {
        return m_Path;
    }

    public List<PointF> getDrawingPoints() {
        return m_DrawingPoints;
    }

    public void startPoint(float x, float y) {
        m_DrawingPoints.add(new PointF(x, y));
        m_Path.moveTo(x, y);
    }

    public void addPoint(float x, float y) {
        m_DrawingPoints.add(new PointF(x, y));
        m_Path.lineTo(x, y);
    }

    public void removeFirst(){m_DrawingPoints.remove(0);}
}

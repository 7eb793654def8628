/*
 * Geometric model of a freehand stroke: it shares the Path and point list of a GeeGraffitiData and
 * represents the stroke's extent as a closed four-corner box of GemVertexes. Inside tests,
 * delimiting, relation and picking all go to that box rather than to the path itself. Translate
 * and rotate apply an Android Matrix to the shared Path and the same motion to the box, so drawing
 * and hit testing follow together, while flip and scale have empty bodies.
 */
package com.jalvodor.active.graffiti.data;

import allrun.drawing.geometrys.GemAngrestraint;
import allrun.drawing.geometrys.GemCategory;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemIntersections;
import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemShapeRelation;
import allrun.drawing.geometrys.GemShapes;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertexes;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 涂鸦
 */
public class GemGraffiti extends GemShape {

    private GeeGraffitiData m_GraffitiData;

    public GeeGraffitiData getGraffitiData() {
        return m_GraffitiData;
    }

    private Path m_Path;
    private GemVertexes m_Vertexes;
    private List<PointF> m_DrawingPoints;

    /**
     * Used by CopyImpl: it takes a ready vertex box and skips Initialize, so getTop, getBottom,
     * getLeft and getRight return 0 on shapes built this way.
     */
    public GemGraffiti(GemVertexes vertexes,GeeGraffitiData path) {
        super(GemCategory.Line, 0, 0);
        m_GraffitiData = path;
        m_DrawingPoints = path.getDrawingPoints();
        m_Path = path.getPath();
        m_Vertexes=vertexes;
    }
    /**
     * Computes the box from the data's points, so the data needs at least one point here; with
     * none, Collections.max throws NoSuchElementException.
     */
    public GemGraffiti(GeeGraffitiData path) {
        super(GemCategory.Line, 0, 0);
        m_GraffitiData = path;
        m_DrawingPoints = path.getDrawingPoints();
        m_Path = path.getPath();
        Initialize();
    }
    private double topY;
    private double bottomY;
    private double leftX;
    private double rightX;
    private void Initialize(){
        //计算涂鸦控件区域
        getLeftRight();
        getTopBottom();
        m_Vertexes = new GemVertexes();

        // Corners run clockwise on screen from top-left; for points (10,40) and (30,5) the box is
        // (10,5), (30,5), (30,40), (10,40).
        m_Vertexes.Add(leftX, topY);
        m_Vertexes.Add(rightX,topY);
        m_Vertexes.Add(rightX,bottomY);
        m_Vertexes.Add(leftX, bottomY);

        m_Vertexes.Blockade();
    }

    /**
     * The top is the smallest y because Android's y axis points down. Each coordinate is truncated
     * by the int cast, so a y of 12.9 counts as 12.
     */
    private void getTopBottom(){
        List<Integer> topBottom=new ArrayList<>();
        for (int i = 0; i < m_GraffitiData.getDrawingPoints().size(); i++) {
            topBottom.add((int)m_GraffitiData.getDrawingPoints().get(i).y);
        }
        bottomY=Collections.max(topBottom);
        topY=Collections.min(topBottom);
    }
    private void getLeftRight(){
        List<Integer> leftRight= new ArrayList<>();
        for (int i = 0; i < m_GraffitiData.getDrawingPoints().size(); i++) {
            leftRight.add((int)m_GraffitiData.getDrawingPoints().get(i).x);
        }
        rightX=Collections.max(leftRight);
        leftX=Collections.min(leftRight);
    }
    @Override
    protected void TranslateImpl(double dx, double dy) {
        // Only the Path and the box move; the point list and the stored top, bottom, left and
        // right values keep their original coordinates.
        Matrix matrix = new Matrix();
        matrix.setTranslate((float) dx, (float) dy);
        m_GraffitiData.getPath().transform(matrix);
        m_Vertexes.Translate(dx,dy);
    }

    @Override
    protected void RotateImpl(double cx, double cy, double angle) {
        Matrix matrix = new Matrix();
        // Android's Matrix.setRotate takes the angle in degrees and pivots on (cx, cy).
        matrix.setRotate((float) angle, (float) cx, (float) cy);
        m_GraffitiData.getPath().transform(matrix);
        m_Vertexes.Rotate(cx,cy,angle);
    }

    @Override
    protected void FlipImpl(double cx, double cy, GemFlipMode mode) {

    }

    @Override
    protected void ScaleImpl(double cx, double cy, double scalar) {

    }

    @Override
    protected boolean ScurbImpl(double cx, double cy, double distance) {
        return false;
    }

    @Override
    protected GemDelimition DelimitImpl(GemDelimition delimition) {
        return m_Vertexes.Delimit(delimition);
    }

    @Override
    protected boolean InsideImpl(double x, double y) {
        return m_Vertexes.Inside(true,x,y);
    }

    @Override
    protected GemShapeRelation RelateImpl(GemVector p, GemVector q) {
        return m_Vertexes.Relate(true, p, q);
    }

    @Override
    protected boolean ShelterImpl(GemVector p, GemVector q) {
        // Any relation other than Externality counts as sheltering.
        GemShapeRelation relation = RelateImpl(p, q);
        return relation != GemShapeRelation.Externality;
    }

    @Override
    protected boolean PickableImpl(double x, double y, int ethreshold) {
        return m_Vertexes.Pickable(true, x, y, ethreshold);
    }

    @Override
    protected GemIntersections IntersectImpl(GemVector m, GemVector n) {
        return null;
    }

    @Override
    protected GemShapes SeginciseImpl(GemVector p, GemVector q, int threshold) {
        return null;
    }

    @Override
    protected GemAngrestraint AngrestrainImpl() {
        return null;
    }

    @Override
    protected GemShapes AnginciseImpl(double intercept, double inflexion, int threshold) {
        return null;
    }

    public double getTop() {
        return topY;
    }

    public double getBottom() {
        return bottomY;
    }

    public double getLeft() {
        return leftX;
    }

    public double getRight() {
        return rightX;
    }

    public GemVertexes getVertexes() {
        return m_Vertexes;
    }


    @Override
    protected void ExportImpl(IGemJsonMap target) {

    }

    @Override
    protected GemShape CopyImpl() throws Exception {

        // The data copy constructor gives the new shape its own Path and list, so transforming the
        // copy leaves this stroke's path alone; the vertex box is copied through GemVertexes.Copy.
        GemGraffiti copied = new GemGraffiti(m_Vertexes.Copy(),new GeeGraffitiData(m_Path,m_DrawingPoints));
        return copied;
    }
}

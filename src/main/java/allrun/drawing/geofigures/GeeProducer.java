/*
 * Turns geometric shapes into drawable entities. CreateEntity dispatches on the shape's category.
 * Extension shapes are offered to the registered extenders in registration order, and the first
 * non-null result is used. Every other category goes through a switch that casts the shape to its
 * concrete Gem type and wraps it in the matching Gee entity. A category with no case, or an
 * extension shape that no extender accepts, yields null.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemAngle;
import allrun.drawing.geometrys.GemArrowline;
import allrun.drawing.geometrys.GemCategory;
import allrun.drawing.geometrys.GemCircle;
import allrun.drawing.geometrys.GemEllipse;
import allrun.drawing.geometrys.GemEquilateralTriangle;
import allrun.drawing.geometrys.GemIsorightTriangle;
import allrun.drawing.geometrys.GemIsoscelesTrapezoid;
import allrun.drawing.geometrys.GemIsoscelesTriangle;
import allrun.drawing.geometrys.GemLine;
import allrun.drawing.geometrys.GemParallelogram;
import allrun.drawing.geometrys.GemPie;
import allrun.drawing.geometrys.GemPolygon;
import allrun.drawing.geometrys.GemPolyline;
import allrun.drawing.geometrys.GemRectangle;
import allrun.drawing.geometrys.GemRhombus;
import allrun.drawing.geometrys.GemRightTrapezoid;
import allrun.drawing.geometrys.GemRightTriangle;
import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemSquare;
import allrun.drawing.geometrys.GemTrapezoid;
import allrun.drawing.geometrys.GemTriangle;

import java.util.ArrayList;

public class GeeProducer {
    public GeeProducer() {
        m_Extenders = new ArrayList<IGeeExtender>();
    }

    /**
     * Registration order sets priority, since CreateExtension stops at the first extender that
     * returns an entity.
     */
    private ArrayList<IGeeExtender> m_Extenders;

    /**
     * Each case assumes the shape's class matches its category; a mismatch throws
     * ClassCastException at the cast. Categories without a case fall to default and return null.
     */
    private GeeEntity CreateStandard(GemShape shape) {
        GeeEntity entity = null;
        switch (shape.getCategory()) {
            case Angle: {
                entity = new GeeAngle((GemAngle) shape);
                break;
            }
            case Arrowline: {
                entity = new GeeArrowline((GemArrowline) shape);
                break;
            }
            case Circle: {
                entity = new GeeCircle((GemCircle) shape);
                break;
            }
            case Ellipse: {
                entity = new GeeEllipse((GemEllipse) shape);
                break;
            }
            case EquilateralTriangle: {
                entity = new GeeEquilateralTriangle((GemEquilateralTriangle) shape);
                break;
            }
            case IsorightTriangle: {
                entity = new GeeIsorightTriangle((GemIsorightTriangle) shape);
                break;
            }
            case IsoscelesTrapezoid: {
                entity = new GeeIsoscelesTrapezoid((GemIsoscelesTrapezoid) shape);
                break;
            }
            case IsoscelesTriangle: {
                entity = new GeeIsoscelesTriangle((GemIsoscelesTriangle) shape);
                break;
            }
            case Line: {
                entity = new GeeLine((GemLine) shape);
                break;
            }
            case Parallelogram: {
                entity = new GeeParallelogram((GemParallelogram) shape);
                break;
            }
            case Pie: {
                entity = new GeePie((GemPie) shape);
                break;
            }
            case Polyline: {
                entity = new GeePolyline((GemPolyline) shape);
                break;
            }
            case Polygon: {
                entity = new GeePolygon((GemPolygon) shape);
                break;
            }
            case Rectangle: {
                entity = new GeeRectangle((GemRectangle) shape);
                break;
            }
            case Rhombus: {
                entity = new GeeRhombus((GemRhombus) shape);
                break;
            }
            case RightTrapezoid: {
                entity = new GeeRightTrapezoid((GemRightTrapezoid) shape);
                break;
            }
            case RightTriangle: {
                entity = new GeeRightTriangle((GemRightTriangle) shape);
                break;
            }
            case Square: {
                entity = new GeeSquare((GemSquare) shape);
                break;
            }
            case Trapezoid: {
                entity = new GeeTrapezoid((GemTrapezoid) shape);
                break;
            }
            case Triangle: {
                entity = new GeeTriangle((GemTriangle) shape);
                break;
            }
            default:
                break;
        }

        return entity;
    }

    /**
     * Extenders after the first one that returns non-null are never asked. With no extenders
     * registered the result is null.
     */
    private GeeEntity CreateExtension(GemShape shape) {
        GeeEntity entity = null;

        for (IGeeExtender ext : m_Extenders) {
            entity = ext.CreateEntity(shape);
            if (entity != null) {
                break;
            }
        }
        return entity;
    }

    /**
     * The shape must be non-null, because getCategory is called on it before either path runs.
     */
    public final GeeEntity CreateEntity(GemShape shape) {
        return shape.getCategory() == GemCategory.Extension ? CreateExtension(shape) : CreateStandard(shape);
    }

    /**
     * A null extender throws GeeException. An extender already present by equals is not added
     * again, so each one is consulted at most once per shape.
     */
    public final void RegisterExtender(IGeeExtender extender) {
        if (extender == null) {
            throw new GeeException("图元扩展器为空引用");
        }

        if (!m_Extenders.contains(extender)) {
            m_Extenders.add(extender);
        }
    }

    /**
     * Removes the first equal entry; an extender that was never registered leaves the list
     * unchanged.
     */
    public final void UnregisterExtender(IGeeExtender extender) {
        m_Extenders.remove(extender);
    }

}

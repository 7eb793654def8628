/*
 * Base for three-dimensional figures: the constructors forward to GeeEntity, and the two-angle
 * Rotate turns the GemShape3, then has the steerer recompute its picker positions rather than
 * rotating them.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemShape3;
import allrun.drawing.geometrys.IGemJsonMap;

/**
 * 三维图元
 */
public abstract class GeeEntity3 extends GeeEntity {
    protected GeeEntity3(GemShape3 shape) {
        super(shape);
    }
    protected GeeEntity3(Class<?> metaclass, IGemJsonMap jbad) {
        super(metaclass, jbad);
    }
    /**
     * 三维旋转后重新调校游标位置
     */
    public void Rotate(double telly, double sally) {
    	GemShape3 shape3 = (GemShape3)this.getShape();
        shape3.Rotate(telly, sally);
        if (this.getSteerer() != null) {
        	this.getSteerer().RedelimitSteerer();
        }
    }
}

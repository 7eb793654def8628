/*
 * Base for three-dimensional shapes: the final Rotate forwards the X and Y axis angles to
 * RotateImpl, which every subclass supplies.
 */
package allrun.drawing.geometrys;

public abstract class GemShape3 extends GemExtension {
    protected GemShape3(int subclass, int property) {
        super(subclass, property);
    }

    /**
     * 绕锚点旋转
     *
     * @param angleX X轴弧度
     * @param angleY Y轴弧度
     */
    public final void Rotate(double angleX, double angleY) {
        RotateImpl(angleX, angleY);
    }

    protected abstract void RotateImpl(double angleX, double angleY);
}

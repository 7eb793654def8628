package allrun.drawing.geometrys;

/**
 * Base of all shapes. The public methods check arguments and normalise results, then delegate to
 * the Impl methods.
 */
public abstract class GemShape {
    private GemCategory m_Category;
    private int m_Subclass;
    private int m_Property;

    /**
     * property is a bit set, and bit 8 blocks Scale.
     */
    protected GemShape(GemCategory category, int subclass, int property) {
        m_Category = category;
        m_Subclass = subclass;
        m_Property = property;
    }

    /**
     * GemShape Category.
     *
     * @return GemCategory
     */
    public final GemCategory getCategory() {
        return (m_Category);
    }

    /**
     * Every Shape Subclass.
     *
     * @return int
     */
    public final int getSubclass() {
        return (m_Subclass);
    }

    /**
     * Shape Property.
     *
     * @return int
     */
    public final int getProperty() {
        return m_Property;
    }

    /**
     * 平移
     *
     * @param offsetX
     * @param offsetY
     */
    public final void Translate(double offsetX, double offsetY) {
        TranslateImpl(offsetX, offsetY);
    }

    /**
     * 绕锚点旋转
     *
     * @param anchorX
     * @param anchorY
     * @param radian
     */
    public final void Rotate(double anchorX, double anchorY, double radian) {
        RotateImpl(anchorX, anchorY, radian);
    }

    /**
     * Get the region delimits .
     *
     * @param delimiter
     * @return GemDelimition
     */
    public final GemDelimition Delimit(GemDelimition delimiter) {
        return DelimitImpl(delimiter);
    }

    /**
     * Determine whether the specified point (x, y) is in the formation area.
     *
     * @param x
     * @param y
     * @return bool
     */
    public final boolean Inside(double x, double y) {
        return (InsideImpl(x, y));
    }

    /**
     * （ShapeRelation）Judge the relation between this graphics and (vector1, vector2)
     *
     * @param vector1
     * @param vector2
     * @return GemShapeRelation
     */
    public final GemShapeRelation Relate(GemVector vector1, GemVector vector2) {
        // Null endpoints throw GemException before the subclass is reached.
        if (vector1 == null || vector2 == null) throw new GemException("端点为空引用");
        return (RelateImpl(vector1, vector2));
    }

    /**
     * （Shelter）Judge the shade relation between this graphics and (vector1, vector2)
     *
     * @param vector1
     * @param vector2
     * @return boolean
     */
    public final boolean Shelter(GemVector vector1, GemVector vector2) {
        if (vector1 == null || vector2 == null) throw new GemException("端点为空引用");
        return (ShelterImpl(vector1, vector2));
    }

    /**
     * （Pickable）Judge the distance between the specified point (x, y) and the shape to determine whether the shape is selected
     *
     * @param x
     * @param y
     * @param pickSide
     * @return boolean
     */
    public final boolean Pickable(double x, double y, int pickSide) {
        return (PickableImpl(x, y, pickSide));
    }

    /**
     * （Intersections）Find the connection between this graphics and (vector1, vector2) intersection
     *
     * @param vector1
     * @param vector2
     * @return GemIntersections
     */
    public final GemIntersections Intersect(GemVector vector1, GemVector vector2) {
        if (vector1 == null || vector2 == null) throw new GemException("端点为空引用");

        GemIntersections inters = IntersectImpl(vector1, vector2);
        // Callers never get null here, because an empty list stands in.
        if (inters == null) inters = new GemIntersections();
        return (inters);
    }

    /**
     * （Seginciser）Use the straight (vector1, vector2) as a scalpel, cut out a series of graphics from the graphics
     *
     * @param vector1
     * @param vector2
     * @param scursides
     * @return GemShapes
     */
    public final GemShapes Segincise(GemVector vector1, GemVector vector2, int scursides) {
        if (vector1 == null || vector2 == null) throw new GemException("端点为空引用");

        GemShapes lstShapes = SeginciseImpl(vector1, vector2, scursides);
        if (lstShapes == null) lstShapes = new GemShapes();
        return (lstShapes);
    }

    /**
     * （Angrestrainer）An angrestraint device obtained from this graphics
     *
     * @return GemAngrestraint
     */
    public final GemAngrestraint Angrestrain() {
        // Unlike the other list results, a null from the subclass is passed on here.
        return (AngrestrainImpl());
    }

    /**
     * （Anginciser）Cut a series of angular shapes from this graphic
     *
     * @param start
     * @param arc
     * @param min
     * @return GemShapes
     */
    public final GemShapes Angincise(double start, double arc, int min) {
        GemShapes lstShapes = AnginciseImpl(start, arc, min);
        if (lstShapes == null) lstShapes = new GemShapes();
        return (lstShapes);
    }

    /**
     * Hard copy GemShape
     *
     * @return GemShape
     * @throws Exception
     */
    public GemShape Copy() throws Exception {
        // Copy and Flip are not final, so a subclass may override them directly instead of the
        // Impl method.
        return (CopyImpl());
    }

    /*
     * 翻转
     *
     * @param anchorX
     * @param anchorY
     * @param flipMode
     */
    public void Flip(double anchorX, double anchorY, GemFlipMode flipMode) {
        FlipImpl(anchorX, anchorY, flipMode);
    }

    /**
     * 缩放
     *
     * @param anchorX
     * @param anchorY
     * @return 是否缩放成功
     */
    public final boolean Scale(double anchorX, double anchorY, double scale) {
        // Returns false with no change when bit 8 is set, the scale is zero, or ScurbImpl refuses.
        // ScaleImpl only ever sees an accepted scale.
        boolean r = false;

        // Bit 8 of the property blocks scaling
        if ((m_Property & 8) == 0) {
            if (Scurb(anchorX, anchorY, scale)) {
                ScaleImpl(anchorX, anchorY, scale);
                r = true;
            }
        }

        return (r);
    }

    /**
     * 判别是否缩放
     *
     * @param anchorX
     * @param anchorY
     * @return 是否缩放成功
     */
    public final boolean Scurb(double anchorX, double anchorY, double scale) {
        // A zero scale would collapse the shape, so it is refused before the subclass check.
        if (scale == 0) return (false);
        return (ScurbImpl(anchorX, anchorY, scale));
    }

    /**
     * Shape Export to a JSON map
     */
    public final void Export(IGemJsonMap gemBuilder) {
        ExportImpl(gemBuilder);
    }

    protected abstract void ExportImpl(IGemJsonMap gemBuilder);

    protected abstract GemShape CopyImpl() throws Exception;

    protected abstract void TranslateImpl(double offsetX, double offsetY);

    protected abstract void RotateImpl(double anchorX, double anchorY, double radian);

    protected abstract void FlipImpl(double anchorX, double anchorY, GemFlipMode flipMode);

    protected abstract boolean ScurbImpl(double anchorX, double anchorY, double scale);

    protected abstract void ScaleImpl(double anchorX, double anchorY, double scale);

    protected abstract GemDelimition DelimitImpl(GemDelimition delimiter);

    protected abstract boolean InsideImpl(double x, double y);

    protected abstract GemShapeRelation RelateImpl(GemVector vector1, GemVector vector2);

    protected abstract boolean ShelterImpl(GemVector vector1, GemVector vector2);

    protected abstract boolean PickableImpl(double x, double y, int pickSide);

    protected abstract GemIntersections IntersectImpl(GemVector vector1, GemVector vector2);

    protected abstract GemShapes SeginciseImpl(GemVector vector1, GemVector vector2, int scursides);

    protected abstract GemAngrestraint AngrestrainImpl();

    protected abstract GemShapes AnginciseImpl(double start, double arc, int min);
}

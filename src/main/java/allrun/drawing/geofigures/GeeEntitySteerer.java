/*
 * Keeps the editing frame for one entity: four corner points and a centre anchor taken from the
 * entity's rectangular bounds, an optional rotation handle, and lists of vertex and section
 * pickers. The translate, rotate, flip and scale calls apply the same transform in place to the
 * corners, the anchor and the rotation handle. RedelimitSteerer and the end of a vertex drag
 * instead re-read the bounds from the entity. MovePickerBegin and MovePickerEnd switch which parts
 * Draw paints while a picker is dragged. TouchPicker tests the rotation handle first, then vertex
 * pickers, then section pickers, each list newest first.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeSteererSetting;
import allrun.drawing.geometrys.GemContactor;
import allrun.drawing.geometrys.GemDelimition;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

import android.graphics.Canvas;

import java.util.ArrayList;

// 基础图元舵手
public class GeeEntitySteerer
{
    // 归属世界
    private GeeWorld m_World;

    // 所属图元
    private GeeEntity m_Entity;

    // 条件设置
    private IGeeSteererSetting m_Setting;

    // Border是否可见
    private boolean m_BorderVisibility;

    // Rotation是否可见
    private boolean m_RotationVisibility;

    // Vertex是否可见
    private boolean m_VertexVisibility;

    // Section是否可见
    private boolean m_SectionVisibility;

    // 四角顶点
    private GemVertex m_Corner1, m_Corner2, m_Corner3, m_Corner4;

    // 转锚顶点
    private GemVertex m_Anchor;

    // 当前矩形限界
    private GemDelimition m_Delimition;

    // 转动拾取
    private GeeRotationPicker m_RotationPicker;

    // 顶点拾取集合
    private ArrayList<GeeVertexPicker> m_VertexPickers;

    // 线段拾取集合
    private ArrayList<GeeSectionPicker> m_SectionPickers;

    // 构造函数
    public
    GeeEntitySteerer(GeeWorld world, GeeEntity entity, IGeeSteererSetting setting)
    {
        m_World = world;
        m_Entity = entity;
        m_Setting = setting;

        m_BorderVisibility = true;
        m_RotationVisibility = true;
        m_VertexVisibility = true;
        m_SectionVisibility = true;

        m_Corner1 = new GemVertex();
        m_Corner2 = new GemVertex();
        m_Corner3 = new GemVertex();
        m_Corner4 = new GemVertex();
        m_Anchor = new GemVertex();

        // Passing null asks the entity for bounds with no prior object; RedelimitSteerer and
        // MovePickerEnd later pass the current bounds back in.
        m_Delimition = m_Entity.Delimit(null);

        // Stays null unless RelocatePlate finds getWithRotater true, and every transform, Draw and
        // TouchPicker skip it while null.
        m_RotationPicker = null;

        m_VertexPickers = new ArrayList<GeeVertexPicker>();
        m_SectionPickers = new ArrayList<GeeSectionPicker>();

        // 重置平板
        RelocatePlate(m_Delimition);
    }

    // 归属世界
    public final GeeWorld
    getWorld()
    {
        return m_World;
    }

    // 所属图元
    public final GeeEntity
    getEntity()
    {
        return m_Entity;
    }

    // 条件设置
    public final IGeeSteererSetting
    getSetting()
    {
        return m_Setting;
    }

    // 返回坐标
    public final GemVector
    getCorner1()
    {
        return m_Corner1.getVector();
    }
    public final GemVector
    getCorner2()
    {
        return m_Corner2.getVector();
    }
    public final GemVector
    getCorner3()
    {
        return m_Corner3.getVector();
    }
    public final GemVector
    getCorner4()
    {
        return m_Corner4.getVector();
    }
    public final GemVector
    getAnchor()
    {
        return m_Anchor.getVector();
    }


    // 重新定位敷板
    private void
    RelocatePlate(GemDelimition delimition)
    {
        // With null bounds the corners and anchor keep their previous positions (default vertices
        // on first use) and no rotation picker is made.
        if(null != delimition)
        {
            // 矩形顶点
            m_Corner1.MoveTo(delimition.getX1(), delimition.getY1());
            m_Corner2.MoveTo(delimition.getX2(), delimition.getY2());
            m_Corner3.MoveTo(delimition.getX3(), delimition.getY3());
            m_Corner4.MoveTo(delimition.getX4(), delimition.getY4());

            // 转锚顶点
            m_Anchor.MoveTo(delimition.getCentreX(), delimition.getCentreY());

            // 是否需要绘制转锚点
            if(m_Entity.getWithRotater())
            {
                // The handle is created once and afterwards only relocated, so the same object
                // keeps being returned by TouchPicker.
                if(null == m_RotationPicker)
                    m_RotationPicker = new GeeRotationPicker(this, delimition); // 使用矩形限界信息
                else
                    m_RotationPicker.RelocatePicker(delimition);    // 使用矩形限界信息
            }
        }
    }

    // 平移敷板
    private void
    TranslatePlate(double offsetX, double offsetY)
    {
        // Transforms move the cached frame in place without asking the entity for bounds again, so
        // the frame tracks only these transforms until the next relocation.
        if(null != m_Delimition)
        {
            m_Corner1.Translate(offsetX, offsetY);
            m_Corner2.Translate(offsetX, offsetY);
            m_Corner3.Translate(offsetX, offsetY);
            m_Corner4.Translate(offsetX, offsetY);
            m_Anchor.Translate(offsetX, offsetY);

            if(null != m_RotationPicker)
                m_RotationPicker.TranslatePicker(offsetX, offsetY);
        }
    }

    // 转动敷板
    private void
    RotatePlate(double anchorX, double anchorY, double radian)
    {
        // The pivot is supplied by the caller, not taken from m_Anchor; the anchor is rotated like
        // the corners, so rotating about the anchor itself leaves it where it is.
        if(null != m_Delimition)
        {
            m_Corner1.Rotate(anchorX, anchorY, radian);
            m_Corner2.Rotate(anchorX, anchorY, radian);
            m_Corner3.Rotate(anchorX, anchorY, radian);
            m_Corner4.Rotate(anchorX, anchorY, radian);
            m_Anchor.Rotate(anchorX, anchorY, radian);

            if(null != m_RotationPicker)
                m_RotationPicker.RotatePicker(anchorX, anchorY, radian);
        }
    }

    // 独立舵手
    public final void IsolateSteerer()
    {
        // After this, any method that reads m_Entity (Draw, Update, RedelimitSteerer, the Move
        // methods, MovePickerEnd on a vertex) throws NullPointerException, so nothing that uses
        // the entity may be called afterwards.
        m_World = null;
        m_Entity = null;
    }

    // 平移舵手
    public final void TranslateSteerer(double offsetX, double offsetY)
    {
        TranslatePlate(offsetX, offsetY);
    }

    // 转动舵手
    public final void RotateSteerer(double anchorX, double anchorY, double radian)
    {
        RotatePlate(anchorX, anchorY, radian);
    }

    // 重新定位舵手
    public final void RedelimitSteerer()
    {
        // Used after the entity's shape has changed, so the corners, anchor and rotation handle
        // are rebuilt from fresh bounds rather than transformed.
        m_Delimition = m_Entity.Delimit(m_Delimition);
        RelocatePlate(m_Delimition);
    }

    // 登记顶点拾取
    public final void RegistVertexPicker(int orderno, GemContactor contactor)
    {
        // The order number is what MoveVertexPicker and DrawIrregularMove receive; appending means
        // a later registration is tested first by TouchPicker.
        GeeVertexPicker picker = new GeeVertexPicker(this, orderno, contactor);
        m_VertexPickers.add(picker);
    }
    public final void RegistVertexPicker(int orderno, GemContactor contactor, boolean circular, int scheme)
    {
        GeeVertexPicker picker = new GeeVertexPicker(this, orderno, contactor, circular, scheme);
        m_VertexPickers.add(picker);
    }

    // 登记线段拾取
    public final void RegistSectionPicker(GeeSectioner sectioner)
    {
        GeeSectionPicker picker = new GeeSectionPicker(this, sectioner);
        m_SectionPickers.add(picker);
    }

    // 拾取移动开始
    public final void MovePickerBegin(GeePicker picker)
    {
        // While dragging, only the relevant parts stay visible: a vertex drag shows vertex pickers
        // only, a rotation shows the border and handle, a section drag shows sections only. A
        // category not listed leaves the flags unchanged.
        switch(picker.getCategory())
        {
            case Vertex:
                m_BorderVisibility = false;
                m_RotationVisibility = false;
                m_VertexVisibility = true;
                m_SectionVisibility = false;
                break;
            case Rotate:
                m_BorderVisibility = true;
                m_RotationVisibility = true;
                m_VertexVisibility = false;
                m_SectionVisibility = false;
                break;
            case Section:
                m_BorderVisibility = false;
                m_RotationVisibility = false;
                m_VertexVisibility = false;
                m_SectionVisibility = true;
                break;
        }
    }

    // 拾取移动停止
    public final void MovePickerEnd(GeePicker picker)
    {
        // Ending any drag restores every part to visible, whatever category began it.
        m_BorderVisibility = true;
        m_RotationVisibility = true;
        m_VertexVisibility = true;
        m_RotationVisibility = true;
        m_SectionVisibility = true;

        // Only a vertex drag re-reads the entity's bounds, since moving one vertex can change the
        // rectangle; other categories keep the current frame.
        if(picker.getCategory() == GeePickerCategory.Vertex)
        {
            m_Delimition = m_Entity.Delimit(m_Delimition);
            RelocatePlate(m_Delimition);
        }
    }

    // 移动顶点拾取
    public final boolean MoveVertexPicker(int orderno, double offsetX, double offsetY)
    {
        // The entity decides whether the move succeeds; its result is returned unchanged.
        return m_Entity.MoveVertexPicker(orderno, offsetX, offsetY);
    }

    // 移动转动拾取
    public final void MoveRotationPicker(double radian)
    {
        // The pivot is the anchor as it stands now, the bounds' centre carried through any
        // transforms since the last relocation.
        double anchorX = m_Anchor.getVector().getX();
        double anchorY = m_Anchor.getVector().getY();
        m_Entity.Rotate(anchorX, anchorY, radian);
    }

    // 不规则移动时绘制
    public final void DrawIrregularMove(Canvas graphics, int orderno, GemVector location)
    {
        // The preview colour comes from the steerer settings; the entity draws the preview itself.
        m_Entity.DrawIrregularMove(graphics, orderno, location, m_Setting.getIrregularColor());
    }

    // 刷新图元
    public final void Update()
    {
        m_Entity.Update();
    }

    // 绘制舵手
    public final void Draw(Canvas graphics)
    {
        // 是否需要绘制边框
        if(null != m_Delimition && m_Entity.getWithFramer())
        {
            // The border and rotation handle need both bounds and the entity's framer flag, while
            // vertex and section pickers below are drawn regardless of that flag.
            if(m_BorderVisibility)
            {
                // 4个顶点坐标
                GemVector vcorner1 = m_Corner1.getVector();
                GemVector vcorner2 = m_Corner2.getVector();
                GemVector vcorner3 = m_Corner3.getVector();
                GemVector vcorner4 = m_Corner4.getVector();

                // 绘制4条线
                graphics.drawLine(vcorner1.getFloatX(), vcorner1.getFloatY(), vcorner2.getFloatX(), vcorner2.getFloatY(), m_Setting.getLineDashPen());
                // Corners are joined 1→2→3→4 and back to 1 with the dashed pen, closing the frame
                // even when it has been rotated.
                graphics.drawLine(vcorner2.getFloatX(), vcorner2.getFloatY(), vcorner3.getFloatX(), vcorner3.getFloatY(), m_Setting.getLineDashPen());
                graphics.drawLine(vcorner3.getFloatX(), vcorner3.getFloatY(), vcorner4.getFloatX(), vcorner4.getFloatY(), m_Setting.getLineDashPen());
                graphics.drawLine(vcorner4.getFloatX(), vcorner4.getFloatY(), vcorner1.getFloatX(), vcorner1.getFloatY(), m_Setting.getLineDashPen());
            }

            // 是否需要绘制转锚点
            if(m_RotationVisibility && null != m_RotationPicker)
                m_RotationPicker.Draw(graphics);
        }

        // 是否需要绘制顶点
        if(m_VertexVisibility)
        {
            // Pickers are drawn in registration order, so later ones paint over earlier ones.
            for(GeeVertexPicker it : m_VertexPickers)
                it.Draw(graphics);
        }

        // 是否需要绘制线段
        if(m_SectionVisibility)
        {
            for(GeeSectionPicker it : m_SectionPickers)
                it.Draw(graphics);
        }
    }

    // 触碰拾取定位
    public final GeePicker TouchPicker(double x, double y)
    {
        // 转动拾取
        if(null != m_RotationPicker && m_RotationPicker.TouchPicker(x, y))
            return m_RotationPicker;

        // 顶点拾取
        int size = m_VertexPickers.size();
        // Walking backwards makes the last-registered picker, drawn on top, win when two overlap.
        for(int i = size - 1; i >= 0; i--)
        {
            GeeVertexPicker picker = m_VertexPickers.get(i);
            if(picker.TouchPicker(x, y))
                return picker;
        }

        // 线段拾取
        size = m_SectionPickers.size();
        for(int i = size - 1; i >= 0; i--)
        {
            GeeSectionPicker picker = m_SectionPickers.get(i);
            if(picker.TouchPicker(x, y))
                return picker;
        }

        // No handle, vertex or section was hit.
        return null;
    }

    // 翻转敷板
    private void
    FlipPlate(double anchorX, double anchorY, GemFlipMode mode)
    {
        if(null != m_Delimition)
        {
            m_Corner1.Flip(anchorX, anchorY, mode);
            m_Corner2.Flip(anchorX, anchorY, mode);
            m_Corner3.Flip(anchorX, anchorY, mode);
            m_Corner4.Flip(anchorX, anchorY, mode);
            m_Anchor.Flip(anchorX, anchorY, mode);

            if(null != m_RotationPicker)
                m_RotationPicker.FlipPicker(anchorX, anchorY, mode);
        }
    }

    // 翻转舵手
    void FlipSteerer(double anchorX, double anchorY, GemFlipMode mode)
    {
        // Package-private, unlike the other transform entry points of this class.
        FlipPlate(anchorX, anchorY, mode);
    }

    // 缩放敷板
    private void
    ScalePlate(double anchorX, double anchorY, double scale)
    {
        // Scaling is about the caller's point, so the anchor moves too unless it is that point.
        if(null != m_Delimition)
        {
            m_Corner1.Scale(anchorX, anchorY, scale);
            m_Corner2.Scale(anchorX, anchorY, scale);
            m_Corner3.Scale(anchorX, anchorY, scale);
            m_Corner4.Scale(anchorX, anchorY, scale);
            m_Anchor.Scale(anchorX, anchorY, scale);

            if(null != m_RotationPicker)
                m_RotationPicker.ScalePicker(anchorX, anchorY, scale);
        }
    }

    // 缩放舵手
    public final void ScaleSteerer(double anchorX, double anchorY, double scale)
    {
        ScalePlate(anchorX, anchorY, scale);
    }
}

/*
 * Keeps an ordered stack of entities and draws it through three layered canvas buffers, redrawing
 * only the layers marked dirty. The lower buffer holds the background and every entity except the
 * last one in the list. The upper buffer copies the lower one and adds the top entity, plus the
 * incision surface or the grid when the mode calls for them. The present buffer copies the upper
 * one and adds the picked entity's steerer and the accessories, or the active board. AddEntity,
 * RemoveEntity, RemoveEntities and Invalidate only set the lower and upper states and leave
 * drawing to a later Update, while picking, touching and mode switches call Update themselves.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.datamodel.UpdateState;
import allrun.drawing.geofigure.utils.LinkedListNode;
import allrun.drawing.geometrys.GemShapes;
import allrun.drawing.geometrys.GemVector;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 图元世界
 */
public class GeeWorld {
    /**
     * 宽度
     */
    private int m_Width;
    /**
     * 高度
     */
    private int m_Height;
    /**
     * 图元上下文
     */
    private GeeContext m_Context;
    /**
     * 呈现器
     */
    private IGeePresenter m_Presenter;
    /**
     * 呈现中心点横坐标
     */
    private int m_CentreX;
    /**
     * 呈现中心点纵坐标
     */
    private int m_CentreY;
    /**
     * 世界模式
     */
    private GeeWorldMode m_Mode = GeeWorldMode.forValue(0);
    /**
     * 图元链表
     */
    private LinkedList<LinkedListNode> m_Entities;
    /**
     * 图元映射
     */
    private HashMap<GeeEntity, LinkedListNode> m_Mapping;
    /**
     * 挂件列表对象
     */
    private ArrayList<GeeAccessory> m_Accessories;
    /**
     * 下层画布缓冲区
     */
    private GeeCanvasBuffer m_LowerBuffer;
    /**
     * 上层画布缓冲区
     */
    private GeeCanvasBuffer m_UpperBuffer;
    /**
     * 呈现画布缓冲区
     */
    private GeeCanvasBuffer m_PresentBuffer;
    /**
     * 切分板
     */
    private GeeIncisionBoard m_IncisionBoard;
    /**
     * 创建板
     */
    private GeeCreationBoard m_CreationBoard;
    /**
     * 下层链表最后更新点
     */
    private LinkedListNode m_LowerLatest;
    /**
     * 下层图元更新状态
     */
    private UpdateState m_LowerState = UpdateState.forValue(0);
    /**
     * 上层图元更新状态
     */
    private UpdateState m_UpperState = UpdateState.forValue(0);
    /**
     * 被选中的图元对象
     */
    private GeeEntity m_PickedEntity;

    /**
     * 创建图元世界
     *
     * @param width     宽度
     * @param height    高度
     * @param config    图元配置
     * @param presenter 图元呈现器
     */
    public GeeWorld(int width, int height, GeeConfig config, IGeePresenter presenter) {
        // 检查参数
        if (config == null)
            throw new GeeException("配置信息为空引用");
        if (presenter == null)
            throw new GeeException("设备呈现器为空引用");
        // 设置变量
        m_Width = width;
        m_Height = height;
        // The context is built from the given size, and the buffers below take their size from the
        // context rather than from width and height directly.
        m_Context = GeeContext.Create(m_Width, m_Height, config);
        m_Presenter = presenter;
        // Integer division, so a width of 801 gives a centre of 400.
        m_CentreX = m_Width / 2;
        m_CentreY = m_Height / 2;
        // 初始化数据
        m_Entities = new LinkedList<LinkedListNode>();
        m_Mapping = new HashMap<GeeEntity, LinkedListNode>();
        m_Accessories = new ArrayList<GeeAccessory>();
        // 初始化缓冲区
        m_LowerBuffer = new GeeCanvasBuffer(m_Context.getWidth(), m_Context.getHeight());
        m_UpperBuffer = new GeeCanvasBuffer(m_Context.getWidth(), m_Context.getHeight());
        m_PresentBuffer = new GeeCanvasBuffer(m_Context.getWidth(), m_Context.getHeight());
        // 绘制基础图形
        m_LowerBuffer.DrawBackground(m_Context.getBackColor());
        m_LowerBuffer.DrawBackgroundImage(m_Context.getBackImage(),
                m_Context.getBackImageLeftMargin(),
                m_Context.getBackImageTopMargin());
        // Upper and present start as copies of the background, so Present(Canvas) shows the
        // background even before the first Update.
        m_UpperBuffer.CopyFrom(m_LowerBuffer);
        m_PresentBuffer.CopyFrom(m_UpperBuffer);
        // 初始化世界配置项
        m_Mode = GeeWorldMode.Normal;
        m_IncisionBoard = new GeeIncisionBoard(this);
        m_CreationBoard = new GeeCreationBoard(this);
        // 重设变量
        m_LowerLatest = null;
        // The buffers already match the empty entity list, so both layers start Stable and the
        // first Update only copies upper into present and adds overlays.
        m_LowerState = UpdateState.Stable;
        m_UpperState = UpdateState.Stable;
        m_PickedEntity = null;
    }

    /**
     * 获取宽度
     */
    public final int getWidth() {
        return m_Width;
    }

    /**
     * 获取高度
     */
    public final int getHeight() {
        return m_Height;
    }

    /**
     * 获取呈现中心点横坐标
     */
    public final int getCentreX() {
        return m_CentreX;
    }

    /**
     * 获取呈现中心点纵坐标
     */
    public final int getCentreY() {
        return m_CentreY;
    }

    /**
     * 获取图元上下文
     */
    public final IGeeContext getContext() {
        return m_Context;
    }

    /**
     * 获取世界模式
     *
     * <ul>世界模式的取值：
     * <li>GeeWorldMode.Normal：常态模式</li>
     * <li>GeeWorldMode.Creation：创作模式</li>
     * <li>GeeWorldMode.Incision：切分模式</li>
     * </ul>
     */
    public final GeeWorldMode getMode() {
        return m_Mode;
    }

    /**
     * 获取顶部图元
     */
    public final GeeEntity getTopEntity() {
        GeeEntity result;

        if (m_Entities.isEmpty())
            result = null;
        else {
            LinkedListNode node = null;
            try {
                // LinkedList.getLast throws when the list is empty; the exception is swallowed and
                // node stays null, a pattern repeated throughout this class.
                node = m_Entities.getLast();
            } catch (Exception e) {
            }
            result = (node == null) ? null : node.getValue();
        }

        return result;
    }

    /**
     * 获取被选中图元
     */
    public final GeeEntity getPickedEntity() {
        return m_PickedEntity;
    }

    /**
     * 绘制下层缓冲区
     */
    private void DrawLowerBuffer() {
        // Stable means the lower buffer already matches the list, so nothing is drawn.
        if (m_LowerState != UpdateState.Stable) {
            LinkedListNode node;

            // Incremental resumes after m_LowerLatest, the last node already painted into the
            // lower buffer, and draws on top of what is there.
            if (m_LowerState == UpdateState.Incremental) {
                // A null m_LowerLatest means no entity is in the lower buffer yet, so drawing
                // starts at the head.
                if (m_LowerLatest == null) {
                    node = null;
                    try {
                        node = m_Entities.getFirst();
                    } catch (Exception e) {
                    }
                } else
                    node = m_LowerLatest.getNext();
            } else {
                // Entire repaints the background first and then redraws every lower entity from
                // the head.
                m_LowerBuffer.DrawBackground(m_Context.getBackColor());
                m_LowerBuffer.DrawBackgroundImage(m_Context.getBackImage(),
                        m_Context.getBackImageLeftMargin(),
                        m_Context.getBackImageTopMargin());
                node = null;
                try {
                    node = m_Entities.getFirst();
                } catch (Exception e) {
                }
                // Cleared here so it is reset even when the loop below draws nothing.
                m_LowerLatest = null;
            }

            // 顶部图元由上层缓冲区绘制
            if (node != null) {
                // The loop stops before the last node, which the upper buffer draws. With A, B, C
                // and m_LowerLatest at A, it draws B, sets m_LowerLatest to B and stops at C.
                for (; node.getNext() != null; node = node.getNext()) {
                    m_LowerBuffer.DrawEntity(node.getValue());
                    m_LowerLatest = node;
                }
            }

            m_LowerState = UpdateState.Stable;
        }
    }

    /**
     * 绘制上层缓冲区
     */
    private void DrawUpperBuffer() {
        if (m_UpperState != UpdateState.Stable) {
            // The upper buffer is rebuilt on top of the lower one, so DrawLowerBuffer must run
            // first.
            m_UpperBuffer.CopyFrom(m_LowerBuffer);
            // In incision mode with Top scope, a board-coloured surface is painted over the lower
            // entities before the top entity is drawn, so only the top entity lies above it.
            if (m_Mode == GeeWorldMode.Incision && m_IncisionBoard.getScope() == GeeScope.Top)
                m_UpperBuffer.DrawSurface(m_Context.getIncisionSetting().getBoardColor());

            LinkedListNode node = null;
            try {
                node = m_Entities.getLast();
            } catch (Exception e) {
            }
            if (node != null)
                m_UpperBuffer.DrawEntity(node.getValue());
            // The grid is drawn after the top entity, so it shows over every entity.
            if (m_Mode == GeeWorldMode.Creation && m_CreationBoard.getGridVisibility())
                m_UpperBuffer.DrawGrid(m_Context.getGridSchema(), m_Context.getGridSetting());

            m_UpperState = UpdateState.Stable;
        }
    }

    /**
     * 绘制呈现缓冲区
     */
    private void DrawPresentBuffer() {
        // The order is fixed: lower, then upper, then present, since each one copies the buffer
        // before it.
        DrawLowerBuffer();
        DrawUpperBuffer();
        // The present buffer is rebuilt on every call, because the steerer, accessories and boards
        // are not tracked by the update states.
        m_PresentBuffer.CopyFrom(m_UpperBuffer);
        switch (m_Mode) {
            case Normal:
                // The steerer and accessories are drawn only in Normal mode; accessories are drawn
                // in the order they were attached.
                if (m_PickedEntity != null)
                    m_PresentBuffer.DrawEntitySteerer(m_PickedEntity.getSteerer());
                for (GeeAccessory f : m_Accessories)
                    m_PresentBuffer.DrawAccessory(f);
                break;

            case Incision:
                m_PresentBuffer.DrawIncisionBoard(m_IncisionBoard);
                break;

            case Creation:
                m_PresentBuffer.DrawCreationBoard(m_CreationBoard);
                break;
            default:
        }
    }

    /**
     * 选取图元节点
     *
     * @param x 试探点横坐标
     * @param y 试探点纵坐标
     */
    private LinkedListNode SelectEntityNode(double x, double y) {
        // [1]获取末个链表节点
        LinkedListNode node;

        node = null;
        try {
            node = m_Entities.getLast();
        } catch (Exception e) {
            // An empty list yields null.
            return node;
        }
        // [2]循环查找覆盖图元
        for (; node != null; node = node.getPrevious()) {
            // [2.1]获取当前循环图元对象
            GeeEntity entity = node.getValue();
            // [2.2]判断当前图元是否覆盖试点
            if (entity.Pickable(x, y, m_Context.getPickThreshold()))
                break;
        }
        // [3]返回查找结果
        return node;
    }

    /**
     * 选取图元节点
     *
     * @param p 被选中的图元对象
     */
    private LinkedListNode SelectEntityNode(GeeEntity p) {
        // [1]获取末个链表节点
        LinkedListNode node;

        node = null;
        try {
            node = m_Entities.getLast();
        } catch (Exception e) {
            return node;
        }
        // [2]循环查找指定图元
        for (; node != null; node = node.getPrevious()) {
            // [2.1]判断当前图元是否为指定图元
            if (node.getValue() == p)
                break;
        }
        // [3]返回查找结果
        return node;
    }

    /**
     * 附加一个挂件
     */
    public final void AttachAccessory(GeeAccessory f) {
        // Nothing is redrawn here; the accessory appears on the next Update in Normal mode.
        m_Accessories.add(f);
    }

    /**
     * 脱离一个挂件
     */
    public final boolean DetachAccessory(GeeAccessory f) {
        // Returns false when the accessory was not attached.
        return m_Accessories.remove(f);
    }

    /**
     * 获取图元列表
     */
    public final ArrayList<GeeEntity> GetEntities() {
        ArrayList<GeeEntity> result;

        // A new list in bottom-to-top order; changing it does not reorder the world, though the
        // entities are shared.
        result = new ArrayList<GeeEntity>();

        LinkedListNode node = null;
        try {
            node = m_Entities.getFirst();
        } catch (Exception e) {
        }
        for (; node != null; node = node.getNext())
            result.add(node.getValue());

        return result;
    }

    /**
     * 获取图元列表与线段的交点集合
     *
     * @param p     线段端点
     * @param q     线段端点
     * @param scope 查询范围
     */
    public final GeeConnexions GetConnexions(GemVector p, GemVector q, GeeScope scope) {
        // [0]检查参数
        if (p == null || q == null)
            throw new GeeException("端点为空引用");

        // [1]声明变量
        GeeConnexions result;

        // [2]设置变量
        result = new GeeConnexions();
        // [3]查询交点
        if (!m_Entities.isEmpty()) {
            // Top scope considers only the last entity in the list; any other scope scans every
            // entity from bottom to top.
            if (scope == GeeScope.Top) {
                LinkedListNode node = null;
                try {
                    node = m_Entities.getLast();
                } catch (Exception e) {
                }
                if (node != null) {
                    GeeEntity entity = node.getValue();
                    // Entities whose getCanSegincise is false are skipped.
                    if (entity.getCanSegincise()) {
                        // Intersections from all matching entities are merged into one result.
                        result.Join(entity.Intersect(p, q));
                    }
                }
            } else {
                LinkedListNode node = null;
                try {
                    node = m_Entities.getFirst();
                } catch (Exception e) {
                }

                for (; node != null; node = node.getNext()) {
                    GeeEntity entity = node.getValue();
                    if (entity.getCanSegincise()) {
                        result.Join(entity.Intersect(p, q));
                    }
                }
            }
        }
        // [4]返回结果
        return result;
    }

    /**
     * 获取图元列表被线段切分获取的切分明细
     *
     * @param p     线段端点
     * @param q     线段端点
     * @param width 切口距离
     * @param scope 切分范围
     */
    public final GeeIncisionReport GetIncisionReport(GemVector p, GemVector q, int width, GeeScope scope) {
        // [0]检查参数
        if (p == null || q == null)
            throw new GeeException("端点为空引用");

        // [1]变量声明
        GeeIncisionReport result;
        GemShapes segments;

        // [2]设置变量
        result = new GeeIncisionReport();
        // [3]切分图元
        if (!m_Entities.isEmpty()) {
            if (scope == GeeScope.Top) {
                LinkedListNode node = null;
                try {
                    node = m_Entities.getLast();
                } catch (Exception e) {
                }
                if (node != null) {
                    GeeEntity entity = node.getValue();
                    if (entity.getCanSegincise()) {
                        segments = entity.Segincise(p, q, width);
                        // Only entities that actually produced segments are recorded, so the
                        // report stays empty when the line cuts nothing.
                        if (segments.size() > 0)
                            result.Add(entity, segments);
                    }
                }
            } else {
                LinkedListNode node = null;
                try {
                    node = m_Entities.getFirst();
                } catch (Exception e) {
                }
                for (; node != null; node = node.getNext()) {
                    GeeEntity entity = node.getValue();
                    if (entity.getCanSegincise()) {
                        segments = entity.Segincise(p, q, width);
                        if (segments.size() > 0)
                            result.Add(entity, segments);
                    }
                }
            }
        }
        // [4]返回结果
        return result;
    }

    /**
     * 遍历图元列表
     *
     * @param reverse  逆向遍历标记
     * @param traverse 遍历处理器
     * @param tag      遍历用数据对象
     */
    public final void Traverse(boolean reverse, IGeeTraverser traverse, Object tag) {
        if (traverse == null)
            throw new GeeException("遍历处理器为空引用");

        // Reverse order runs from the top entity down to the bottom one.
        if (reverse) {
            LinkedListNode node = null;
            try {
                node = m_Entities.getLast();
            } catch (Exception e) {
            }
            for (; node != null; node = node.getPrevious()) {
                // The traverser returns false to stop early; the remaining entities are not
                // visited.
                if (!traverse.OnTraverse(node.getValue(), tag))
                    break;
            }
        } else {
            LinkedListNode node = null;
            try {
                node = m_Entities.getFirst();
            } catch (Exception e) {
            }
            for (; node != null; node = node.getNext()) {
                if (!traverse.OnTraverse(node.getValue(), tag))
                    break;
            }
        }
    }

    /**
     * 进入创作模式
     *
     * @param drawable 是否绘制栅格
     */
    public final GeeCreationBoard EnterCreation(boolean drawable) {
        // Works only from Normal mode. Calling it during incision, for example, returns null and
        // changes nothing.
        if (m_Mode != GeeWorldMode.Normal) return null;

        m_CreationBoard.setGridVisibility(drawable);
        m_CreationBoard.Activate();
        // Only the upper layer is marked, since the lower buffer does not depend on the mode.
        m_UpperState = UpdateState.Entire;
        // The mode is set before Update so the drawing code sees Creation.
        m_Mode = GeeWorldMode.Creation;
        Update();

        return m_CreationBoard;
    }

    /**
     * 退出创作模式
     */
    public final void ExitCreation() {
        if (m_Mode != GeeWorldMode.Creation) return;

        m_CreationBoard.Deactivate();
        // The upper layer is redrawn so the grid drawn in creation mode is removed.
        m_UpperState = UpdateState.Entire;
        m_Mode = GeeWorldMode.Normal;
        Update();
    }

    /**
     * 进入切分模式
     */
    public final GeeIncisionBoard EnterIncision(GeeScope scope) {
        if (m_Mode != GeeWorldMode.Normal) return null;

        // The scope is set before Update because DrawUpperBuffer reads it to decide on the
        // incision surface.
        m_IncisionBoard.setScope(scope);
        m_IncisionBoard.Activate();
        m_UpperState = UpdateState.Entire;
        m_Mode = GeeWorldMode.Incision;
        Update();

        return m_IncisionBoard;
    }

    /**
     * 退出切分模式
     */
    public final void ExitIncision() {
        if (m_Mode != GeeWorldMode.Incision) return;

        m_IncisionBoard.Deactivate();
        // Upper is redrawn to drop the incision surface that Top scope paints.
        m_UpperState = UpdateState.Entire;
        m_Mode = GeeWorldMode.Normal;
        Update();
    }

    /**
     * 选取图元
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    public final GeeEntity PickEntity(double x, double y) {
        GeeEntity entity = null;
        // The hit node is moved to the end of the list, so the picked entity becomes the top
        // entity.
        LinkedListNode node = SelectEntityNode(x, y);

        if (node != null) {
            LinkedListNode latest = null;
            try {
                latest = m_Entities.getLast();
            } catch (Exception e) {
            }
            // Moving a node changes which entities belong in the lower buffer, since it must drop
            // the new top and gain the former one, so both layers are redrawn in full.
            if (node != latest) {
                RemoveNode(node);
                AddLastNode(node);
                m_LowerState = UpdateState.Entire;
                m_UpperState = UpdateState.Entire;
            }
            entity = node.getValue();
        }

        // Update runs only when the selection changes; a miss clears the selection.
        if (m_PickedEntity != entity) {
            m_PickedEntity = entity;
            Update();
        }

        return m_PickedEntity;
    }

    /**
     * Picks a given entity by reference. Null returns null and changes nothing; an entity that is
     * not in the list clears the current pick.
     */
    public final GeeEntity PickEntity(GeeEntity p) {
        if (p == null)
            return null;

        GeeEntity entity = null;
        LinkedListNode node = SelectEntityNode(p);

        if (node != null) {
            LinkedListNode latest = null;
            try {
                latest = m_Entities.getLast();
            } catch (Exception e) {
            }
            if (node != latest) {
                RemoveNode(node);
                AddLastNode(node);
                m_LowerState = UpdateState.Entire;
                m_UpperState = UpdateState.Entire;
            }
            entity = node.getValue();
        }

        if (m_PickedEntity != entity) {
            m_PickedEntity = entity;
            Update();
        }

        return m_PickedEntity;
    }

    /**
     * 点触图元
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    public final GeeEntity TouchEntity(double x, double y) {
        // Raises the touched entity to the top like PickEntity, but always clears the pick and
        // returns the touched entity instead.
        GeeEntity entity = null;
        // Tracks whether the order or the pick changed, so Update runs at most once and only when
        // needed.
        boolean invalidated = false;
        LinkedListNode node = SelectEntityNode(x, y);

        if (node != null) {
            LinkedListNode latest = null;
            try {
                latest = m_Entities.getLast();
            } catch (Exception e) {
            }
            if (node != latest) {
                RemoveNode(node);
                AddLastNode(node);
                m_LowerState = UpdateState.Entire;
                m_UpperState = UpdateState.Entire;
                invalidated = true;
            }
            entity = node.getValue();
        }

        if (m_PickedEntity != null) {
            m_PickedEntity = null;
            invalidated = true;
        }

        if (invalidated) Update();

        return entity;
    }

    /**
     * 增加图元
     *
     * @param e 图元
     */
    public final GeeEntity AddEntity(GeeEntity e) {
        if (e == null)
            throw new GeeException("图元为空引用");
        // Duplicates are detected through the mapping, so the same entity cannot be added twice.
        if (m_Mapping.containsKey(e))
            throw new GeeException("图元已存在");

        // The entity is bound to this world before it joins the list.
        e.Bind(this);
        LinkedListNode node = new LinkedListNode(e);
        AddLastNode(node);
        m_Mapping.put(e, node);

        // A newly added entity becomes both the top entity and the picked one.
        m_PickedEntity = e;
        // The new entity is drawn by the upper layer, and the former top must now be added to the
        // lower one. With a single entity there is nothing to add, and an Entire state is left as
        // Entire.
        if (m_LowerState == UpdateState.Stable && m_Entities.size() > 1)
            m_LowerState = UpdateState.Incremental;
        m_UpperState = UpdateState.Entire;

        return m_PickedEntity;
    }

    /**
     * 移除图元
     *
     * @param e 图元
     */
    public final boolean RemoveEntity(GeeEntity e) {
        if (e == null) return false;

        // The lookup goes through the mapping, so an unknown entity returns false without touching
        // the list.
        LinkedListNode node = m_Mapping.get(e);
        if (node == null) return false;

        RemoveNode(node);
        e.Unbind();
        m_Mapping.remove(e);

        if (m_PickedEntity == e)
            m_PickedEntity = null;

        // The removed node may be m_LowerLatest or lie before it, so the lower buffer is rebuilt
        // from scratch.
        m_LowerLatest = null;
        m_LowerState = UpdateState.Entire;
        m_UpperState = UpdateState.Entire;

        return true;
    }

    /**
     * 清空图元
     */
    public final void RemoveEntities() {
        int size = m_Entities.size();
        // An empty world returns at once and leaves the update states as they are.
        if (size == 0) return;

        // Every entity is unbound before the list and mapping are cleared.
        for (LinkedListNode node : m_Entities)
            node.getValue().Unbind();
        m_Entities.clear();
        m_Mapping.clear();

        m_LowerLatest = null;
        m_LowerState = UpdateState.Entire;
        m_UpperState = UpdateState.Entire;
        m_PickedEntity = null;
    }

    /**
     * 无效化
     *
     * @param entity 图元对象
     */
    public final void Invalidate(GeeEntity entity) {
        // Entities not in this world are ignored.
        if (!m_Mapping.containsKey(entity))
            return;

        LinkedListNode latest = null;
        try {
            latest = m_Entities.getLast();
        } catch (Exception e) {
        }
        if (latest != null) {
            // The top entity lives only in the upper buffer, so a change to it redraws only that
            // layer; any other entity also forces a full lower redraw.
            if (latest.getValue() != entity)
                m_LowerState = UpdateState.Entire;
            m_UpperState = UpdateState.Entire;
        }
    }

    /**
     * 更新世界
     */
    public final void Update() {
        // The time spent drawing and presenting, in milliseconds, is passed to Elapse; for
        // example, begin 1000 and end 1016 report 16.
        long beginTime = System.currentTimeMillis();
        DrawPresentBuffer();
        m_Presenter.Present(m_PresentBuffer);
        long endTime = System.currentTimeMillis();
        m_Presenter.Elapse(endTime - beginTime);
    }

    public final void Present(Canvas g) {
        // Shows the current present buffer on the given canvas without redrawing any layer.
        m_Presenter.Present(g, m_PresentBuffer);
    }

    /**
     * 增加最后一个节点
     */
    private void AddLastNode(LinkedListNode node) {
        // Each node's own previous and next links mirror the LinkedList order, and the drawing and
        // search loops walk those links.
        LinkedListNode last;

        last = null;
        try {
            last = m_Entities.getLast();
        } catch (Exception e) {
        }
        if (last != null)
            last.setNext(node);
        // Both links are reset because a node moved from the middle still carries its old
        // neighbours.
        node.setPrevious(last);
        node.setNext(null);
        m_Entities.addLast(node);
    }

    /**
     * 移除节点
     */
    private void RemoveNode(LinkedListNode node) {
        // The neighbours are linked around the node, but the node keeps its own links until
        // AddLastNode overwrites them.
        LinkedListNode previous = node.getPrevious();
        LinkedListNode next = node.getNext();

        if (previous != null)
            previous.setNext(next);

        if (next != null)
            next.setPrevious(previous);

        // LinkedList.remove(Object) finds the node with a linear scan.
        m_Entities.remove(node);
    }
}

/*
 * Holds the incision state of one world: settings from the world's context, a scope, an active
 * flag and the current inciser. Activate and Deactivate both clear the inciser, and UseInciser
 * only works while active, storing the inciser and refreshing the world. Draw paints the current
 * inciser, and the query methods forward to the world with this board's scope.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeIncisionSetting;
import allrun.drawing.geometrys.GemVector;

import android.graphics.Canvas;

/// 图元切割板
public class GeeIncisionBoard
{
    /// <summary>
    /// 所属世界
    /// </summary>
    private GeeWorld m_World;

    /// <summary>
    /// 切割设置
    /// </summary>
    private IGeeIncisionSetting m_Setting;

    /// <summary>
    /// 切割范围
    /// </summary>
    private GeeScope m_Scope = GeeScope.forValue(0);

    /// <summary>
    /// 是否启用
    /// </summary>
    private boolean m_Active;

    /// <summary>
    /// 当前切割器
    /// </summary>
    private GeeInciser m_Inciser;

    /// <summary>
    /// 所属世界
    /// </summary>
    public final GeeWorld getWorld()
    {
        return m_World;
    }

    /// <summary>
    /// 切割设置
    /// </summary>
    public final IGeeIncisionSetting getSetting()
    {
        return m_Setting;
    }

    /// <summary>
    /// 切割范围
    /// </summary>
    public final GeeScope getScope()
    {
        return m_Scope;
    }
    protected final void setScope(GeeScope value)
    {
        m_Scope = value;
    }

    /// <summary>
    /// 构造函数
    /// </summary>
    public GeeIncisionBoard(GeeWorld world)
    {
        m_World = world;
        m_Setting = m_World.getContext().getIncisionSetting();
        // Replaces the field's forValue(0) default, so a new board covers all by default.
        m_Scope = GeeScope.All;

        m_Active = false;
        m_Inciser = null;
    }

    /// <summary>
    /// 启用切割板
    /// </summary>
    public final void Activate()
    {
        // Clearing the inciser means a reactivated board starts with nothing drawn until
        // UseInciser is called.
        m_Inciser = null;
        m_Active = true;
    }

    /// <summary>
    /// 停用切割板
    /// </summary>
    public final void Deactivate()
    {
        m_Inciser = null;
        m_Active = false;
    }

    /// <summary>
    /// 刷新切割板
    /// </summary>
    public final void Update()
    {
        // An inactive board never triggers a world refresh.
        if(m_Active)
            m_World.Update();
    }

    /// <summary>
    /// 启用切割器
    /// </summary>
    public final void UseInciser(GeeInciser inciser)
    {
        // Calling before Activate, or after Deactivate, throws GeeException with the out-of-use
        // message.
        if(!m_Active)
            throw new GeeException(GeeErrorInfo.INCISION_BOARD_OUTOF_USE);
        m_Inciser = inciser;
        m_World.Update();
    }

    /// <summary>
    /// 绘制当前切割器
    /// </summary>
    public final void Draw(Canvas graphics)
    {
        if(m_Inciser != null)
        {
            m_Inciser.Draw(graphics);
        }
    }

    /// <summary>
    /// 获取图元连接件(快速模式)
    /// </summary>
    public final GeeConnexions GetConnexions(GemVector p, GemVector q)
    {
        // The board's scope limits which entities the world considers.
        return m_World.GetConnexions(p, q, m_Scope);
    }

    /// <summary>
    /// 获取切割报告(细致模式)
    /// </summary>
    public final GeeIncisionReport GetIncisionReport(GemVector p, GemVector q, int distance)
    {
        return m_World.GetIncisionReport(p, q, distance, m_Scope);
    }
}

package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeIncisionSetting;

import android.graphics.Canvas;

/// 抽象类: 图元切割器
public abstract class GeeInciser
{
    /// <summary>
    /// 归属切割板
    /// </summary>
    private GeeIncisionBoard m_Board;

    /// <summary>
    /// 条件设置
    /// </summary>
    private IGeeIncisionSetting m_Setting;


    /// <summary>
    /// 受保护的构造函数
    /// </summary>
    protected
    GeeInciser(GeeIncisionBoard board)
    {
        // Rejecting null here means m_Board is never null afterwards.
        if(board == null)
            throw new GeeException(GeeErrorInfo.INCISION_BOARD_IS_NULL);

        m_Board = board;
        // The setting is read once at construction.
        m_Setting = m_Board.getSetting();
    }

    /// <summary>
    /// 归属切割板
    /// </summary>
    protected final GeeIncisionBoard getBoard()
    {
        return m_Board;
    }

    /// <summary>
    /// 条件设置
    /// </summary>
    protected final IGeeIncisionSetting getSetting()
    {
        return m_Setting;
    }

    /// <summary>
    /// 绘制图元
    /// </summary>
    public abstract void Draw(Canvas graphics);

    /// <summary>
    /// 细化切割
    /// </summary>
    public abstract GeeIncisionReport Refine(int scheme);

    /// <summary>
    /// 刷新切割板
    /// </summary>
    protected final void Update()
    {
        // Redraws nothing while the board is inactive.
        m_Board.Update();
    }

    /// <summary>
    /// 启用切割器
    /// </summary>
    public final void Use()
    {
        // Throws GeeException if the board has not been activated.
        m_Board.UseInciser(this);
    }
}

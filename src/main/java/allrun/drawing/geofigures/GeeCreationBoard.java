/*
 * Tracks which creator is current for a world and whether creation is active. Activate and
 * Deactivate both clear the current creator. UseCreateur throws unless the board is active;
 * otherwise it stores the creator and refreshes the world. Update refreshes only while active, and
 * Draw paints the current creator, if there is one.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeCreateurSetting;
import allrun.drawing.geometrys.GemGridSchema;

import android.graphics.Canvas;

public class GeeCreationBoard
{
    /**
     * The world and its context must be non-null. The schema and setting are read once here, so
     * replacing them on the context later is not seen by this board.
     */
    public GeeCreationBoard(GeeWorld world)
    {
        m_World = world;
        m_Schema = world.getContext().getGridSchema();
        m_Setting = world.getContext().getCreateurSetting();
        m_Active = false;
        m_GridVisibility = true;

        m_Createur = null;
    }

    public final GeeWorld getWorld()
    {
        return m_World;
    }
    private GeeWorld m_World;

    public final GemGridSchema getSchema()
    {
        return m_Schema;
    }
    private GemGridSchema m_Schema;

    public final IGeeCreateurSetting getSetting()
    {
        return m_Setting;
    }
    private IGeeCreateurSetting m_Setting;

    private boolean m_Active;

    public boolean getGridVisibility()
    {
        return m_GridVisibility;
    }
    protected void setGridVisibility(boolean value)
    {
        m_GridVisibility = value;
    }
    private boolean m_GridVisibility;

    private GeeCreateur m_Createur;

    public final void Activate()
    {
        m_Createur = null;
        m_Active = true;
    }

    public final void Deactivate()
    {
        m_Createur = null;
        m_Active = false;
    }

    public final void Update()
    {
        if (m_Active)
        {
            m_World.Update();
        }
    }

    public final  void UseCreateur(GeeCreateur createur)
    {
        if (!m_Active)
        {
            throw new GeeException("图元设计板已停用");
        }

        m_Createur = createur;
        m_World.Update();
    }

    public final void Draw(Canvas g)
    {
        if (null != m_Createur)
        {
            m_Createur.Draw(g);
        }
    }
}

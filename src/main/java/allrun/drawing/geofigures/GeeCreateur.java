/*
 * Base for interactive figure creators bound to one creation board. It caches the board's grid
 * schema and creator setting when constructed. Use makes it the board's current creator, Update
 * asks the board to refresh, and ApproachGridPoint snaps a point through the schema. Subclasses
 * supply Draw, which the board calls for whichever creator is current.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeCreateurSetting;
import allrun.drawing.geometrys.GemGridSchema;
import allrun.drawing.geometrys.GemVector;

import android.graphics.Canvas;

public abstract class GeeCreateur
{
    protected GeeCreateur(GeeCreationBoard board)
    {
        if (null == board)
        {
            throw new GeeException("图元设计板为空引用");
        }

        m_Board = board;
        m_Schema = board.getSchema();
        m_Setting = board.getSetting();
    }

    protected final GeeCreationBoard getBoard()
    {
        return m_Board;
    }
    private GeeCreationBoard m_Board;

    protected final GemGridSchema getSchema()
    {
        return m_Schema;
    }
    private GemGridSchema m_Schema;

    protected final IGeeCreateurSetting getSetting()
    {
        return m_Setting;
    }
    private IGeeCreateurSetting m_Setting;

    public abstract void Draw(Canvas g);

    protected final void Update()
    {
        m_Board.Update();
    }

    public final GemVector ApproachGridPoint(double x, double y)
    {
        return m_Schema.ApproachGridPoint(x, y);
    }

    public final void Use()
    {
        m_Board.UseCreateur(this);
    }
}

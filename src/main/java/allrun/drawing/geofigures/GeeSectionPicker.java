/*
 * Adapts a sectioner to the picker interface by forwarding each hook, namely hit test, move start,
 * move, move end and drawing, to the one sectioner given at construction. All dragging behaviour
 * and its result status therefore come from the sectioner.
 */
package allrun.drawing.geofigures;

import android.graphics.Canvas;

public class GeeSectionPicker extends GeePicker
{
	private GeeSectioner m_Sectioner;

	// *****************************************************************************

	/// <summary> 构造器 </summary>
	public GeeSectionPicker(GeeEntitySteerer steerer, GeeSectioner sectioner){
		super(GeePickerCategory.Section, steerer);

		m_Sectioner = sectioner;
	}

	// *****************************************************************************

	public final GeeSectioner getSectioner(){
		return m_Sectioner;
	}

	// *****************************************************************************

	@Override
	protected boolean Touchable(double planeX, double planeY){
		return m_Sectioner.Touchable(planeX, planeY);
	}

	// *****************************************************************************

	@Override
	protected void MovingBefore(double planeX, double planeY){
		// Goes through MoveBegin, and MoveEnd below, rather than the protected hooks, so the
		// sectioner's moving flag is raised for the drag and cleared afterwards.
		m_Sectioner.MoveBegin(planeX, planeY);
	}

	// *****************************************************************************

	@Override
	protected GeeMoveStatus Moving(double planeX, double planeY){
		return m_Sectioner.Move(planeX, planeY);
	}

	// *****************************************************************************

	@Override
	protected void MovingAfter(){
		m_Sectioner.MoveEnd();
	}

	// *****************************************************************************

	@Override
	public void Draw(Canvas canva){
		m_Sectioner.Draw(canva);
	}
}

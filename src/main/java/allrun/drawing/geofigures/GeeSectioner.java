/*
 * Base for section handles that wraps subclass hooks in package-level entry points and tracks
 * whether a drag is under way. MoveBegin runs MovingBefore and then sets the flag, MoveEnd runs
 * MovingAfter and then clears it, and Move only forwards to Moving without checking or changing
 * the flag. Callers are expected to bracket Move calls with MoveBegin and MoveEnd for IsMoving to
 * be meaningful.
 */
package allrun.drawing.geofigures;

import android.graphics.Canvas;

public abstract class GeeSectioner
{
	private boolean m_IsMoving;

	// *****************************************************************************

	protected GeeSectioner(){
		m_IsMoving = false;
	}

	// *****************************************************************************

	/// <summary> 正在移动 </summary>
	protected boolean IsMoving(){
		return m_IsMoving;
	}

	// *****************************************************************************

	protected abstract boolean Touchable(double planeX, double planeY);

	/// <summary> SECTION - 触及抽线器 </summary>
	boolean TouchSectioner(double planeX, double planeY){
		return Touchable(planeX, planeY);
	}

	// *****************************************************************************

	protected abstract void MovingBefore(double planeX, double planeY);

	/// <summary> SECTION - 移动开始 </summary>
	void MoveBegin(double planeX, double planeY){
		MovingBefore(planeX, planeY);
		// Set after the hook, so MovingBefore still sees IsMoving as false.
		m_IsMoving = true;
	}

	// *****************************************************************************

	protected abstract GeeMoveStatus Moving(double planeX, double planeY);

	/// <summary> SECTION - 移动进行中 </summary>
	GeeMoveStatus Move(double planeX, double planeY){
		return Moving(planeX, planeY);
	}

	// *****************************************************************************

	protected abstract void MovingAfter();

	/// <summary> SECTION - 移动结束 </summary>
	void MoveEnd(){
		MovingAfter();
		// Cleared after the hook, so MovingAfter still sees IsMoving as true.
		m_IsMoving = false;
	}

	// *****************************************************************************

	public abstract void Draw(Canvas canva);
}

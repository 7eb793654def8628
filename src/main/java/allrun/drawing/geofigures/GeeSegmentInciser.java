/*
 * Tracks a cutting segment from a fixed start point to an end that follows the pointer. Each Move
 * sets or updates the end, asks the board for the connexions between start and end, and calls
 * Update. Draw and Refine do nothing useful until the first Move has created the end point.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

import android.graphics.Canvas;

public class GeeSegmentInciser extends GeeInciser
{
	private GemVertex m_Start;
	private GemVertex m_End;
	private GeeConnexions m_Connexions;

	// *****************************************************************************

	public GeeSegmentInciser(GeeIncisionBoard board, double planeX, double planeY) {
		super(board);

		m_Start = new GemVertex(planeX, planeY);
		// The end stays null until the first Move, which is what Draw and Refine test for.
		m_End = null;
		m_Connexions = null;
	}

	// *****************************************************************************

	@Override
	public void Draw(Canvas canva){
		if (m_End != null)
		{
			GemVector sVec = m_Start.getVector();
			GemVector eVec = m_End.getVector();

			canva.drawLine(sVec.getFloatX(), sVec.getFloatY(), eVec.getFloatX(), eVec.getFloatY(), super.getSetting().getOrdinaryPen());

			// Connexions are drawn with integer coordinates, unlike the segment itself, which uses
			// floats.
			if (m_Connexions != null)
				for (GeeConnexion connexion : m_Connexions)
				{
					sVec = connexion.getStart();
					eVec = connexion.getEnd();

					canva.drawLine(sVec.getIntX(), sVec.getIntY(), eVec.getIntX(), eVec.getIntY(), super.getSetting().getConnexionPen());
				}
		}
	}

	// *****************************************************************************

	@Override
	public GeeIncisionReport Refine(int span){
		// Before any Move there is no segment, so an empty report is returned instead of querying
		// the board.
		return (m_End == null) ? new GeeIncisionReport() : super.getBoard().GetIncisionReport(m_Start.getVector(), m_End.getVector(), span);
	}

	// *****************************************************************************

	public final void Move(double planeX, double planeY){
		if (m_End == null)
			m_End = new GemVertex(planeX, planeY);
		else
			m_End.MoveTo(planeX, planeY);

		// Connexions are recomputed on every move, so they always match the current end point.
		m_Connexions = super.getBoard().GetConnexions(m_Start.getVector(), m_End.getVector());

		Update();
	}
}

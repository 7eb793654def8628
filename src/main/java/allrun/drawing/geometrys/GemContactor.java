/*
 * Holds the GemVector reference it is given, without copying it, and reports itself visible in
 * every case.
 */
package allrun.drawing.geometrys;

	public class GemContactor 
	{
		private GemVector m_Vector;
		
		public GemContactor(GemVector vector)
		{
			this.m_Vector = vector;
		}
		
		public boolean getVisible()
		{
			return true;
		}
		
		public final GemVector getVector()
		{
			return this.m_Vector;
		}
	}

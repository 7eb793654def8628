/*
 * Caches the geometry of one segment between two vertices for the dock matcher: its axis-aligned
 * extents, midpoint, length and azimuth. The constructor fills every value through Revise. Revise
 * has to run again after the vertices move, because the results are plain fields.
 */
package allrun.drawing.geofigure.accessory;

import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

public class GeeDockBarge
{
	public GemVertex Vertex1 = null;
	public GemVertex Vertex2 = null;
	public GemVector Vector1 = null;
	public GemVector Vector2 = null;

	public double Left = 0d;
	public double Top = 0d;
	public double Right = 0d;
	public double Bottom = 0d;
	public double CentreX = 0d;
	public double CentreY = 0d;

	public double Distance = 0d;
	public double Azimuth = 0d;

	public GeeDockBarge(GemVertex vertex1, GemVertex vertex2)
	{
		this.Vertex1 = vertex1;
		this.Vertex2 = vertex2;

		this.Vector1 = vertex1.getVector();
		this.Vector2 = vertex2.getVector();

		this.Revise();
	}

	/**
	 * Extents are ordered whatever the vertex order, so Left <= Right and Top <= Bottom; for
	 * example, x values 8 and 3 give Left 3 and Right 8.
	 */
	public final void Revise()
	{
		GemVector vector1 = this.Vertex1.getVector();
		GemVector vector2 = this.Vertex2.getVector();

		if (vector1.getX() <= vector2.getX())
		{
			this.Left = vector1.getX();
			this.Right = vector2.getX();
		}
		else
		{
			this.Left = vector2.getX();
			this.Right = vector1.getX();
		}

		if (vector1.getY() <= vector2.getY())
		{
			this.Top = vector1.getY();
			this.Bottom = vector2.getY();
		}
		else
		{
			this.Top = vector2.getY();
			this.Bottom = vector1.getY();
		}

		// The midpoint, length and azimuth come from Vector1 and Vector2, which the constructor
		// stored, while the extents above read the vertices' vectors afresh.
		this.CentreX = (this.Vector1.getX() + this.Vector2.getX()) / 2d;
		this.CentreY = (this.Vector1.getY() + this.Vector2.getY()) / 2d;

		this.Distance = this.Vector1.Distance(this.Vector2);
		this.Azimuth = GemMath.GetAzimuthAngle(this.Vector1.getX(), this.Vector1.getY(), this.Vector2.getX(), this.Vector2.getY());
	}
}

/*
 * Keeps an axis-aligned rectangle as left, top, width and height, plus right and bottom derived
 * from them. Every constructor and mutator recomputes the derived pair after changing the others,
 * so right always equals left + width and bottom always equals top + height.
 */
package allrun.drawing.geometrys;

	public class GemBoundary 
	{
		private double m_Left;
		private double m_Top;
		private double m_Width;
		private double m_Height;
		
		/**
		 * Derived edges: they have no setters and are only recomputed, except in Reflate, which
		 * moves them directly and derives width and height from them.
		 */
		private double m_Right;
		private double m_Bottom;
		
		public GemBoundary()
		{
			this.m_Left = 0.0;
			this.m_Top = 0.0;
			this.m_Width = 0.0;
			this.m_Height = 0.0;
			
			this.m_Right = 0.0;
			this.m_Bottom = 0.0;
		}
		
		public GemBoundary(double left,double top,double width,double height)
		{
			this.m_Left = left;
			this.m_Top = top;
			this.m_Width = width;
			this.m_Height = height;
			
			this.m_Right = this.m_Left + this.m_Width;
			this.m_Bottom = this.m_Top + this.m_Height;
		}
		
		public final double getLeft()
		{
			return this.m_Left;
		}
		/**
		 * Moves the rectangle instead of stretching it: width is kept and right shifts by the same
		 * amount.
		 */
		public final void setLeft(double value)
		{
			this.m_Left = value;
			this.m_Right = this.m_Left + this.m_Width;
		}
		
		public final double getTop()
		{
			return this.m_Top;
		}
		public final void setTop(double value)
		{
			this.m_Top = value;
			this.m_Bottom = this.m_Top + this.m_Height;
		}
		
		public final double getRight()
		{
			return this.m_Right;
		}
		
		public final double getBottom()
		{
			return this.m_Bottom;
		}
		
		public final double getWidth()
		{
			return this.m_Width;
		}
		public final void setWidth(double value)
		{
			this.m_Width = value;
			this.m_Right = this.m_Left + this.m_Width;
		}
		
		public final double getHeight()
		{
			return this.m_Height;
		}
		public final void setHeight(double value)
		{
			this.m_Height = value;
			this.m_Bottom = this.m_Top + this.m_Height;
		}
		
		public final void	Revise(double left, double top, double width, double height)
		{
			this.m_Left = left;
			this.m_Top = top;
			this.m_Width = width;
			this.m_Height = height;
			
			this.m_Right = this.m_Left + this.m_Width;
			this.m_Bottom = this.m_Top + this.m_Height;
		}
		
		/**
		 * Grows each side by the given amount, so the size grows by twice that: left 10 and width
		 * 30 with Inflate(5, 0) give left 5, width 40, right 45. Negative values shrink it.
		 */
		public final void	Inflate(double width,double height)
		{
			this.m_Left -= width;
			this.m_Top -= height;
			this.m_Width += width * 2.0;
			this.m_Height += height * 2.0;
			
			this.m_Right = this.m_Left + this.m_Width;
			this.m_Bottom = this.m_Top + this.m_Height;
		}
		
		/**
		 * Shifts each edge by its own offset and derives the size from the result: left 10 and
		 * right 40 with Reflate(2, 0, -3, 0) give left 12, right 37, width 25.
		 */
		public final void	Reflate(double left,double top,double right,double bottom)
		{
			this.m_Left += left;
			this.m_Top += top;
			this.m_Right += right;
			this.m_Bottom += bottom;
			
			this.m_Width = this.m_Right - this.m_Left;
			this.m_Height = this.m_Bottom - this.m_Top;
		}
	}

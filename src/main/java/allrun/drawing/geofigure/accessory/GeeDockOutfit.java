/*
 * Snaps one figure onto another. The constructor builds a matcher from the settings and passes it
 * to the figure's Barge. Probe resets the matcher and walks the world so that the other entities
 * offer berths. Draw and Dock act only while a match from Probe is held.
 */
package allrun.drawing.geofigure.accessory;

import allrun.drawing.geofigure.configset.IGeeDockSetting;
import allrun.drawing.geofigures.GeeAccessory;
import allrun.drawing.geofigures.GeeEntity;
import allrun.drawing.geofigures.GeeException;
import allrun.drawing.geofigures.GeeWorld;
import allrun.drawing.geofigures.IGeeTraverser;
import allrun.drawing.geometrys.GemMath;
import allrun.drawing.geometrys.GemVector;

import android.graphics.Canvas;
import android.graphics.RectF;

public class GeeDockOutfit extends GeeAccessory implements IGeeTraverser
{
	private GeeEntity m_Entity;

	private IGeeDockSetting m_Setting;

	private GeeDockMatcher m_Matcher;

	@Override
	public void Draw(Canvas graphics)
	{
		// Connector lines join the paired endpoints, and a circle marks each berth endpoint,
		// filled before it is outlined; radius 5 gives a 10 by 10 box centred on the point.
		if (m_Matcher.getIsMatched())
		{
			int radius = m_Setting.getRadius();
			int diameter = radius * 2;

			GemVector berthStart = m_Matcher.getBerthStart().getVector();
			GemVector berthEnd = m_Matcher.getBerthEnd().getVector();

			GemVector bargeStart = m_Matcher.getBargeStart().getVector();
			GemVector bargeEnd = m_Matcher.getBargeEnd().getVector();

			graphics.drawLine(berthStart.getFloatX(), berthStart.getFloatY(), bargeStart.getFloatX(), bargeStart.getFloatY(), m_Setting
					.getLinePen());

			graphics.drawLine(berthEnd.getFloatX(), berthEnd.getFloatY(), bargeEnd.getFloatX(), bargeEnd.getFloatY(), m_Setting.getLinePen());

			float left = berthStart.getFloatX() - radius;
			float top = berthStart.getFloatY() - radius;
			
			graphics.drawOval(new RectF(left, top, left + diameter, top + diameter), m_Setting.getStartBrush());

			graphics.drawOval(new RectF(left, top, left + diameter, top + diameter), m_Setting.getLinePen());

			left = berthEnd.getFloatX() - radius;
			top = berthEnd.getFloatY() - radius;
			
			graphics.drawOval(new RectF(left, top, left + diameter, top + diameter), m_Setting.getEndBrush());

			graphics.drawOval(new RectF(left, top, left + diameter, top + diameter), m_Setting.getLinePen());
		}
	}

	@Override
	public final boolean OnTraverse(GeeEntity entity, Object tag)
	{
		// The docking figure is skipped so that it never matches its own segments.
		if (entity != m_Entity)
		{
			entity.Berth(m_Matcher);
		}

		return true;
	}

	public GeeDockOutfit(GeeWorld world, GeeEntity entity, IGeeDockSetting setting)
	{
		super(world);

		if (entity == null)
		{
			throw new GeeException("图元为空引用");
		}

		if (setting == null)
		{
			throw new GeeException("对接配置参数为空引用");
		}

		m_Entity = entity;
		m_Setting = setting;

		m_Matcher = new GeeDockMatcher(setting.getMaxDifference(), GemMath.AngleToRadian(setting.getMaxAngle()), setting.getMaxInterval());

		m_Entity.Barge(m_Matcher);
	}

	public final boolean Probe()
	{
		boolean result = false;

		// With no barges there is nothing to compare, so the world is not walked.
		if (!m_Matcher.getIsEmpty())
		{
			m_Matcher.ReviseBarge();

			this.getWorld().Traverse(false, this, null);

			result = m_Matcher.getIsMatched();
		}

		return result;
	}

	public final boolean Dock()
	{
		if (m_Matcher.getIsMatched())
		{
			double radian = m_Matcher.getDockRadian();

			GemVector anchor = m_Matcher.getBargeStart().getVector();

			GemVector joint = m_Matcher.getBerthStart().getVector();

			// Rotating about the barge start leaves that point fixed, so the later offset still
			// moves it exactly onto the berth start.
			if (m_Matcher.getDockRadian() != 0)
			{
				m_Entity.Rotate(anchor.getX(), anchor.getY(), radian);
			}

			m_Entity.Translate(joint.getX() - anchor.getX(), joint.getY() - anchor.getY());

			m_Entity.Invalidate();
		}

		return false;
	}
}

/*
 * Holds grid layout settings: four margins that default to 0 and horizontal and vertical gaps that
 * default to 30. Setters reject negative margins and gaps below 1 with GemException. The map
 * constructor reads all six integers and wraps any runtime failure the same way. Copy goes through
 * the protected copy constructor, and Export writes the same six keys the map constructor reads,
 * so a format survives a trip through JSON.
 */
package allrun.drawing.geometrys;

public class GemGridFormat {

	/** 左边距在JSON结构上的键字符串 */
	private static final String KEY_LEFTMARGIN = "leftmargin";

	/** 上边距在JSON结构上的键字符串 */
	private static final String KEY_TOPMARGIN = "topmargin";

	/** 右边距在JSON结构上的键字符串 */
	private static final String KEY_RIGHTMARGIN = "rightmargin";

	/** 下边距在JSON结构上的键字符串 */
	private static final String KEY_BOTTOMMARGIN = "bottommargin";

	/** 水平间距在JSON结构上的键字符串 */
	private static final String KEY_HORIZONTALGAP = "horizontalgap";

	/** 垂直间距在JSON结构上的键字符串 */
	private static final String KEY_VERTICALGAP = "verticalgap";

	////////////////////////////////////////////////////////////////////////////////////
	// 物理变量

	/** 左边距（默认0） */
	private int m_LeftMargin = 0;

	/** 上边距（默认0） */
	private int m_TopMargin = 0;

	/** 右边距（默认0） */
	private int m_RightMargin = 0;

	/** 下边距（默认0） */
	private int m_BottomMargin = 0;

	/** 水平间距（默认30） */
	private int m_HorizontalGap = 30;

	/** 垂直间距（默认30） */
	private int m_VerticalGap = 30;

	////////////////////////////////////////////////////////////////////////////////////
	// 逻辑属性

	/** 构造器 */
	public GemGridFormat() {

	}

	/** 构造器 */
	protected GemGridFormat(GemGridFormat reference) {
		// Reads the six values through the getters, so the new object holds equal ints and keeps
		// no link to reference.
		m_LeftMargin = reference.getLeftMargin();
		m_TopMargin = reference.getTopMargin();
		m_RightMargin = reference.getRightMargin();
		m_BottomMargin = reference.getBottomMargin();
		m_HorizontalGap = reference.getHorizontalGap();
		m_VerticalGap = reference.getVerticalGap();
	}

	/** 构造器 */
	public GemGridFormat(IGemJsonMap map) {

		try {
			// If any read throws, it is rewrapped as GemException and the constructor does not
			// finish, so the caller never receives a half-read format.
			m_LeftMargin = map.GetInteger(KEY_LEFTMARGIN);
			m_TopMargin = map.GetInteger(KEY_TOPMARGIN);
			m_RightMargin = map.GetInteger(KEY_RIGHTMARGIN);
			m_BottomMargin = map.GetInteger(KEY_BOTTOMMARGIN);
			m_HorizontalGap = map.GetInteger(KEY_HORIZONTALGAP);
			m_VerticalGap = map.GetInteger(KEY_VERTICALGAP);
		} catch (RuntimeException e) {
			throw new GemException(e);
		}
	}

	/** 左边距 */
	public final int getLeftMargin() {
		return m_LeftMargin;
	}

	/** 左边距 */
	public final void setLeftMargin(int leftMargin) {
		// Zero is a valid margin. Only negative values throw, and the field keeps its old value
		// when they do.
		if (leftMargin < 0)
			throw new GemException(GemErrorInfo.GRID_MARGIN_OUTOF_RANGE);

		m_LeftMargin = leftMargin;
	}

	/** 上边距 */
	public final int getTopMargin() {
		return m_TopMargin;
	}

	/** 上边距 */
	public final void setTopMargin(int topMargin) {
		if (topMargin < 0)
			throw new GemException(GemErrorInfo.GRID_MARGIN_OUTOF_RANGE);

		m_TopMargin = topMargin;
	}

	/** 右边距 */
	public final int getRightMargin() {
		return m_RightMargin;
	}

	/** 右边距 */
	public final void setRightMargin(int rightMargin) {
		if (rightMargin < 0)
			throw new GemException(GemErrorInfo.GRID_MARGIN_OUTOF_RANGE);

		m_RightMargin = rightMargin;
	}

	/** 下边距 */
	public final int getBottomMargin() {
		return m_BottomMargin;
	}

	/** 下边距 */
	public final void setBottomMargin(int bottomMargin) {
		if (bottomMargin < 0)
			throw new GemException(GemErrorInfo.GRID_MARGIN_OUTOF_RANGE);

		m_BottomMargin = bottomMargin;
	}

	/** 水平间距 */
	public final int getHorizontalGap() {
		return m_HorizontalGap;
	}

	/** 水平间距 */
	public final void setHorizontalGap(int horizontalGap) {
		// Gaps must be at least 1, whereas margins allow 0. A gap of 0 throws GRID_GAP_OUTOF_RANGE
		// and keeps the old gap.
		if (horizontalGap < 1) {
			throw new GemException(GemErrorInfo.GRID_GAP_OUTOF_RANGE);
		}

		m_HorizontalGap = horizontalGap;
	}

	/** 垂直间距 */
	public final int getVerticalGap() {
		return m_VerticalGap;
	}

	/** 垂直间距 */
	public final void setVerticalGap(int verticalGap) {
		if (verticalGap < 1) {
			throw new GemException(GemErrorInfo.GRID_GAP_OUTOF_RANGE);
		}

		m_VerticalGap = verticalGap;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 公共方法

	/** 复制 */
	public final GemGridFormat Copy() {
		// The fields are plain ints, so later setters on either object do not affect the other.
		return new GemGridFormat(this);
	}

	/**
	 * 设置边距规范
	 *
	 * @param leftMargin   左边距
	 * @param topMargin    上边距
	 * @param rightMargin  右边距
	 * @param bottomMargin 下边距
	 */
	public final void SetMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		// All four values are checked before any is stored, so one negative value leaves every
		// margin as it was: (5, 5, −1, 5) changes nothing.
		if (leftMargin < 0 || topMargin < 0 || rightMargin < 0 || bottomMargin < 0) {
			throw new GemException(GemErrorInfo.GRID_MARGIN_OUTOF_RANGE);
		}

		m_LeftMargin = leftMargin;
		m_TopMargin = topMargin;
		m_RightMargin = rightMargin;
		m_BottomMargin = bottomMargin;
	}

	/**
	 * 设置边距规范
	 *
	 * @param margin 统一边距
	 */
	public final void SetMargin(int margin) {
		// Sets one value on all four sides, under the same non-negative rule.
		if (margin < 0) {
			throw new GemException(GemErrorInfo.GRID_MARGIN_OUTOF_RANGE);
		}

		m_LeftMargin = margin;
		m_TopMargin = margin;
		m_RightMargin = margin;
		m_BottomMargin = margin;
	}

	/** 导出网格规范到JSON结构 */
	public final void Export(IGemJsonMap map) {
		// Writes the keys the map constructor reads, so Export followed by new GemGridFormat(map)
		// reproduces these six values.
		map.SetInteger(KEY_LEFTMARGIN, m_LeftMargin);
		map.SetInteger(KEY_TOPMARGIN, m_TopMargin);
		map.SetInteger(KEY_RIGHTMARGIN, m_RightMargin);
		map.SetInteger(KEY_BOTTOMMARGIN, m_BottomMargin);
		map.SetInteger(KEY_HORIZONTALGAP, m_HorizontalGap);
		map.SetInteger(KEY_VERTICALGAP, m_VerticalGap);
	}
}

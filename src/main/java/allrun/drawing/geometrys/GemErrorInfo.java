package allrun.drawing.geometrys;

/** 绘图代数错误信息集 */
public class GemErrorInfo {

	/** 绘制区太小的错误信息 */
	public static final String PLOT_AREA_TOO_SMALL = "绘制区太小";

	/** 高度超出范围的错误信息 */
	public static final String HEIGHT_OUTOF_RANGE = "高度超出范围";

	/** 宽度超出范围的错误信息 */
	public static final String WIDTH_OUTOF_RANGE = "宽度超出范围";

	/** 网格边距超出范围的错误信息 */
	public static final String GRID_MARGIN_OUTOF_RANGE = "网格边距超出范围";

	/** 网格间距超出范围的错误信息 */
	public static final String GRID_GAP_OUTOF_RANGE = "网格间距超出范围";

	/** 横轴格线槽超出范围的错误信息 */
	public static final String GRID_HORIZSLOT_OUTOF_RANGE = "横轴格线槽超出范围";

	/** 纵轴格线槽超出范围的错误信息 */
	public static final String GRID_VERTISLOT_OUTOF_RANGE = "纵轴格线槽超出范围";

	/** 无效序号的错误信息 */
	public static final String SERIALNO_IS_INVALID = "无效序号";

	/** 向量数组为空引用的错误信息 */
	public static final String VECTOR_ARRAY_IS_NULL = "向量数组为空引用";

	/** 向量集合为空引用的错误信息 */
	public static final String VECTOR_SET_IS_NULL = "向量集合为空引用";

	/** 顶点集合为空引用的错误信息 */
	public static final String VERTEX_SET_IS_NULL = "顶点集合为空引用";

	/** 顶点集合是只读的的错误信息 */
	public static final String VERTEXES_IS_READONLY = "顶点集合是只读的";

	/** 顶点数组为空引用的错误信息 */
	public static final String VERTEX_ARRAY_IS_NULL = "顶点数组为空引用";

	/** 顶点为空引用的错误信息 */
	public static final String VERTEX_IS_NULL = "顶点为空引用";

	/** 顶点是只读的的错误信息 */
	public static final String VERTEX_IS_READONLY = "顶点是只读的";

	/** 端点为空引用的错误信息 */
	public static final String ENDPOINT_IS_NULL = "端点为空引用";

	/** 端点已存在的错误信息 */
	public static final String ENDPOINT_ALREADY_EXISTS = "端点已存在";

	/** 向量为空引用的错误信息 */
	public static final String VECTOR_IS_NULL = "向量为空引用";

	/** 仿射变换矩阵为空引用的错误信息 */
	public static final String MARTIX_IS_NULL = "仿射变换矩阵为空引用";

	/** 交点为空引用的错误信息 */
	public static final String INTERSECTION_IS_NULL = "交点为空引用";

	/** 索引超出范围的错误信息 */
	public static final String INDEX_OUTOF_RANGE = "索引超出范围";	
	
	/** 几何形状为空引用的错误信息 */
	public static final String SHAPE_IS_NULL = "几何形状为空引用";	
	
	/** 网格规范为空引用的错误信息 */
	public static final String GRID_FORMAT_IS_NULL = "网格规范为空引用";	
}

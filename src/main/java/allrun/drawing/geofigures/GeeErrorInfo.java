package allrun.drawing.geofigures;

/// 错误信息
public class GeeErrorInfo
{
    /// <summary>
    /// 配置信息为空引用
    /// </summary>
    public static final String CONFIG_IS_NULL = "配置信息为空引用";

    /// <summary>
    /// 几何世界为空引用
    /// </summary>
    public static final String WORLD_IS_NULL = "几何世界为空引用";

    /// <summary>
    /// 图元扩展器为空引用
    /// </summary>
    public static final String EEXTENDER_IS_NULL = "图元扩展器为空引用";

    /// <summary>
    /// 图元配置参数为空引用
    /// </summary>
    public static final String ENTITY_SETTING_IS_NULL = "图元配置参数为空引用";

    /// <summary>
    /// 对接配置参数为空引用
    /// </summary>
    public static final String DOCK_SETTING_IS_NULL = "对接配置参数为空引用";

    /// <summary>
    /// 图元加工器为空引用
    /// </summary>
    public static final String PRODUCER_IS_NULL = "图元加工器为空引用";

    /// <summary>
    /// 图元已存在
    /// </summary>
    public static final String ENTITY_ALREADY_EXISTS = "图元已存在";

    /// <summary>
    /// 图元为空引用
    /// </summary>
    public static final String ENTITY_IS_NULL = "图元为空引用";

    /// <summary>
    /// 遍历处理器为空引用
    /// </summary>
    public static final String TRAVERSER_IS_NULL = "遍历处理器为空引用";

    /// <summary>
    /// 图元设计板为空引用
    /// </summary>
    public static final String CREATION_BOARD_IS_NULL = "图元设计板为空引用";

    /// <summary>
    /// 图元设计板已停用
    /// </summary>
    public static final String CREATION_BOARD_OUTOF_USE = "图元设计板已停用";

    /// <summary>
    /// 图元切割板为空引用
    /// </summary>
    public static final String INCISION_BOARD_IS_NULL = "图元切割板为空引用";

    /// <summary>
    /// 图元切割板已停用
    /// </summary>
    public static final String INCISION_BOARD_OUTOF_USE = "图元切割板已停用";

    /// <summary>
    /// 设备呈现器为空引用
    /// </summary>
    public static final String PRESENTER_IS_NULL = "设备呈现器为空引用";
}

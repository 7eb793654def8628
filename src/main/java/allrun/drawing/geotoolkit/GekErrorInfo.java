/*
 * Holds fixed Chinese error message strings for an invalid threshold, division value, width,
 * height and padding.
 */
package allrun.drawing.geotoolkit;

public class GekErrorInfo {
    // 无效阈值
    public static final String THRESOLD_IS_INVALID = "无效阈值";
    // 无效分度值
    public static final String DIVISION_IS_INVALID = "无效分度值";
    // 无效宽度
    public static final String WIDTH_IS_INVALID = "无效宽度";
    // 无效高度
    public static final String HEIGHT_IS_INVALID = "无效高度";
    // 无效边距
    public static final String PADDING_IS_INVALID = "无效边距";
}

package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeCreateurSetting;
import allrun.drawing.geofigure.configset.IGeeGridSetting;
import allrun.drawing.geofigure.configset.IGeeIncisionSetting;
import allrun.drawing.geofigure.configset.IGeeSteererSetting;
import allrun.drawing.geometrys.GemGridSchema;

/**
 * 图元上下文接口
 */
public interface IGeeContext extends Cloneable {

    /**
     * 获取宽度
     */
    int getWidth();

    /**
     * 获取高度
     */
    int getHeight();
    /**
     * 取得画布背景色
     */
    int getBackColor();

    /**
     * 获取拾取阈值
     */
    int getPickThreshold();

    /**
     * 获取顶点步进器设置对象
     */
    IGeeSteererSetting getSteererSetting();

    /**
     * 获取栅格绘制尺设置对象
     */
    IGeeGridSetting getGridSetting();

    /**
     * 获取栅格样式
     */
    GemGridSchema getGridSchema();

    /**
     * 获取边缘切分板设置对象
     */
    IGeeIncisionSetting getIncisionSetting();

    /**
     * 获取图元创建器设置对象
     */
    IGeeCreateurSetting getCreateurSetting();

}

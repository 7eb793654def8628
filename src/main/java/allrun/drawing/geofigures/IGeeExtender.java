package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemShape;

/**
 * 图元扩展器接口
 */
public interface IGeeExtender {

    /**
     * 创建图元
     *
     * @param shape 形体
     */
    GeeEntity CreateEntity(GemShape shape);
}

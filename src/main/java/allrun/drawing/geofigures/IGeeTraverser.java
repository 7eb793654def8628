package allrun.drawing.geofigures;

/**
 * 图元遍历器接口
 */
public interface IGeeTraverser {

    /**
     * 处理图元
     *
     * @param entity 当前被处理的图元对象
     * @param tag    遍历用数据对象
     * @return 是否继续
     */
    boolean OnTraverse(GeeEntity entity, Object tag);
}

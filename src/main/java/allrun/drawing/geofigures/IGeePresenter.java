package allrun.drawing.geofigures;

import android.graphics.Canvas;

/**
 * 图元呈现器接口
 */
public interface IGeePresenter {

    /**
     * 呈现世界
     *
     * @param buffer 画布缓冲区对象
     */
    void Present(GeeCanvasBuffer buffer);

    /**
     * 呈现世界
     *
     * @param graph  画布对象
     * @param buffer 画布缓冲区对象
     */
    void Present(Canvas graph, GeeCanvasBuffer buffer);

    /**
     * 流逝时间(毫秒)
     */
    void Elapse(long milliseconds);
}

package allrun.drawing.geometry.datamodel;

import allrun.drawing.geometrys.GemException;
import allrun.drawing.geometrys.GemFlipMode;
import allrun.drawing.geometrys.GemVector;
import allrun.drawing.geometrys.GemVertex;

/// <summary>
/// 只读顶点
/// </summary>
public class ReadonlyVertex extends GemVertex
{
    /// <summary>
    /// 构造函数
    /// </summary>
    /// <param name="vertex">顶点</param>
    public ReadonlyVertex( GemVertex vertex )
    {
        // Takes the position and descriptor of the given vertex; a null vertex fails here with a
        // NullPointerException.
        super( vertex.getVector() ,vertex.getDescriptor() );
    }

    /// <summary>
    /// 是否只读
    /// </summary>
    public boolean getIsReadonly()
    {
        // Always true, so callers can test this before editing instead of catching the exceptions
        // below.
        return true;
    }

    /// <summary>
    /// 移动
    /// </summary>
    /// <param name="x">X</param>
    /// <param name="y">Y</param>
    public  void MoveTo( double x, double y )
    {
        // Every mutator in this class throws instead of changing anything, so the vertex keeps the
        // position it was built with.
        throw new GemException( "顶点是只读的" );

    }

    /// <summary>
    /// 移动
    /// </summary>
    /// <param name="vector">矢量</param>
    public  void MoveTo( GemVector vector )
    {
        throw new GemException( "顶点是只读的" );
    }

    /// <summary>
    /// 旋转
    /// </summary>
    /// <param name="x">旋转点X</param>
    /// <param name="y">旋转点Y</param>
    /// <param name="radian">旋转弧度</param>
    public  void Rotate( double x, double y, double radian )
    {
        throw new GemException( "顶点是只读的" );
    }

    /// <summary>
    /// 平移
    /// </summary>
    /// <param name="x">距离X</param>
    /// <param name="y">距离Y</param>
    public  void Translate( double x, double y )
    {
        throw new GemException( "顶点是只读的" );
    }

    /// <summary>
    /// 翻转
    /// </summary>
    /// <param name="mode">翻转模式</param>
    /// <param name="distance">翻转基准线</param>
    public   void Flip( GemFlipMode mode, double distance )
    {
        throw new GemException( "顶点是只读的" );

    }

    /// <summary>
    /// 翻转
    /// </summary>
    /// <param name="x">翻转点X</param>
    /// <param name="y">翻转点Y</param>
    /// <param name="mode">翻转模式</param>
    public  void Flip( double x, double y, GemFlipMode mode )
    {
        throw new GemException( "顶点是只读的" );

    }

    /// <summary>
    /// 缩放
    /// </summary>
    /// <param name="x">锚点X</param>
    /// <param name="y">锚点Y</param>
    /// <param name="scale">缩放比例</param>
    public  void Scale( double x, double y, double scale )
    {
        throw new GemException( "顶点是只读的" );
    }
}

/*
 * Wraps a single serial number that can be copied and round-tripped through a JSON map under the
 * key "serialno". Only the setter rejects negatives; the constructors do not check the value.
 */
package allrun.drawing.geometrys;

//几何描述子
public class GemDescriptor
{
    // 初始化标识类的新实例
    //  reference 参考实例
    protected GemDescriptor(GemDescriptor reference)
    {
        m_SerialNo = reference.getSerialNo();
    }

    // 初始化标识类的新实例
    public GemDescriptor()
    {
        m_SerialNo = 0;
    }

    // 初始化标识类的新实例
    //  reference 数据映射
    public GemDescriptor(IGemJsonMap reference)
    {
        try
        {
            // Any runtime failure while reading the key is rethrown as a GemException with the
            // original as its cause.
            m_SerialNo = reference.GetInteger(KEY_SERIALNO);
        }
        catch (RuntimeException ex)
        {
            throw new GemException(ex);
        }
    }

    // 序号
    public final int getSerialNo() { return m_SerialNo; }

    // 序号
    public final void setSerialNo(int value)
    {
        // Zero is accepted; it is also the default from the no-argument constructor.
        if (value < 0)
        {
            throw new GemException("无效序号");
        }
        m_SerialNo = value;
    }

    private int m_SerialNo;

    @Override
    public String toString()
    {
        return new StringBuilder(String.valueOf(m_SerialNo)).toString();
    }

    //复制该对象的深度副本
    public final GemDescriptor Copy()
    {
        return new GemDescriptor(this);
    }

    //将该对象的核心数据导入至模型项中
    public final void Export(IGemJsonMap output)
    {
        output.SetInteger(KEY_SERIALNO, m_SerialNo);
    }
    private static final String KEY_SERIALNO = "serialno";
}

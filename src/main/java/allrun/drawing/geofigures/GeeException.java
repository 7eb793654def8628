/*
 * Unchecked exception for this package, carrying a message, a cause or both; GeeErrorInfo messages
 * are passed to it.
 */
package allrun.drawing.geofigures;

import java.io.Serializable;

public class GeeException extends RuntimeException implements Serializable
{
    private static final long serialVersionUID = -6783288204585006202L;

    /// <summary>
    /// 构造函数
    /// </summary>
    public GeeException()
    {
    }

    /// <summary>
    /// 构造函数
    /// </summary>
    public GeeException(String message)
    {
        super(message);
    }

    /// <summary>
    /// 构造函数
    /// </summary>
    public GeeException(Exception innerException)
    {
        // Casting null picks the (String, Throwable) constructor, so the message stays null
        // instead of becoming the cause's text as RuntimeException(Throwable) would make it.
        super((String)null, innerException);
    }

    /// <summary>
    /// 构造函数
    /// </summary>
    public GeeException(String message, Exception innerException)
    {
        super(message, innerException);
    }
}

/*
 * Runtime exception thrown by the geometry classes, carrying a message, a wrapped
 * RuntimeException, or both.
 */
package allrun.drawing.geometrys;

import java.io.Serializable;

/** 绘图代数异常类 */
public class GemException extends RuntimeException implements Serializable {

	/** 序列化版本 */
	private static final long serialVersionUID = 2438801683581227734L;

	/** 构造器 */
	public GemException() {
	}

	/** 构造器 */
	public GemException(String message) {
		super(message);
	}

	/** 构造器 */
	public GemException(RuntimeException innerException) {
		// The message stays null here, unlike Throwable's cause-only constructor, which copies the
		// cause's text.
		super(null, innerException);
	}

	/** 构造器 */
	public GemException(String message, RuntimeException innerException) {
		super(message, innerException);
	}
}

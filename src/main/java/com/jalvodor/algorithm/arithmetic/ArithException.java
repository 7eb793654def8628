/*
 * Checked exception for expression failures. Besides the message, it records an error code, the
 * offending text (a token or a variable name) and a character position. Constructors without a
 * code set Generic, no content and position -1.
 */
package com.jalvodor.algorithm.arithmetic;

public class ArithException extends Exception {

    private static final long serialVersionUID = 1L;
	
	public final ArithErrcode errcode;
	public final String content;
	/**
	 * Offset reported with the failing token. Parser errors at the end of input use the offset
	 * just past the last token, and evaluation errors use -1.
	 */
	public final int position;
	
    /**
     * 构造函数。
     */
	public ArithException(){
		super();
		this.errcode = ArithErrcode.Generic;
		this.content = null;
		this.position = -1;
	}
	
    /**
     * 构造函数。
     * 
     * @param message
     *        错误信息。
     */
	public ArithException(String message){
		super(message);
		this.errcode = ArithErrcode.Generic;
		this.content = null;
		this.position = -1;
	}

    /**
     * 构造函数。
     * 
     * @param throwable 
     *        含内部错误。
     */
	public ArithException(Exception throwable){
		super(throwable);
		this.errcode = ArithErrcode.Generic;
		this.content = null;
		this.position = -1;
	}
	
    /**
     * 构造函数。
     * 
     * @param message
     *        错误信息。
     * @param throwable
     *        含内部错误。
     */
	public ArithException(String message, Exception throwable){
		super(message,throwable);
		this.errcode = ArithErrcode.Generic;
		this.content = null;
		this.position = -1;
	}
	
    /**
     * 构造函数。
     * 
     * @param message
     *        错误信息。
     * @param errcode
     *        错误码。
     */
	public ArithException(String message, ArithErrcode errcode, String content, int position){
		super(message);
		this.errcode = errcode;
		this.content = content;
		this.position = position;
	}
	
	/**
	 * With no message given, Throwable takes the cause's toString() as the message.
	 */
	public ArithException(ArithErrcode errcode, String content, int position, Exception exception){
		super(exception);
		this.errcode = errcode;
		this.content = content;
		this.position = position;
	}
	
	public ArithException(String message, ArithErrcode errcode, String content, int position, Exception exception){
		super(message, exception);
		this.errcode = errcode;
		this.content = content;
		this.position = position;
	}
	
}

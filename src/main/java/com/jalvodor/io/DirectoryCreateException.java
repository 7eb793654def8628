/*
 * Adds no state to IOException; its constructors forward an optional message and cause, so callers
 * can catch this failure by its own type.
 */
package com.jalvodor.io;

import java.io.IOException;

/**
 * 目录创建异常
 *
 */
public class DirectoryCreateException extends IOException
{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	public DirectoryCreateException()
	{
		super();
	}
	
	public DirectoryCreateException(String message)
	{
		super(message);
		
	}
	
	public DirectoryCreateException(String message,Exception e)
	{
		super(message,e);
	}
	
	public DirectoryCreateException(Exception e)
	{
		super(e);
	}
}

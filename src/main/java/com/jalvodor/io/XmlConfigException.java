/*
 * Checked exception that XmlConfigFile throws for parse, loader and attribute-conversion failures;
 * constructors forward an optional message and the underlying cause.
 */
package com.jalvodor.io;

/**
 * Xml加载异常
 * 
 * e.getCause 获取具体异常信息
 *
 */
public class XmlConfigException extends Exception
{
	
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	public XmlConfigException()
	{
		super();
	}
	
	public XmlConfigException(String message)
	{
		super(message);
	}
	
	public XmlConfigException(Exception e)
	{
		super(e);
	}
	
	public XmlConfigException(String message,Exception e)
	{
		super(message,e);
	}
	
}

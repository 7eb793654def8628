package com.jalvodor.db;

/**
 * 模糊查询模式
 * 
 */
public enum MatchMode
{
	/**
	 * 开始模式
	 */
	Start,
	/**
	 * 终止模式
	 */
	End,
	/**
	 * 任意模式
	 */
	Anywhere
}

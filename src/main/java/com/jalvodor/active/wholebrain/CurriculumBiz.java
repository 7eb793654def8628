/*
 * Pass-through layer: each method hands data and sign to the matching CurriculumWeb call and
 * returns the server's response string, letting its exceptions propagate unchanged.
 */
package com.jalvodor.active.wholebrain;

import com.jalvodor.data.BaseBiz;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.ZYException;

public class CurriculumBiz extends BaseBiz{
	/**
	 * 与服务器取到结果
	 */
	public static String GetCurriculum(String data, String sign)
	        throws BizFailure, ZYException
	{
		String info = CurriculumWeb.getCurriculumID(data, sign);
		return info;
	}
	
	public static String SendCricle(String data, String sign)
	        throws BizFailure, ZYException
	{
		String info = CurriculumWeb.SendCricle(data, sign);
		return info;
	}
	
	public static String Upload(String data, String sign)
	        throws BizFailure, ZYException
	{
		String info = CurriculumWeb.Upload(data, sign);
		return info;
	}
}

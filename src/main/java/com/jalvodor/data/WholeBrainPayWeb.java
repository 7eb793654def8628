/*
 * Static wrappers for the WholeBrainApi module. Each passes an action name and its parameters to
 * the inherited request helper and returns the JSON result unchanged.
 */
package com.jalvodor.data;

import com.google.gson.JsonElement;

public class WholeBrainPayWeb extends BaseWeb {
	
	private static String WHOLEBRAIN = "WholeBrainApi";
	
	/*
	 * 得到缴费标准
	 */
	public static JsonElement  GetChargeStandard() throws BizFailure, ZYException
	{
		return request(WHOLEBRAIN, "GetChargeStandard");
	}
	
	/*
	 * 得到缴费状态
	 */
	public static JsonElement  GetExpireState(int uid) throws BizFailure, ZYException
	{
		return request(WHOLEBRAIN, "GetExpireState","uid",uid);
	}
	
	/*
	 * 用支付宝支付
	 */
	public static JsonElement  BuyByAli(int ChargeStandardid,int uid) throws BizFailure, ZYException
	{
		return request(WHOLEBRAIN, "BuyByAli","ChargeStandardId",ChargeStandardid,"uid",uid);
	}
	
	/*
	 * 用微信支付
	 */
	public static JsonElement  BuyByWeiXin(int ChargeStandardid,int uid) throws BizFailure, ZYException
	{
		// Unlike BuyByAli, this call also sends client=2.
		return request(WHOLEBRAIN, "BuyByWeiXin","ChargeStandardId",ChargeStandardid,"uid",uid,"client",2);
	}
	

}

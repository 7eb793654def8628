/*
 * Wraps the WholeBrainPayWeb calls and returns each JSON result as text via toString. The methods
 * that need a user read the current user's id from AsApp.getCurrentUser and pass it on, so a user
 * must be current when they are called.
 */
package com.jalvodor.data;

import com.jalvodor.actives.AsApp;
import com.jalvodor.config.User;
import com.google.gson.JsonElement;

public class WholeBrainPayBiz extends BaseBiz {
	
	/*
	 * 得到缴费标准
	 */
	public static String GetChargeStandard() throws BizFailure, ZYException
	{
		JsonElement e = WholeBrainPayWeb.GetChargeStandard();
		return e.toString();
	}
	
	/*
	 * 得到缴费状态
	 */
	public static  String GetExpireState() throws BizFailure, ZYException
	{
		// Needs a logged-in user; WholeBrainMainActivity leads to the login screen without one.
		User user = AsApp.getCurrentUser();
		// getId throws NullPointerException when getCurrentUser returns null.
		int uid = user.getId();
		JsonElement e = WholeBrainPayWeb.GetExpireState(uid);
		return e.toString();
	}
	
	/*
	 * 用支付宝支付
	 */
	public static String BuyByAli(int ChargeStandardId) throws BizFailure, ZYException
	{
		User user = AsApp.getCurrentUser();
		int uid = user.getId();
		JsonElement e = WholeBrainPayWeb.BuyByAli(ChargeStandardId, uid);
		return e.toString();
	}
	
	/*
	 * 用微信支付
	 */
	public static String BuyByWeiXin(int ChargeStandardId) throws BizFailure, ZYException
	{
		User user = AsApp.getCurrentUser();
		int uid = user.getId();
		JsonElement e = WholeBrainPayWeb.BuyByWeiXin(ChargeStandardId, uid);
		return e.toString();
	}
		

}

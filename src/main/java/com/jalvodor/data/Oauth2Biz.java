/*
 * Turns a user's phone number and getMd5Pwd value into a Token: Oauth2Web sends the request, and
 * Gson, built to serialize nulls, maps the returned JSON onto Token.
 */
package com.jalvodor.data;

import com.jalvodor.config.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class Oauth2Biz extends BaseBiz
{
	/**
	 * 根据用户名密码获取token
	 * @param user
	 * @return Token
	 * @throws BizFailure
	 */
    public static Token accessToken(User user) throws BizFailure, ZYException
    {
    	JsonElement json = Oauth2Web.accessToken(user);
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.fromJson(json, Token.class);
    }
}

/*
 * Sends the password-grant token request for a user to the OAuth module.
 */
package com.jalvodor.data;

import com.jalvodor.config.User;
import com.google.gson.JsonElement;

public class Oauth2Web extends BaseWeb
{
    public static final String MODULE_OAUTH = "Oauth2";
    /**
     * action：使用password授权方式，返回access_token
     * @throws BizFailure
     */
    public static JsonElement accessToken(User user) throws BizFailure, ZYException
    {
    	// After the module and action, the arguments alternate parameter name then value; the
    	// user's phone number and getMd5Pwd value fill username and password.
    	return request(MODULE_OAUTH, "access_token", 
    			"client_id", "YOUR_CLIENT_ID", 
    			"client_secret", "YOUR_CLIENT_SECRET", 
    			"grant_type", "password", 
    			"username", user.getPhoneNumber(), 
    			"password", user.getMd5Pwd(), 
    			"usertype", "S");
    }
}

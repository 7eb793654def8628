/*
 * Fetches the daily sentence through DailyTalkWeb and returns the JSON result as text using Gson's
 * getAsString.
 */
package com.jalvodor.api.biz;

import com.jalvodor.api.web.DailyTalkWeb;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.ZYException;
import com.google.gson.JsonElement;

/**
 * 每日一句
 */
public class DailyTalkBiz {
    public static String getDailyTalk() throws BizFailure, ZYException {
        JsonElement result = DailyTalkWeb.getDailyTalk();
        return (result.getAsString());
    }
}

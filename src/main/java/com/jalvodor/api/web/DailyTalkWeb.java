/*
 * Calls the inherited BaseWeb request helper with module DailyTalkApi and action getDailyTalk, and
 * returns its raw JSON element unchanged.
 */
package com.jalvodor.api.web;

import com.jalvodor.data.BaseWeb;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.ZYException;
import com.google.gson.JsonElement;

/**
 * 每日一句
 */
public class DailyTalkWeb extends BaseWeb {
    public static final String MODULE_DAILY_TALK = "DailyTalkApi";

    public static JsonElement getDailyTalk() throws BizFailure, ZYException {
        return (request(MODULE_DAILY_TALK, "getDailyTalk"));
    }
}

package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq): the type of the
 * requests WeChat hands to an app's IWXAPIEventHandler.
 */
public abstract class BaseReq {
}

/*
 * Pairs a service id with its message count, which Gson fills from the JSON keys serviceid and
 * MsgCount.
 */
package com.jalvodor.active.model;

import com.google.gson.annotations.SerializedName;

public class ServiceItemCount {

	/**
	 * 服务ID
	 */
	@SerializedName("serviceid")
	private int mServiceId;

	/**
	 * 服务消息数
	 */
	@SerializedName("MsgCount")
	private int mMsgCount;

	public int getmServiceId() {
		return mServiceId;
	}

	public void setmServiceId(int mServiceId) {
		this.mServiceId = mServiceId;
	}

	public int getmMsgCount() {
		return mMsgCount;
	}

	public void setmMsgCount(int mMsgCount) {
		this.mMsgCount = mMsgCount;
	}
}

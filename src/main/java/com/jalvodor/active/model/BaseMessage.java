/*
 * Message record built from a server JSON object, passed between Android components as a
 * Parcelable and ordered by creation time. The JSON constructor fills fields through the setters,
 * and setDataType turns the numeric data_type into both a DataType value and a display level,
 * while the same number is also kept raw in type. The full source JSON is kept as text in msgJson.
 */
package com.jalvodor.active.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.config.QuickSetParcelableUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessage extends BaseModel implements Parcelable, Comparable<BaseMessage> {

	private int id;
	private int uid;
	private int orgId;
	private DataType dataType;		// 类型
	private String topic;			// 标题
	private String content;			// 内容
	private int unreadCount;		// 未读数量
	private int cTime;				// 创建时间
	private String msgJson;
	private String face;
	private int level;
	private int type;

	/**
	 * Each code equals the matching DataType's ordinal plus one (PL is 1 through SCHOOLLETTER at
	 * 14), the same numbering setDataType switches on.
	 */
	public static class Type {
		public static int PL			= 1;
		public static int PLGROUP		= 2;
		public static int MSGHELPER 	= 3;
		public static int SCHOOLMSG 	= 4;
		public static int SCHOOLCIRCLE	= 5;
		public static int SERVICE 		= 6;
		public static int NOTICE 		= 7;
		public static int ACTIVITY 		= 8;
		public static int HOMEWORK 		= 9;
		public static int GROWUP 		= 10;
		public static int READ 			= 11;
		public static int GOODHABIT 	= 12;
		public static int SHOWEDU 		= 13;
		public static int SCHOOLLETTER 		= 14;
	}

	/**
	 * Only NOTICE, SCHOOLMSG, ACTIVITY and SCHOOLCIRCLE get a level, from 4 down to 1; setDataType
	 * gives every other known type OTHER (-1).
	 */
	public static class Level
	{
		public static int NOTICE_LEVEL = 4;
		public static int SCHOOLMSG_LEVEL = 3;
		public static int ACTIVITY_LEVEL = 2;
		public static int SCHOOLCIRCLE_LEVEL = 1;

		public static int OTHER = -1;
	}

	public enum DataType {
		PL,				// 普通信件 personal letter  点对点的信件
		PLGROUP ,		// 普通信件群组
		MSGHELPER,
		SCHOOLMSG,		// 学校公共信件 校务公开
		SCHOOLCIRCLE,	// 学校公共信件 校园圈子
		SERVICE,		// 服务中心  
		NOTICE,			// 公告
		ACTIVITY,		// 活动
		HOMEWORK,		// 作业
		GROWUP,			// 成长记录
		READ,			// 老师推荐
		GOODHABIT,		// 美好习惯
		SHOWEDU,		//晒教育
		SCHOOLLETTER;		//校园信件
	}

	public BaseMessage() {}
	
	public BaseMessage(JSONObject data) throws JSONException {
		if (data.has("id")) setId(data.getInt("id"));
		if (data.has("orgid")) setOrgId(data.getInt("orgid"));
		if (data.has("uid")) setUid(data.getInt("uid"));
		// data_type is stored twice: mapped into dataType and level, and unchanged in type, so an
		// unknown code such as 20 still shows up in getType.
		if (data.has("data_type")) {
			setDataType(data.getInt("data_type"));
			setType(data.getInt("data_type"));
		}
		if (data.has("not_read_count")) setUnreadCount(data.getInt("not_read_count"));
		if (data.has("topic")) setTopic(data.getString("topic"));
		if (data.has("content")) setContent(data.getString("content"));
		if (data.has("ctime"))	setcTime(data.getInt("ctime"));
		// This constructor never leaves face null: a missing service_face becomes an empty string.
		if (data.has("service_face"))	setFace(data.getString("service_face"));
		else setFace("");

		// Runs after the id read so a non-zero data_id replaces it; a data_id of 0 keeps the value
		// taken from id.
		if(data.has("data_id")&&data.getInt("data_id")!=0)
		{
			setId(data.getInt("data_id"));
		}
		// The whole object is stored, including keys this class does not read.
		msgJson = data.toString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(int data_type) {
		switch (data_type) {
		case 1:
			dataType =  DataType.PL;
			setLevel(Level.OTHER);
			break;

		case 2:
			dataType =  DataType.PLGROUP;
			setLevel(Level.OTHER);
			break;

		case 3:
			dataType = DataType.MSGHELPER;
			setLevel(Level.OTHER);
			break;

		case 4:
			dataType = DataType.SCHOOLMSG;
			setLevel(Level.SCHOOLMSG_LEVEL);
			break;

		case 5:
			dataType = DataType.SCHOOLCIRCLE;
			setLevel(Level.SCHOOLCIRCLE_LEVEL);
			break;

		case 6:
			dataType = DataType.SERVICE;
			setLevel(Level.OTHER);
			break;

		case 7:
			dataType =  DataType.NOTICE;
			setLevel(Level.NOTICE_LEVEL);
			break;

		case 8:
			dataType = DataType.ACTIVITY;
			setLevel(Level.ACTIVITY_LEVEL);
			break;

		case 9:
			dataType = DataType.HOMEWORK;
			setLevel(Level.OTHER);
			break;

		case 10:
			dataType = DataType.GROWUP;
			setLevel(Level.OTHER);
			break;
		case 11:
			dataType = DataType.READ;
			setLevel(Level.OTHER);
			break;
			
		case 12:
			dataType = DataType.GOODHABIT;
			setLevel(Level.OTHER);
			break;

		case 13:
			dataType = DataType.SHOWEDU;
			setLevel(Level.OTHER);
			break;

		case 14:
			dataType = DataType.SCHOOLLETTER;
			setLevel(Level.OTHER);
			break;

		// Codes outside 1 to 14 leave dataType and level as they were, which on a fresh object
		// means a null dataType and a level of 0.
		default:
			break;
		}
		
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getcTime() {
		return cTime;
	}

	public void setcTime(int cTime) {
		this.cTime = cTime;
	}

	public String getMsgJson() {
		return msgJson;
	}

	public void setMsgJson(String msgJson) {
		this.msgJson = msgJson;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing and createFromParcel both go through QuickSetParcelableUtil for this class, so
		// the parcel layout is defined there and not here.
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {

		@Override  
		public BaseMessage createFromParcel(Parcel source) {
			return (BaseMessage) QuickSetParcelableUtil.read(source, BaseMessage.class);
		}

		@Override
		public BaseMessage[] newArray(int size) {
			return new BaseMessage[size];
		}
	};

	@Override
	public int compareTo(BaseMessage another) {
		int another_ctime = another.getcTime();
		// Compares explicitly instead of subtracting, which could overflow for far-apart int
		// values; sorting with this puts the smallest cTime first.
		return this.cTime > another_ctime ? 1 : (this.cTime < another_ctime ? -1 : 0);
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}

/*
 * Class record with a numeric id, a code and a name, built from JSON and passed between Android
 * components as a Parcelable through QuickSetParcelableUtil.
 */
package com.jalvodor.active.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.config.QuickSetParcelableUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfo extends BaseModel implements Parcelable {

	private int m_ClassId;					//班级编号
	private String m_ClassCode;			//班级字符号
	private String m_ClassName;		//班级名称

	// QuickSetParcelableUtil.read builds the object through this constructor
	public ClassInfo() {
	}

	/**
	 * All three keys are required: the first missing or mistyped one throws, the catch rethrows it
	 * unchanged, and the caller gets no object.
	 */
	public ClassInfo(JSONObject classinfo) throws JSONException {
		try{
			setClass_id(classinfo.getInt("class_id"));
			setClass_code(classinfo.getString("class_code"));
			setClass_name(classinfo.getString("class_name"));
		}catch(JSONException e){
			throw e;
		}

	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>()
	{
		@Override
		public ClassInfo createFromParcel(Parcel source){
			// Both directions go through QuickSetParcelableUtil, so the parcel layout is defined
			// there rather than by the order of these fields.
			return (ClassInfo) QuickSetParcelableUtil.read(source, ClassInfo.class);
		}

		@Override
		public ClassInfo[] newArray(int size){return new ClassInfo[size];}
	};


	public int getClass_id() {
		return m_ClassId;
	}

	public void setClass_id(int class_id) {
		m_ClassId = class_id;
	}

	public String getClass_code() {
		return m_ClassCode;
	}

	public void setClass_code(String class_code) {
		this.m_ClassCode = class_code;
	}

	public String getClass_name() {
		return m_ClassName;
	}

	public void setClass_name(String class_name) {
		this.m_ClassName = class_name;
	}
}

/*
 * Describes a school by id, code and name, plus an optional list of ClassInfo entries. An instance
 * is built either from a JSONObject through the setters or from a Parcel through
 * QuickSetParcelableUtil, which also writes it.
 */
package com.jalvodor.active.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.config.QuickSetParcelableUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfo extends BaseModel implements Parcelable {
	
	// QuickSetParcelableUtil.read builds the object through this constructor
	public SchoolInfo() {
	}

	/**
	 * The school_id, school_code and school_name keys are required, and a missing one throws
	 * JSONException. Without a "class" key the class list stays null rather than empty.
	 */
	public SchoolInfo(JSONObject schoolInfoData) throws JSONException{
		try {
			setSchool_id(schoolInfoData.getInt("school_id"));
			setSchool_code(schoolInfoData.getString("school_code"));
			setSchool_name(schoolInfoData.getString("school_name"));
			if(schoolInfoData.has("class")){
				// The "class" value is read as text and parsed again into an array.
				JSONArray tempJSA = new JSONArray(schoolInfoData.getString("class"));
				m_ListClasses = new ArrayList<ClassInfo>();
				for (int i = 0; i < tempJSA.length(); i++) {
					// Each element is turned to text and re-parsed into its own JSONObject before
					// ClassInfo builds from it, so an element that is not an object throws
					// JSONException.
					JSONObject tempJSO = new JSONObject(tempJSA.get(i).toString());
					m_ListClasses.add(new ClassInfo(tempJSO));
				}
			}
		} catch (JSONException e) {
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
	public String getSchool_code() {
		return m_strSchoolCode;
	}

	public void setSchool_code(String school_code) {
		this.m_strSchoolCode = school_code;
	}

	public String getSchool_name() {
		return m_strSchoolName;
	}

	public void setSchool_name(String school_name) {
		this.m_strSchoolName = school_name;
	}

	public int getSchool_id() {
		return m_nSchoolId;
	}

	public void setSchool_id(int school_id) {
		this.m_nSchoolId = school_id;
	}

	public List<ClassInfo> get_class() {
		return m_ListClasses;
	}

	public void set_class(List<ClassInfo> _class) {
		this.m_ListClasses = _class;
	}

	/**
	 * Both directions of parcelling go through QuickSetParcelableUtil, so the written and read
	 * formats stay matched.
	 */
	public static final Creator<SchoolInfo> CREATOR = new Creator<SchoolInfo>() {
		@SuppressWarnings("unchecked")
		@Override
		public SchoolInfo createFromParcel(Parcel source) {
			SchoolInfo user = (SchoolInfo) QuickSetParcelableUtil.read(source, SchoolInfo.class);
			return user;
		}

		@Override
		public SchoolInfo[] newArray(int size) {
			return new SchoolInfo[size];
		}
	};

	private int m_nSchoolId;
	private String m_strSchoolCode;
	private String m_strSchoolName;
	/**
	 * Null until the JSON constructor finds a "class" entry or set_class is called; callers of
	 * get_class must handle null.
	 */
	private List<ClassInfo> m_ListClasses;

}

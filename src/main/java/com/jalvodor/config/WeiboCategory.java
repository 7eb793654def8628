/*
 * Holds a category's id, orgid and name, filled from the JSON keys "id", "orgid" and "name" by
 * Gson. It crosses Android component boundaries as a Parcelable, with both writing and reading
 * handed to QuickSetParcelableUtil.
 */
package com.jalvodor.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeiboCategory implements Parcelable {

	@SerializedName("id")
	private int		m_nId;
	@SerializedName("orgid")
	private int     m_nOrgID;
	@SerializedName("name")
	private String 	m_strName;

	/**
	 * Rebuilds instances through QuickSetParcelableUtil.read. It must stay the counterpart of the
	 * QuickSetParcelableUtil.write call in writeToParcel, or parcelled data will not round-trip.
	 */
	public static final Creator<WeiboCategory> CREATOR = new Creator<WeiboCategory>() {

		@Override
		public WeiboCategory createFromParcel(Parcel source) {
			return (WeiboCategory) QuickSetParcelableUtil.read(source, WeiboCategory.class);
		}

		@Override
		public WeiboCategory[] newArray(int size) {
			return new WeiboCategory[size];
		}
	};
	
	/**
	 * Leaves both ints at 0 and the name null until the setters run.
	 */
	public WeiboCategory(){}
	
	public WeiboCategory(int categoryId, int orgid, String categoryName){
		m_nId = categoryId;
		m_nOrgID = orgid;
		m_strName = categoryName;
	}


	public int getId() {
		return m_nId;
	}

	public void setId(int id) {
		this.m_nId = id;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String name) {
		this.m_strName = name;
	}

	public int getOrgID() {
		return m_nOrgID;
	}

	public void setOrgID(int orgid) {
		m_nOrgID = orgid;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}
}

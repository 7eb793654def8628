/*
 * Describes a category by id, organisation id and name, filled by Gson from the keys id, orgid and
 * name or through the constructor. Parcelling goes through QuickSetParcelableUtil both ways.
 */
package com.jalvodor.active.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.config.QuickSetParcelableUtil;
import com.google.gson.annotations.SerializedName;

public class WeiboCategory extends BaseModel implements Parcelable{
	public WeiboCategory()
	{}
	
	/**
	 * The arguments come in the order id, organisation id, name, and the two ints are easy to
	 * swap.
	 */
	public WeiboCategory(int id,int orgID ,String name)
	{
		m_nId = id;
		m_nOrgID = orgID;
		m_strName = name;
	}
		
	public int getId()
	{
		return m_nId;
	}
	
	public void setId(int id)
	{
		m_nId = id;
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public void setName(String name)
	{
		m_strName = name;
	}
	
	public int getOrgID()
	{
		return m_nOrgID;
	}
	
	public void setOrgID(int orgID)
	{
		m_nOrgID = orgID;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}
	
	public static final Creator<WeiboCategory> CREATOR = new Creator<WeiboCategory>() {
		@SuppressWarnings("unchecked")
		@Override
		public WeiboCategory createFromParcel(Parcel source) {
			WeiboCategory weiboCategory = (WeiboCategory) QuickSetParcelableUtil.read(source, WeiboCategory.class);
			return weiboCategory;
		}
		
		@Override
		public WeiboCategory[] newArray(int size) {
			return new WeiboCategory[size];
		}
	};
	
	/**
	 * Gson maps these fields by the annotated keys, so renaming a field does not change the JSON
	 * it reads.
	 */
	@SerializedName("id")
	private int m_nId;
	
	@SerializedName("orgid")
	private int m_nOrgID;
	
	@SerializedName("name")
	private String m_strName;
}

/*
 * Holds one organization record as Gson reads it from JSON, each annotated field taking the value
 * of its named key, plus an icon id and a selected flag that carry no key annotation. Instances
 * are compared and hashed by id alone, so lists and sets treat two records with the same id as one
 * organization. Parceling goes both ways through QuickSetParcelableUtil, which gets this object on
 * write and the class on read, so the parcel layout is whatever that helper produces.
 */
package com.jalvodor.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Organization implements Parcelable {
	@SerializedName("id")
	private int m_nId;
	@SerializedName("name")
	private String m_strName;
	@SerializedName("short_name")
	private String m_strShortName;
	@SerializedName("logo")
	private String m_strLogUrl;
	@SerializedName("fax")
	private String m_strFax;
	@SerializedName("email")
	private String m_strEmail;
	@SerializedName("qq")
	private String m_strQQ;
	@SerializedName("website")
	private String m_strWebsite;
	@SerializedName("org_type")
	private int m_nOrgType;
	@SerializedName("type")
	private String m_strType;
	@SerializedName("location")
	private String m_strLocation;
	@SerializedName("contact_tel")
	private String m_strContactTel;
	@SerializedName("is_attestation")
	private int m_nIsAttestation;
	@SerializedName("headership")
	private String m_strHeadership;
	@SerializedName("spokesman_level")
	private int m_nSpokesmanLevel;
	@SerializedName("admin_level")
	private int m_nAdminLevel;
	@SerializedName("schoolid")
	private int m_nSchoolId;
	@SerializedName("schoolcode")
	private String m_SchoolCode;
	@SerializedName("schoolname")
	private String m_strSchoolName;
	@SerializedName("camera_code")
	private String m_strCameraCode;
	@SerializedName("camera_url")
	private String m_strCameraUrl;
	@SerializedName("state")
	private int m_nState;
	
	/**
	 * Not annotated, so Gson maps it under its own field name; it stays 0 unless the
	 * three-argument constructor or setIconID sets it.
	 */
	private int m_nIconID=0;

	
	
	public int getIsAttestation() {
		return m_nIsAttestation;
	}

	/**
	 * Leaves every field at its Java default: ints 0, strings null, not selected.
	 */
	public Organization() {

	}
	/**
	 * Builds a minimal record from id and short name only; the name, logo and all other strings
	 * stay null, and the ints, icon id included, stay 0.
	 */
	public Organization(int orgID,String shortName){
		m_nId = orgID;
		m_strShortName = shortName;
	}
	public Organization(int orgID,int iconID,String shortName){
		m_nId = orgID;
		m_strShortName = shortName;
		m_nIconID = iconID;
	}

	
	
	public int getIconID() {
		return m_nIconID;
	}

	public void setIconID(int iconID) {
		m_nIconID = iconID;
	}

	/**
	 * Like the icon id, this flag has no key annotation; it is false after any of the constructors
	 * until setSelected changes it.
	 */
	private boolean m_bIsSelected;

	public void setIsAttestation(int isAttestation) {
		m_nIsAttestation = isAttestation;

	}

	public String getHeadership() {
		return m_strHeadership;
	}

	public void setHeadership(String headership) {
		m_strHeadership = headership;
	}

	public int getSpokesmanLevel() {
		return m_nSpokesmanLevel;
	}

	public void setSpokesmanLevel(int spokesmanLevel) {
		m_nSpokesmanLevel = spokesmanLevel;
	}

	public int getAdminLevel() {
		return m_nAdminLevel;
	}

	public void setAdminLevel(int adminLevel) {
		m_nAdminLevel = adminLevel;
	}

	public int getId() {
		return m_nId;
	}

	public void setId(int id) {
		m_nId = id;
	}

	public String getName() {
		return m_strName;
	}

	public void setName(String name) {
		m_strName = name;
	}

	public String getShortName() {
		return m_strShortName;
	}

	public void setShortName(String shortName) {
		m_strShortName = shortName;
	}

	public String getLogUrl() {
		if (m_strLogUrl == null) {
			return null;
		} else {
			return m_strLogUrl;
		}
	}

	public void setLogUrl(String logUrl) {
		m_strLogUrl = logUrl;
	}

	public String getFax() {
		return m_strFax;
	}

	public void setFax(String fax) {
		m_strFax = fax;
	}

	public String getEmail() {
		return m_strEmail;
	}

	public void setEmail(String email) {
		m_strEmail = email;
	}

	public String getQQ() {
		return m_strQQ;
	}

	public void setQQ(String qQ) {
		m_strQQ = qQ;
	}

	public String getWebsite() {
		return m_strWebsite;
	}

	public void setWebsite(String website) {
		m_strWebsite = website;
	}

	public String getLocation() {
		return m_strLocation;
	}

	public void setLocation(String location) {
		m_strLocation = location;
	}

	public String getType() {
		return m_strType;
	}

	public void setType(String type) {
		m_strType = type;
	}

	public String getContactTel() {
		return m_strContactTel;
	}

	public void setContactTel(String contactTel) {
		m_strContactTel = contactTel;
	}

	public int getOrgType() {
		return m_nOrgType;
	}

	public void setOrgType(int orgType) {
		m_nOrgType = orgType;
	}

	public boolean isSelected() {
		return m_bIsSelected;
	}

	public void setSelected(boolean isSelected) {
		m_bIsSelected = isSelected;
	}

	public int getState() {
		return m_nState;
	}

	public void setState(int state) {
		m_nState = state;
	}

	public int getSchoolId() {
		return m_nSchoolId;
	}

	public void setSchoolId(int schoolId) {
		m_nSchoolId = schoolId;
	}

	public String getSchoolName() {
		return m_strSchoolName;
	}

	public void setSchoolName(String mSchoolName) {
		m_strSchoolName = mSchoolName;
	}

	public String getCameraCode() {
		return m_strCameraCode;
	}

	public void setCameraCode(String CameraCode) {
		this.m_strCameraCode = CameraCode;
	}

	public String getCameraUrl() {
		return m_strCameraUrl;
	}

	public void setCameraUrl(String mCameraUrl) {
		this.m_strCameraUrl = mCameraUrl;
	}


	/**
	 * Equality rests only on the id, so records that differ in name, logo or state are still
	 * equal, and null or a non-Organization gives false. For example, Organization(5, "A") equals
	 * Organization(5, 7, "B").
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Organization) {
			Organization org = (Organization) o;
			return org.getId() == m_nId;
		}
		return false;
	}

	/**
	 * Returns the id itself, so records that are equal by id always share a hash code, as equals
	 * requires.
	 */
	@Override
	public int hashCode() {
		return m_nId;
	}

	/**
	 * 0 tells Android the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest,this);

	}

	/**
	 * Android looks up this public static field to rebuild parceled instances. Both directions use
	 * QuickSetParcelableUtil, so any change to how one side calls it must be matched on the other.
	 */
	public static final Creator<Organization> CREATOR = new Creator<Organization>() {
		@Override
		public Organization createFromParcel(Parcel in) {
			Organization organization = QuickSetParcelableUtil.read(in,Organization.class);
			return organization;
		}

		@Override
		public Organization[] newArray(int size) {
			// The new array's slots are all null.
			return new Organization[size];
		}
	};

    public String getmSchoolCode() {
        return m_SchoolCode;
    }

    public void setmSchoolCode(String mSchoolCode) {
        this.m_SchoolCode = mSchoolCode;
    }
}

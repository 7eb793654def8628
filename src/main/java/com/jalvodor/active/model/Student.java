/*
 * Holds a student's organisation id, student id, name and face image string, which Gson fills from
 * the keys in the annotations. Parcelling both ways goes through QuickSetParcelableUtil, so an
 * instance can be passed between Android components.
 */
package com.jalvodor.active.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.config.QuickSetParcelableUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 学生
 */
public class Student extends BaseModel implements Parcelable {

	/**
	 * Gson matches these fields by the lowercase keys orgid, studentid, studentname and
	 * studentface, not by the field names.
	 */
	@SerializedName("orgid")
	private int m_nOrgId;
	@SerializedName("studentid")
	private int m_nStudentId;
	@SerializedName("studentname")
	private String m_strStudentName;
	@SerializedName("studentface")
	private String m_strFace;

	public int getOrgId() {
		return m_nOrgId;
	}

	public void setOrgId(int orgId) {
		m_nOrgId = orgId;
	}

	public int getStudentId() {
		return m_nStudentId;
	}

	public void setStudentId(int studentId) {
		m_nStudentId = studentId;
	}

	public String getStudentName() {
		return m_strStudentName;
	}

	public void setStudentName(String studentName) {
		m_strStudentName = studentName;
	}

	public String getFace() {
		return m_strFace;
	}

	public void setFace(String face) {
		m_strFace = face;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writing and reading (in CREATOR) use the same utility, so a change to the fields affects
	 * both sides alike.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Creator<Student> CREATOR = new Creator<Student>() {
		@SuppressWarnings("unchecked")
		@Override
		public Student createFromParcel(Parcel source) {
			Student user = (Student) QuickSetParcelableUtil.read(source, Student.class);
			return user;
		}

		@Override
		public Student[] newArray(int size) {
			return new Student[size];
		}
	};
}

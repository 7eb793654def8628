/*
 * Holds one student entry from JSON, tying a student id, name and face value to an organization
 * id, and parcels itself through QuickSetParcelableUtil in both directions.
 */
package com.jalvodor.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * There is no equals or hashCode override, so two Student objects compare by identity even when
 * their ids match.
 */
public class Student implements Parcelable {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
     QuickSetParcelableUtil.write(dest,this);
    }

    /**
     * Rebuilding goes through the same helper as writeToParcel, given Student.class.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            Student user =  QuickSetParcelableUtil.read(source,Student.class);
            return user;
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}

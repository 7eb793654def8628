/*
 * Parcelable holder for one picture URL that hands both writing and rebuilding to
 * QuickSetParcelableUtil, so the Parcel carries exactly what its reflective field walk finds.
 */
package com.jalvodor.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品（服务）图片
 */
public class ServicePic implements Parcelable {

	private String m_strPicUrl;

	public String getPicUrl() {
		return m_strPicUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Creator<ServicePic> CREATOR = new Creator<ServicePic>() {
		@Override
		public ServicePic createFromParcel(Parcel source) {
			// read calls the implicit no-argument constructor and then sets m_strPicUrl by
			// reflection.
			return QuickSetParcelableUtil.read(source, ServicePic.class);
		}

		@Override
		public ServicePic[] newArray(int size) {
			return new ServicePic[size];
		}
	};
}

/*
 * A Parcelable holder of three image URLs. Writing and reading the parcel are both handed to
 * QuickSetParcelableUtil with this class, so the two directions go through the same helper. Only
 * the full-size URL has a getter.
 */
package com.jalvodor.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件图片：缩略图、中图和原图的地址
 */
public class AttachPic implements Parcelable {

	private String m_strThumbUrl;
	private String m_strMiddleUrl;
	private String m_strPicUrl;

	/**
	 * Leaves all three URLs null.
	 */
	public AttachPic() {
	}

	public AttachPic(String thumbUrl, String middleUrl, String picUrl) {
		m_strThumbUrl = thumbUrl;
		m_strMiddleUrl = middleUrl;
		m_strPicUrl = picUrl;
	}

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

	public static final Creator<AttachPic> CREATOR = new Creator<AttachPic>() {
		@Override
		public AttachPic createFromParcel(Parcel source) {
			return QuickSetParcelableUtil.read(source, AttachPic.class);
		}

		@Override
		public AttachPic[] newArray(int size) {
			// The Parcelable contract requires this for array unmarshalling; it returns an array
			// of empty slots.
			return new AttachPic[size];
		}
	};
}

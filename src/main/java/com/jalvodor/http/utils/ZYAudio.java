package com.jalvodor.http.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodor.active.utils.FileUtil;
import com.jalvodor.config.QuickSetParcelableUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.File;

public class ZYAudio implements Parcelable {

	public static enum AudioStatus {
		PLAYING, IDLE, LOADING
	}

	@Expose
	private String audioUrl;
	@Expose
	private int duration;
	private AudioStatus status = AudioStatus.IDLE;
	@Expose
	private String fileName;

	public String getAudioUrl() {
		return (audioUrl.startsWith("http://") || audioUrl.startsWith("https://") || audioUrl.startsWith("file://")) ? audioUrl : audioUrl; 
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public AudioStatus getStatus() {
		return status;
	}

	public void setStatus(AudioStatus status) {
		this.status = status;
	}

	public String getAudioLocalPath() {
		return audioUrl.startsWith("file://") ? audioUrl.replace("file://",
				"") : FileUtil.getAudioCacheDir().getAbsolutePath()
				+ File.separator + fileName + ".amr";
	}

	/**
	 * Resolves the path the same way getAudioLocalPath does and returns true only for an existing
	 * regular file, so a directory with that name counts as not cached.
	 */
	public boolean hasSavedToLocalAudioCache() {
		File file;
		if (audioUrl.startsWith("file://")) {
			file = new File(audioUrl.replace("file://", ""));
		} else {
			file = new File(FileUtil.getAudioCacheDir(), fileName + ".amr");
		}
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String toJsonString() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create().toJson(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		QuickSetParcelableUtil.write(dest, this);
	}

	public static final Creator<ZYAudio> CREATOR = new Creator<ZYAudio>() {
		@Override
		public ZYAudio createFromParcel(Parcel source) {
			return (ZYAudio) QuickSetParcelableUtil.read(source, ZYAudio.class);
		}

		@Override
		public ZYAudio[] newArray(int size) {
			return new ZYAudio[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		return (o instanceof ZYAudio) && ((ZYAudio) o).audioUrl.equals(audioUrl);
	}

	@Override
	public int hashCode() {
		return audioUrl == null ? 0 : audioUrl.hashCode();
	}
	
}

package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for ShareSDK's OneKeyShare module (cn.sharesdk.onekeyshare.OnekeyShare): takes what is to be
 * shared; show() opens no share panel, since no ShareSDK platform is set up.
 */
public class OnekeyShare {

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String url) {
	}

	public void setImagePath(String path) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void show(Context context) {
	}
}

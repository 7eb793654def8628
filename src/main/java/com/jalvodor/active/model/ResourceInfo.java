/*
 * A serializable holder of one pushed resource's title and URL; both start null, and no setter
 * checks or trims its value.
 */
package com.jalvodor.active.model;

import java.io.Serializable;

/**
 * A resource the teacher pushed: its title and address.
 */
public class ResourceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strTitle;
	private String m_strUrl;

	public String getTitle() {
		return m_strTitle;
	}

	public void setTitle(String title) {
		m_strTitle = title;
	}

	public String getUrl() {
		return m_strUrl;
	}

	public void setUrl(String url) {
		m_strUrl = url;
	}
}

package com.jalvodor.active.model;

import com.jalvodor.socket.client.NarrateMessage;

import java.io.Serializable;

/**
 * What the classroom asks of the student's pictures: the thumbnail size (px) and how often
 * thumbnails and full pictures are sent (s).
 */
public class EduSpecification implements Serializable {

	private static final long serialVersionUID = 1L;

	private int m_nThumbnailWidth;
	private int m_nThumbnailHeight;
	private int m_nThumbnailRefresh;
	private int m_nArtworkRefresh;

	public int getThumbnailWidth() {
		return m_nThumbnailWidth;
	}

	public int getThumbnailHeight() {
		return m_nThumbnailHeight;
	}

	public int getThumbnailRefresh() {
		return m_nThumbnailRefresh;
	}

	public int getArtworkRefresh() {
		return m_nArtworkRefresh;
	}

	public void NarrateLoad(NarrateMessage message) throws Exception {
		m_nThumbnailWidth = message.ReadInt32();
		m_nThumbnailHeight = message.ReadInt32();
		m_nThumbnailRefresh = message.ReadInt32();
		m_nArtworkRefresh = message.ReadInt32();
	}
}

/*
 * Holds one topic's counts, title, id, creator name and creation time. TopicInfo fills it from
 * JSON keys spelled exactly like these fields.
 */
package com.jalvodor.active.model;

public class TopicData {
	private int UserMindCount;
	private String TopicTitle;
	/**
	 * The id and creation time are kept as strings, as TopicInfo reads them with getString.
	 */
	private String TopicId;
	private int StickCount;
	private int CommendCount;
	private int MindCount;
	private String TopicCreaterName;
	private String TopicCreateTime;

	public int getUserMindCount() {
		return UserMindCount;
	}

	public void setUserMindCount(int userMindCount) {
		UserMindCount = userMindCount;
	}

	public int getStickCount() {
		return StickCount;
	}

	public void setStickCount(int stickCount) {
		StickCount = stickCount;
	}

	public int getCommendCount() {
		return CommendCount;
	}

	public void setCommendCount(int commendCount) {
		CommendCount = commendCount;
	}

	public int getMindCount() {
		return MindCount;
	}

	public void setMindCount(int mindCount) {
		MindCount = mindCount;
	}

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getTopicTitle() {
		return TopicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		TopicTitle = topicTitle;
	}

	public String getTopicCreaterName() {
		return TopicCreaterName;
	}

	public void setTopicCreaterName(String topicCreaterName) {
		TopicCreaterName = topicCreaterName;
	}

	public String getTopicCreateTime() {
		return TopicCreateTime;
	}

	public void setTopicCreateTime(String topicCreateTime) {
		TopicCreateTime = topicCreateTime;
	}

}

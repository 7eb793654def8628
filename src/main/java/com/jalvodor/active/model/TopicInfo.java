/*
 * Parses a JSON array of topics into TopicData objects and also carries an upload token string
 * that the constructor does not set.
 */
package com.jalvodor.active.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfo {

	private String m_strQiniuToken;
	private List<TopicData> m_arrTopicInfos;

	
	/**
	 * Each element must have all eight keys with the right types. A JSONException on any element
	 * prints the stack trace and drops the whole list, so getTopicInfos returns null.
	 */
	public TopicInfo(String topic)
	{
		try {
			JSONArray jsonArray = new JSONArray(topic);
			List<TopicData> TopicDatas = new ArrayList<TopicData>();
			for (int i = 0; i < jsonArray.length(); ++i)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TopicData tmp = new TopicData();
				tmp.setUserMindCount(jsonObject.getInt("UserMindCount"));
				tmp.setTopicId(jsonObject.getString("TopicId"));
				tmp.setTopicTitle(jsonObject.getString("TopicTitle"));
				tmp.setStickCount(jsonObject.getInt("StickCount"));
				tmp.setTopicCreaterName(jsonObject.getString("TopicCreaterName"));
				tmp.setCommendCount(jsonObject.getInt("CommendCount"));
				tmp.setMindCount(jsonObject.getInt("MindCount"));
				tmp.setTopicCreateTime(jsonObject.getString("TopicCreateTime"));
				TopicDatas.add(tmp);
			}
			// The list is stored only after every element has parsed, so a failure never leaves a
			// partly filled list.
			setTopicInfos(TopicDatas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/***
	 * 获取图片七牛token
	 */
	public String getQiniuToken() {
		return this.m_strQiniuToken;
	}
	
	/***
	 * 设置图片七牛token
	 * @param strQiniuToken 七牛token
	 */
	public void setQiniuToken(String strQiniuToken) {
	    this.m_strQiniuToken = strQiniuToken;
	}
	
	public List<TopicData> getTopicInfos() {
		return m_arrTopicInfos;
	}

	public void setTopicInfos(List<TopicData> m_arrTopicInfos) {
		this.m_arrTopicInfos = m_arrTopicInfos;
	}
}

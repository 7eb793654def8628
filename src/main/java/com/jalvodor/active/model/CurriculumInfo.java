/*
 * Parses a JSON reply text into an upload token and a list of circle id and name pairs. Everything
 * sits under the AjaxData object: the token under qiniu.qiniutoken and the circles in the
 * circlelist array.
 */
package com.jalvodor.active.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumInfo {
	private String m_strQiniuToken;
	private List<CurriculumIdinfo> m_arrCurriculumIdinfos;
	
	public CurriculumInfo(String strJsonText) {
		try {
			JSONObject jsonObject = new JSONObject(strJsonText).getJSONObject("AjaxData");
			JSONObject circleQiniuJson = jsonObject.getJSONObject("qiniu");
			JSONArray circlelistJsonArray = jsonObject.getJSONArray("circlelist");
			List<CurriculumIdinfo> arrCurriculumIdinfos = new ArrayList<CurriculumIdinfo>();
			// The list is filled completely before either setter runs, so a missing key or
			// unparsable text leaves both the token and the list null, and the exception is only
			// printed.
			for (int i = 0; i < circlelistJsonArray.length(); i++) {
				JSONObject curriculumIdData = circlelistJsonArray.getJSONObject(i);
				CurriculumIdinfo curriculumIdinfo = new CurriculumIdinfo();
				// circleCaption becomes the name and circleId the id; each entry must have both.
				curriculumIdinfo.setCurriculumName(curriculumIdData.getString("circleCaption"));
				curriculumIdinfo.setCurriculumID(curriculumIdData.getString("circleId"));
				arrCurriculumIdinfos.add(curriculumIdinfo);
			}
			setQiniuToken(circleQiniuJson.getString("qiniutoken"));
			setCurriculumIdinfos(arrCurriculumIdinfos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getQiniuToken() {
		return m_strQiniuToken;
	}

	public void setQiniuToken(String m_strQiniuToken) {
		this.m_strQiniuToken = m_strQiniuToken;
	}

	public List<CurriculumIdinfo> getCurriculumIdinfos() {
		return m_arrCurriculumIdinfos;
	}

	public void setCurriculumIdinfos(List<CurriculumIdinfo> m_arrCurriculumIdinfos) {
		this.m_arrCurriculumIdinfos = m_arrCurriculumIdinfos;
	}
	
}

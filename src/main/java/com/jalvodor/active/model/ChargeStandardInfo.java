/*
 * Holds one price option parsed from a JSON object, keeping price, unit and the recommend flag as
 * strings.
 */
package com.jalvodor.active.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStandardInfo {
	private int m_nId;
	private String m_strPrice;
	private String m_strUnit;
	private String m_strRecommend;
	
	public ChargeStandardInfo(JSONObject jsonObject) {
		// Keys are read in order and a JSONException only prints its trace, so a missing unit
		// leaves unit and recommend null while id and price stay set.
		try {
			setId(jsonObject.getInt("id"));
			setPrice(jsonObject.getString("price"));
			setUnit(jsonObject.getString("unit"));
			setRecommend(jsonObject.getString("is_recommend"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getId() {
		return m_nId;
	}
	public void setId(int nId) {
		this.m_nId = nId;
	}
	public String getPrice() {
		return m_strPrice;
	}
	public void setPrice(String m_strPrice) {
		this.m_strPrice = m_strPrice;
	}
	public String getUnit() {
		return m_strUnit;
	}
	public void setUnit(String m_strUnit) {
		this.m_strUnit = m_strUnit;
	}
	public String getRecommend() {
		return m_strRecommend;
	}
	public void setRecommend(String m_strRecommend) {
		this.m_strRecommend = m_strRecommend;
	}
}

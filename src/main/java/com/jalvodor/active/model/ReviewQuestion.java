/*
 * Stores one review question's two type codes and its image and sound file names, and moves them
 * to and from a JsonMap through the Datum load and save hooks. jsonLoad and jsonSave use the same
 * four keys, so a saved map loads back to the same field values. clone builds a field-by-field
 * copy through the copy constructor.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;

/**
 * 上课回顾中的一道题：题目大类（AppConst.MainType）、题型（AppConst.QuestionType）、题目图片和录音的文件名
 */
public class ReviewQuestion extends Datum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * jsonLoad and jsonSave must both use these names; renaming one means maps saved under the old
	 * name no longer load their values.
	 */
	private final String KEY_MAIN_TYPE = "MainType";
	private final String KEY_QUESTION_TYPE = "QuestionType";
	private final String KEY_IMAGE_FILE_NAME = "ImageFileName";
	private final String KEY_SOUND_FILE_NAME = "SoundFileName";

	/**
	 * A new question starts with these values, and jsonLoad falls back to the same ones when a key
	 * is missing: 0 for both types, null for both file names.
	 */
	private int m_nMainType = 0;
	private int m_nQuestionType = 0;
	private String m_strImageFileName = null;
	private String m_strSoundFileName = null;

	public ReviewQuestion() {
		super();
	}

	/**
	 * Strings are immutable, so copying their references is enough for an independent copy.
	 */
	public ReviewQuestion(ReviewQuestion reference) {
		super();
		m_nMainType = reference.m_nMainType;
		m_nQuestionType = reference.m_nQuestionType;
		m_strImageFileName = reference.m_strImageFileName;
		m_strSoundFileName = reference.m_strSoundFileName;
	}

	public void setMainType(int nMainType) {
		m_nMainType = nMainType;
	}

	public void setQuestionType(int nQuestionType) {
		m_nQuestionType = nQuestionType;
	}

	public String getImageFileName() {
		return m_strImageFileName;
	}

	public void setImageFileName(String strImageFileName) {
		m_strImageFileName = strImageFileName;
	}

	public void setSoundFileName(String strSoundFileName) {
		m_strSoundFileName = strSoundFileName;
	}

	@Override
	protected void jsonLoad(String strJson, JsonMap jsonMap) throws Exception {
		// With no MainType in the map, getNumber returns the default 0, so the type stays 0 rather
		// than failing the load.
		m_nMainType = jsonMap.getNumber(KEY_MAIN_TYPE, 0).intValue();
		m_nQuestionType = jsonMap.getNumber(KEY_QUESTION_TYPE, 0).intValue();
		m_strImageFileName = jsonMap.getString(KEY_IMAGE_FILE_NAME, null);
		m_strSoundFileName = jsonMap.getString(KEY_SOUND_FILE_NAME, null);
	}

	@Override
	protected void jsonSave(String strJson, JsonMap jsonMap) {
		jsonMap.setNumber(KEY_MAIN_TYPE, m_nMainType);
		jsonMap.setNumber(KEY_QUESTION_TYPE, m_nQuestionType);
		jsonMap.setString(KEY_IMAGE_FILE_NAME, m_strImageFileName);
		jsonMap.setString(KEY_SOUND_FILE_NAME, m_strSoundFileName);
	}

	@Override
	public Object clone() {
		return new ReviewQuestion(this);
	}
}

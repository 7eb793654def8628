/*
 * Carries the drill settings as a Datum that round-trips through a JsonMap under the KEY_* names.
 * jsonLoad replaces every field using the same defaults as the field initialisers, so a missing
 * key resets that field instead of keeping its old value. jsonSave writes all nine keys. clone
 * copies each field into a new instance.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;

/**
 * The teacher's settings for a mental arithmetic drill (JSON, keys below): how many questions,
 * which operators (a string of the characters + - * and /), the number range, carry/borrow, two
 * or three operands, blanks, brackets, and whether the tablet generates the questions itself.
 */
public class MentalArithmeticConfig extends Datum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These names form the stored format; load and save both use them, so changing one stops
	 * earlier data from loading.
	 */
	private static final String KEY_QUESTION_COUNT = "QuestionCount";
	private static final String KEY_OPERATIONS = "Operations";
	private static final String KEY_MIN = "Min";
	private static final String KEY_MAX = "Max";
	private static final String KEY_CARRY_ABDICATION = "IsCarryAbdication";
	private static final String KEY_COMPUT_COUNT = "ComputCount";
	private static final String KEY_FILL = "IsFill";
	private static final String KEY_BRACKET = "IsBracket";
	private static final String KEY_RANDOM = "IsRandom";

	/**
	 * These defaults match those in jsonLoad, so a new object agrees with one loaded from an empty
	 * map.
	 */
	private int m_nQuestionCount = 0;
	private String m_strOperations = "";
	private int m_nMin = 0;
	private int m_nMax = 0;
	private boolean m_bCarryAbdication = false;
	/**
	 * The operand count defaults to 2, not 0, both here and when the key is missing on load.
	 */
	private int m_nComputCount = 2;
	private boolean m_bFill = false;
	private boolean m_bBracket = false;
	private boolean m_bRandom = false;

	public int getQuestionCount() {
		return m_nQuestionCount;
	}

	public String getOperations() {
		return m_strOperations;
	}

	public int getMin() {
		return m_nMin;
	}

	public int getMax() {
		return m_nMax;
	}

	public boolean getIsCarryAbdication() {
		return m_bCarryAbdication;
	}

	public int getComputCount() {
		return m_nComputCount;
	}

	public boolean getIsFill() {
		return m_bFill;
	}

	public boolean getIsBracket() {
		return m_bBracket;
	}

	public boolean getIsRandom() {
		return m_bRandom;
	}

	@Override
	protected void jsonLoad(String keyword, JsonMap map) throws Exception {
		// getNumber yields a Number, and intValue drops any fraction, so 12.7 becomes 12.
		m_nQuestionCount = map.getNumber(KEY_QUESTION_COUNT, 0).intValue();
		// Missing operations give an empty string, meaning no operator, rather than null.
		m_strOperations = map.getString(KEY_OPERATIONS, "");
		m_nMin = map.getNumber(KEY_MIN, 0).intValue();
		m_nMax = map.getNumber(KEY_MAX, 0).intValue();
		m_bCarryAbdication = map.getBoolean(KEY_CARRY_ABDICATION, false);
		m_nComputCount = map.getNumber(KEY_COMPUT_COUNT, 2).intValue();
		m_bFill = map.getBoolean(KEY_FILL, false);
		m_bBracket = map.getBoolean(KEY_BRACKET, false);
		m_bRandom = map.getBoolean(KEY_RANDOM, false);
	}

	/**
	 * Every field is written, defaults included, so a saved map always holds all nine keys.
	 */
	@Override
	protected void jsonSave(String keyword, JsonMap map) {
		map.setNumber(KEY_QUESTION_COUNT, m_nQuestionCount);
		map.setString(KEY_OPERATIONS, m_strOperations);
		map.setNumber(KEY_MIN, m_nMin);
		map.setNumber(KEY_MAX, m_nMax);
		map.setBoolean(KEY_CARRY_ABDICATION, m_bCarryAbdication);
		map.setNumber(KEY_COMPUT_COUNT, m_nComputCount);
		map.setBoolean(KEY_FILL, m_bFill);
		map.setBoolean(KEY_BRACKET, m_bBracket);
		map.setBoolean(KEY_RANDOM, m_bRandom);
	}

	@Override
	public Object clone() {
		// Copies field by field, so a new field must also be copied here, or the clone keeps the
		// default.
		MentalArithmeticConfig config = new MentalArithmeticConfig();
		config.m_nQuestionCount = m_nQuestionCount;
		// The string is shared, not copied, and a String cannot be changed through either object.
		config.m_strOperations = m_strOperations;
		config.m_nMin = m_nMin;
		config.m_nMax = m_nMax;
		config.m_bCarryAbdication = m_bCarryAbdication;
		config.m_nComputCount = m_nComputCount;
		config.m_bFill = m_bFill;
		config.m_bBracket = m_bBracket;
		config.m_bRandom = m_bRandom;
		return config;
	}
}

/*
 * Declares index-based typed read, write and append access to a JSON array, with one Get, Set and
 * Add method per value type. The list and map variants of Set and Add take no value and return a
 * nested container for the caller to fill.
 */
package allrun.drawing.geometrys;

import java.math.BigDecimal;

/**
 * json List接口
 */
public interface IGemJsonList
{
	/**
	 * 长度
	 */
	int Count();

	/**
	 * 是否为空
	 */
	boolean IsEmpty();

	/**
	 * Scalar getters and setters address an existing position by index, and each Add method
	 * appends a value.
	 */
	int GetInteger(int index);

	void SetInteger(int index, int value);

	void AddInteger(int value);

	long GetLong(int index);

	void SetLong(int index, long value);

	void AddLong(long value);

	float GetFloat(int index);

	void SetFloat(int index, float value);

	void AddFloat(float value);

	double GetDouble(int index);

	void SetDouble(int index, double value);

	void AddDouble(double value);

	boolean GetBoolean(int index);

	void SetBoolean(int index, boolean value);

	void AddBoolean(boolean value);

	BigDecimal GetDecimal(int index);

	void SetDecimal(int index, BigDecimal value);

	void AddDecimal(BigDecimal value);

	String GetString(int index);

	void SetString(int index, String value);

	void AddString(String value);

	IGemJsonList GetList(int index);

	/**
	 * Returns the nested list placed at the index, which the caller fills afterwards.
	 */
	IGemJsonList SetList(int index);

	IGemJsonList AddList();

	IGemJsonMap GetMap(int index);

	IGemJsonMap SetMap(int index);

	IGemJsonMap AddMap();
}

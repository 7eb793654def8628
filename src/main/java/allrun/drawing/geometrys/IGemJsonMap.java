/*
 * Declares typed key-based access to a JSON object. GemVector and GemVertex read through the Get
 * methods and write through the Set methods, using SetMap to create a nested object that they then
 * fill through the returned map.
 */
package allrun.drawing.geometrys;

import java.math.BigDecimal;

/**
 * json map接口
 */
public interface IGemJsonMap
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
	 * 是否包含该键
	 */
	boolean Contains(String key);

	int GetInteger(String key);

	void SetInteger(String key, int value);

	long GetLong(String key);

	void SetLong(String key, long value);

	float GetFloat(String key);

	void SetFloat(String key, float value);

	double GetDouble(String key);

	void SetDouble(String key, double value);

	boolean GetBoolean(String key);

	void SetBoolean(String key, boolean value);

	BigDecimal GetDecimal(String key);

	void SetDecimal(String key, BigDecimal value);

	String GetString(String key);

	void SetString(String key, String value);

	IGemJsonList GetList(String key);

	IGemJsonList SetList(String key);

	IGemJsonMap GetMap(String key);

	/**
	 * Returns the new nested map under the key; Export methods write into it.
	 */
	IGemJsonMap SetMap(String key);
}

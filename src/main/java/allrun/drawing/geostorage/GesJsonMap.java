package allrun.drawing.geostorage;

import allrun.drawing.geometrys.IGemJsonList;
import allrun.drawing.geometrys.IGemJsonMap;

import com.jalvodor.data.JsonException;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.HashMap;

/**
 * Wraps a JsonMap and caches one wrapper per nested map or list key, so repeated GetMap/GetList
 * calls for a key return the same object and writes reach the underlying map.
 */
public class GesJsonMap implements IGemJsonMap {

	private JsonMap m_Noumenon;
	
	/**
	 * Wrapper caches keyed by member name. They are filled by GetMap/GetList and SetMap/SetList.
	 */
	private HashMap<String, GesJsonMap> m_Maps;
	private HashMap<String, GesJsonList> m_Lists;
	
	/**
	 * Wraps the given map without copying it; nested members get wrappers only on first access.
	 */
	private GesJsonMap(JsonMap noumenon) {
		m_Noumenon = noumenon;
		m_Maps = new java.util.HashMap<String, GesJsonMap>();
		m_Lists = new java.util.HashMap<String, GesJsonList>();
	}
	
	public GesJsonMap() {
		m_Noumenon = new JsonMap();
		m_Maps = new java.util.HashMap<String, GesJsonMap>();
		m_Lists = new java.util.HashMap<String, GesJsonList>();
	}

	public final JsonMap getNoumenon() { return m_Noumenon; }
	
	/**
	 * Element number
	 * 
	 */
	public final int Count() {  return m_Noumenon.size(); }

	/**
	 * If is empty
	 * 
	 */
	public final boolean IsEmpty() {  return m_Noumenon.size() == 0; }

	/**
	 * If contains specified key
	 * 
	 * @param key Identify key
	 * 
	 */
	public final boolean Contains(String key) { return m_Noumenon.contains(key); }

	/**
	 * Get boolean
	 * 
	 * @param key Identify key
	 * 
	 */
	public final boolean GetBoolean(String key) {
		try {
			return m_Noumenon.getBoolean(key);
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Get integer number
	 * 
	 * @param key Identify key
	 * 
	 */
	public final int GetInteger(String key) {
		try {
			return m_Noumenon.getNumber(key).intValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get long number
	 * 
	 * @param key Identify key
	 * 
	 */
	public final long GetLong(String key) { 
		try {
			return m_Noumenon.getNumber(key).longValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Get decimal number
	 * 
	 * @param key Identify key
	 * 
	 */
	public final BigDecimal GetDecimal(String key) { 
		try {
			// The number passes through double, so precision beyond a double is lost. valueOf
			// keeps the double's shortest decimal text, so 0.1 stays 0.1.
			return BigDecimal.valueOf(m_Noumenon.getNumber(key).doubleValue());
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get float number
	 * 
	 * @param key Identify key
	 * 
	 */
	public final float GetFloat(String key) {
		try {
			return m_Noumenon.getNumber(key).floatValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get double number
	 * 
	 * @param key Identify key
	 * 
	 */
	public final double GetDouble(String key) {
		try {
			return m_Noumenon.getNumber(key).doubleValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get string
	 * 
	 * @param key Identify key
	 * 
	 */
	public final String GetString(String key) {
		try {
			return m_Noumenon.getString(key);
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get map
	 * 
	 * @param key Identify key
	 * 
	 */
	public final IGemJsonMap GetMap(String key) {
		GesJsonMap map;
		// containsKey rather than a null check, so a cached null (key absent) is reused instead of
		// being looked up again.
		if (m_Maps.containsKey(key)) {
			map = m_Maps.get(key);
		}
		else {
			// Throws ClassCastException if the member exists but is not a JsonMap. A missing
			// member yields null, and that null is cached.
			map = GesJsonMap.Create((JsonMap)m_Noumenon.getValue(key));
			m_Maps.put(key, map);
		}
		return map;
	}
	
	/**
	 * Get list
	 * 
	 * @param key Identify key
	 * 
	 */
	public final IGemJsonList GetList(String key) {
		GesJsonList list;
		if (m_Lists.containsKey(key)) {
			list = m_Lists.get(key);
		}
		else {
			list = GesJsonList.Create((JsonList)m_Noumenon.getValue(key));
			m_Lists.put(key, list);
		}
		return list;
	}
	
	/**
	 * Set boolean
	 * 
	 * @param key Identify key
	 * 		  value Value
	 * 
	 */
	public final void SetBoolean(String key, boolean value) { m_Noumenon.setBoolean(key, value); }
	
	/**
	 * Set integer
	 * 
	 * @param key Identify key
	 *        value Value
	 * 
	 */
	public final void SetInteger(String key, int value) { m_Noumenon.setNumber(key, value); }

	/**
	 * Set long
	 * 
	 * @param key Identify key
	 * 		  value Value
	 * 
	 */
	public final void SetLong(String key, long value) { m_Noumenon.setNumber(key, value); }
	
	/**
	 * Set decimal
	 * 
	 * @param key Identify key
	 *      value Value
	 * 
	 */
	public final void SetDecimal(String key, BigDecimal value) { m_Noumenon.setNumber(key, value); }

	/**
	 * Set float 
	 * 
	 * @param key Identify key
	 *        value Value
	 * 
	 */
	public final void SetFloat(String key, float value) { m_Noumenon.setNumber(key, value); }

	/**
	 * Set double
	 * 
	 * @param key Identify key
	 * 		  value Value
	 * 
	 */
	public final void SetDouble(String key, double value) { m_Noumenon.setNumber(key, value); }

	/**
	 * Set string
	 * 
	 * @param key Identify key
	 * 		  value Value
	 * 
	 */
	public final void SetString(String key, String value) { m_Noumenon.setString(key, value); }
	
	/**
	 * Set map
	 * 
	 * @param key Identify key
	 * 
	 */
	public final IGemJsonMap SetMap(String key) {
		// The wrapper's own JsonMap becomes the member value, so edits through the returned
		// wrapper reach this map. Caching it keeps GetMap(key) returning this instance.
		GesJsonMap map = new GesJsonMap();
		m_Noumenon.setMap(key, map.getNoumenon());
		m_Maps.put(key, map);
		return map; 
	}

	/**
	 * Set list
	 * 
	 * @param key Identify key
	 * 
	 */
	public final IGemJsonList SetList(String key) {
		GesJsonList list = new GesJsonList();
		m_Noumenon.setList(key, list.getNoumenon());
		m_Lists.put(key, list);
		return list;
	}
	
	/**
	 * Export json format
	 * 
	 */
	public String toString() {
		return JsonResolver.encode(m_Noumenon);
	}
	
	/**
	 * Create json map
	 * 
	 */
	public static GesJsonMap Create(JsonMap noumenon) {
		// A null map gives a null wrapper.
		return noumenon == null ? null : new GesJsonMap(noumenon);
	}
	
	/**
	 * Create json map
	 * 
	 */
	public static GesJsonMap Create(String json) throws ParseException {
		// Throws ClassCastException when the JSON's top level is not an object.
		return Create((JsonMap) JsonResolver.decode(json));
	}

}

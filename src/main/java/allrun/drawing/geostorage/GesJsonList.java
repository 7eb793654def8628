package allrun.drawing.geostorage;

import allrun.drawing.geometrys.IGemJsonList;
import allrun.drawing.geometrys.IGemJsonMap;

import android.util.SparseArray;

import com.jalvodor.data.JsonException;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * Wraps a JsonList and keeps one wrapper per nested map or list index, so repeated GetMap/GetList
 * calls on the same index return the same object and edits through it land in the underlying list.
 */
public class GesJsonList implements IGemJsonList {

	private JsonList m_Noumenon;
	
	/**
	 * Wrapper caches keyed by element index. Entries are added by GetMap/GetList, SetMap/SetList
	 * and AddMap/AddList.
	 */
	private SparseArray<GesJsonMap> m_Maps;
	private SparseArray<GesJsonList> m_Lists;
	
	/**
	 * Wraps the given list as is, without copying it; the caches start empty even if the list
	 * already holds maps or lists.
	 */
	private GesJsonList(JsonList noumenon) {
		m_Noumenon = noumenon;

		m_Maps = new SparseArray<GesJsonMap>();
		m_Lists = new SparseArray<GesJsonList>();
	}
	
	public GesJsonList() {
		m_Noumenon = new JsonList();
		
		m_Maps = new SparseArray<GesJsonMap>();
		m_Lists = new SparseArray<GesJsonList>();
	}

	public final JsonList getNoumenon() { return m_Noumenon; }

	/**
	 * Element number
	 * 
	 */
	public final int Count() { return m_Noumenon.size(); }

	/**
	 * If is empty
	 * 
	 */
	public final boolean IsEmpty() { return m_Noumenon.size() == 0; }

	/**
	 * Get boolean
	 * 
	 * @param index Index number
	 * 
	 */
	public final boolean GetBoolean(int index) {
		// This catches every Exception, not just JsonException; all failures surface as unchecked
		// RuntimeException.
		try {
            return m_Noumenon.getBoolean(index);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Get integer number
	 * 
	 * @param index Index number
	 * 
	 */
	public final int GetInteger(int index) {
		try {
			// Number.intValue narrows the stored value, so a fractional or out-of-range number
			// does not come back unchanged.
			return m_Noumenon.getNumber(index).intValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get long number
	 * 
	 * @param index Index number
	 * 
	 */
	public final long GetLong(int index) {
		try {
			return m_Noumenon.getNumber(index).longValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Get decimal number
	 * 
	 * @param index Index number
	 * 
	 */
	public final BigDecimal GetDecimal(int index) {
		try {
			// The value passes through double, so digits beyond double precision are lost.
			// BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 comes back as
			// 0.1.
			return BigDecimal.valueOf(m_Noumenon.getNumber(index).doubleValue());
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get float number
	 * 
	 * @param index Index number
	 * 
	 */
	public final float GetFloat(int index) {
		try {
			return m_Noumenon.getNumber(index).floatValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get double number
	 * 
	 * @param index Index number
	 * 
	 */
	public final double GetDouble(int index) {
		try {
			return m_Noumenon.getNumber(index).doubleValue();
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get string
	 * 
	 * @param index Index number
	 * 
	 */
	public final String GetString(int index) {
		try {
			return m_Noumenon.getString(index);
		} catch (JsonException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get json map
	 * 
	 * @param index Index number
	 * 
	 */
	public final IGemJsonMap GetMap(int index) {
		GesJsonMap map;
		// indexOfKey is used rather than a null check, so a cached null (element absent) is reused
		// instead of being looked up again.
		if (m_Maps.indexOfKey(index) > -1) {
			map = m_Maps.get(index);
		}
		else {
			// Throws ClassCastException if the element at this index is not a JsonMap. A null
			// result is cached like any other.
			map = GesJsonMap.Create((JsonMap)m_Noumenon.getValue(index));
			m_Maps.put(index, map);
		}
		return map;
	}
	
	/**
	 * Get json list
	 * 
	 * @param index Index number
	 * 
	 */
	public final IGemJsonList GetList(int index) {
		GesJsonList list;
		if (m_Lists.indexOfKey(index) > -1) {
			list = m_Lists.get(index);
		}
		else {
			list = GesJsonList.Create((JsonList)m_Noumenon.getValue(index));
			m_Lists.put(index, list);
		}
		return list;
	}
	
	/**
	 * Set boolean
	 * 
	 * @param index Index number  
	 *      value Value
	 * 
	 */
	public final void SetBoolean(int index, boolean value) { m_Noumenon.setBoolean(index, value); }
	
	/**
	 * Set integer
	 * 
	 * @param index Index number
	 *        value Value 
	 * 
	 */
	public final void SetInteger(int index, int value) { m_Noumenon.setNumber(index, value); }

	/**
	 * Set long
	 * 
	 * @param index Index number
	 * 		  value Value
	 * 
	 */
	public final void SetLong(int index, long value) { m_Noumenon.setNumber(index, value); }
	
	/**
	 * Set decimal
	 * 
	 * @param index Index number
	 *      value Value
	 * 
	 */
	public final void SetDecimal(int index, BigDecimal value) { m_Noumenon.setNumber(index, value); }

	/**
	 * Set float 
	 * 
	 * @param index Index number
	 *        value Value
	 * 
	 */
	public final void SetFloat(int index, float value) { m_Noumenon.setNumber(index, value); }

	/**
	 * Set double
	 * 
	 * @param index Index number
	 * 		  value Value
	 * 
	 */
	public final void SetDouble(int index, double value) { m_Noumenon.setNumber(index, value); }
	
	/**
	 * Set string
	 * 
	 * @param index Index number
	 * 		  value Value
	 * 
	 */
	public final void SetString(int index, String value) { m_Noumenon.setString(index, value); }
	
	/**
	 * Set map
	 * 
	 * @param index Index number
	 * 
	 */
	public final IGemJsonMap SetMap(int index) {
		// The new wrapper's JsonMap is stored in the list itself, so later writes through the
		// returned wrapper show up in this list. Caching it makes GetMap(index) return this same
		// object.
		GesJsonMap map = new GesJsonMap();
		m_Noumenon.setMap(index, map.getNoumenon());
		m_Maps.put(index, map);
		return map; 
	}

	/**
	 * Set list
	 * 
	 * @param index Index number
	 * 
	 */
	public final IGemJsonList SetList(int index) {
		GesJsonList list = new GesJsonList();
		m_Noumenon.setList(index, list.getNoumenon());
		m_Lists.put(index, list);
		return list;
	}
	
	/**
	 * Add new boolean
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddBoolean(boolean value) { m_Noumenon.addBoolean(value); }
	
	/**
	 * Add new integer
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddInteger(int value) { m_Noumenon.addNumber(value); }
	
	/**
	 * Add new long
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddLong(long value) { m_Noumenon.addNumber(value); }

	/**
	 * Add new decimal
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddDecimal(BigDecimal value) { m_Noumenon.addNumber(value); }

	/**
	 * Add new float
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddFloat(float value) { m_Noumenon.addNumber(value); }
	
	/**
	 * Add new double
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddDouble(double value) { m_Noumenon.addNumber(value); }
	
	/**
	 * Add new string
	 * 
	 * @param value Value
	 * 
	 */
	public final void AddString(String value) { m_Noumenon.addString(value); }
	
	/**
	 * Add new map
	 * 
	 */
	public final IGemJsonMap AddMap() {
		GesJsonMap map = new GesJsonMap();
		m_Noumenon.addMap(map.getNoumenon());
		// The index is read after addMap, so size - 1 is the appended element; for example, adding
		// to a 3-element list caches the wrapper under 3.
		m_Maps.put(m_Noumenon.size() - 1, map);
		return map;
	}
	
	/**
	 * Add new list
	 * 
	 */
	public final IGemJsonList AddList() {
		GesJsonList list = new GesJsonList();
		m_Noumenon.addList(list.getNoumenon());
		m_Lists.put(m_Noumenon.size() - 1, list);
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
	 * Create list
	 * 
	 */
	public static GesJsonList Create(JsonList noumenon) {
		// A null list gives a null wrapper, not an empty one.
		return noumenon == null ? null : new GesJsonList(noumenon);
	}
	
	/**
	 * Create list
	 * 
	 */
	public static GesJsonList Create(String json) throws ParseException {
		// Throws ClassCastException if the JSON's top level is not a list.
		return Create((JsonList) JsonResolver.decode(json));
	}

}

/*
 * Stores string keys and their values in two parallel lists, so insertion order is kept and
 * position i of one list always pairs with position i of the other. Every add, replace and remove
 * changes both lists together to keep that pairing. Key lookups scan the key list linearly, and
 * the typed getters either throw JsonException or fall back to a default, as in JsonList. set
 * never stores a null key or a second copy of a key, so toHashMap loses no entries.
 */
package com.jalvodor.data;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonMap implements Cloneable
{
    private ArrayList<String> m_Keys = new ArrayList<String>();
    private ArrayList<Object> m_Values = new ArrayList<Object>();

    public JsonMap()
    {
    }
    /**
     * A null reference gives an empty map. Nested maps and lists are cloned recursively while
     * other values are shared, and key order is copied unchanged.
     */
    protected JsonMap(JsonMap reference)
    {
        this();

        if (null != reference) {
            int size = reference.size();

            for (int i=0; i<size; i++) {
                String key = reference.getKey(i);

                Object value = reference.getValue(i);
                if (value instanceof JsonMap) {
                    value = ((JsonMap)value).clone();
                }
                else if (value instanceof JsonList) {
                    value = ((JsonList)value).clone();
                }

                m_Keys.add(key);
                m_Values.add(value);
            }
        }
    }

    public Object clone()
    {
        return new JsonMap(this);
    }

    public int size()
    {
        return m_Keys.size();
    }
    public boolean contains(String key)
    {
        return m_Keys.contains(key);
    }

    public String getKey(int index)
    {
        return ((index >= 0) && (index < m_Keys.size()) ? m_Keys.get(index) : null);
    }
    public Object getValue(int index)
    {
        return ((index >= 0) && (index < m_Values.size()) ? m_Values.get(index) : null);
    }
    /**
     * Returns null both for a missing key and for a key whose stored value is null; contains tells
     * the two apart.
     */
    public Object getValue(String key)
    {
        int index = m_Keys.indexOf(key);

        return (-1 == index ? null : m_Values.get(index));
    }

    /**
     * Throws JsonException when the key is absent or its value is not an instance of clazz; with
     * nvll true a stored null comes back as null. Keys are never null, so a null key always
     * throws.
     */
    Object get(String key, Class<?> clazz, boolean nvll) throws JsonException
    {
        int index = m_Keys.indexOf(key);

        if (-1 != index) {
            Object value = m_Values.get(index);

            if (nvll && (null == value)) {
                return null;
            }
            else if (clazz.isInstance(value)) {
                return value;
            }
        }

        throw new JsonException();
    }
    public boolean getBoolean(String key) throws JsonException
    {
        return ((Boolean)get(key, Boolean.class, false)).booleanValue();
    }
    public Number getNumber(String key) throws JsonException
    {
        return (Number)get(key, Number.class, false);
    }
    public String getString(String key) throws JsonException
    {
        return (String)get(key, String.class, true);
    }
    public JsonMap getMap(String key) throws JsonException
    {
        return (JsonMap)get(key, JsonMap.class, true);
    }
    public JsonList getList(String key) throws JsonException
    {
        return (JsonList)get(key, JsonList.class, true);
    }

    /**
     * Returns defValue wherever the throwing variant would throw, but a stored null with nvll true
     * still returns null, not defValue.
     */
    Object get(String key, Class<?> clazz, boolean nvll, Object defValue)
    {
        int index = m_Keys.indexOf(key);

        if (-1 != index) {
            Object value = m_Values.get(index);

            if (nvll && (null == value)) {
                return null;
            }
            else if (clazz.isInstance(value)) {
                return value;
            }
        }

        return defValue;
    }
    public boolean getBoolean(String key, boolean defValue)
    {
        return ((Boolean)get(key, Boolean.class, false, Boolean.valueOf(defValue))).booleanValue();
    }
    public Number getNumber(String key, Number defValue)
    {
        return (Number)get(key, Number.class, false, defValue);
    }
    public String getString(String key, String defValue)
    {
        return (String)get(key, String.class, true, defValue);
    }
    public JsonMap getMap(String key, JsonMap defValue)
    {
        return (JsonMap)get(key, JsonMap.class, true, defValue);
    }
    public JsonList getList(String key, JsonList defValue)
    {
        return (JsonList)get(key, JsonList.class, true, defValue);
    }

    /**
     * A null key is ignored. An existing key keeps its position and takes the new value; a new key
     * is appended, so setting b on keys a, c gives the order a, c, b.
     */
    void set(String key, Object value)
    {
        if (null != key) {
            int index = m_Keys.indexOf(key);

            if (-1 != index) {
                m_Values.set(index, value);
            }
            else {
                m_Keys.add(key);
                m_Values.add(value);
            }
        }
    }
    public void setBoolean(String key, boolean value)
    {
        set(key, Boolean.valueOf(value));
    }
    public void setNumber(String key, Number value)
    {
        set(key, value);
    }
    public void setString(String key, String value)
    {
        set(key, value);
    }
    public void setMap(String key, JsonMap value)
    {
        set(key, value);
    }
    public void setList(String key, JsonList value)
    {
        set(key, value);
    }

    public void remove(int index)
    {
        if ((index >= 0) && (index < m_Keys.size())) {
            m_Keys.remove(index);
            m_Values.remove(index);
        }
    }
    /**
     * indexOf gives -1 for a missing key, and remove(int) rejects that through its range check, so
     * removing an absent key does nothing.
     */
    public void remove(String key)
    {
        remove(m_Keys.indexOf(key));
    }
    /**
     * Each key from map overwrites the same key here in place or is appended after the existing
     * keys; values, nested containers included, are shared rather than cloned.
     */
    public void merge(JsonMap map)
    {
        if (null != map) {
            int size = map.size();
            for (int i=0; i<size; i++) {
                set(map.getKey(i), map.getValue(i));
            }
        }
    }

    public void clear()
    {
        m_Keys.clear();
        m_Values.clear();
    }

    /**
     * The returned HashMap does not keep key order, and its values are the same references held
     * here.
     */
    public HashMap<String, Object> toHashMap()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();

        for (int i=0, s=size(); i<s; i++) {
            map.put(m_Keys.get(i), m_Values.get(i));
        }

        return map;
    }
}

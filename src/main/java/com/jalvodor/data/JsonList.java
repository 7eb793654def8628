/*
 * Holds an ordered list of untyped JSON-style values and gives typed access to them. Values go in
 * through the add and set wrappers and come out through getValue, through typed getters that
 * throw, or through getters that take a default; both getter families use the same index and type
 * check. clone copies nested JsonMap and JsonList values deeply and shares every other element,
 * while merge and toArrayList copy element references only.
 */
package com.jalvodor.data;

import java.util.ArrayList;

public class JsonList implements Cloneable
{
    private ArrayList<Object> m_Values = new ArrayList<Object>();

    public JsonList()
    {
    }
    /**
     * A null reference gives an empty list. Nested maps and lists are cloned recursively, so
     * changing the copy's containers leaves the source alone; other elements are shared by
     * reference.
     */
    protected JsonList(JsonList reference)
    {
        this();

        if (null != reference) {
            int size = reference.size();

            for (int i=0; i<size; i++) {
                Object value = reference.getValue(i);
                if (value instanceof JsonMap) {
                    value = ((JsonMap)value).clone();
                }
                else if (value instanceof JsonList) {
                    value = ((JsonList)value).clone();
                }

                m_Values.add(value);
            }
        }
    }

    public Object clone()
    {
        return new JsonList(this);
    }

    public int size()
    {
        return m_Values.size();
    }

    public Object getValue(int index)
    {
        return ((index >= 0) && (index < m_Values.size()) ? m_Values.get(index) : null);
    }

    /**
     * Throws JsonException when the index is outside 0..size-1 or the element is not an instance
     * of clazz. With nvll true a null element comes back as null; with nvll false it fails
     * isInstance and throws, so getBoolean and getNumber never return null.
     */
    Object get(int index, Class<?> clazz, boolean nvll) throws JsonException
    {
        if ((index >= 0) && (index < m_Values.size())) {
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
    public boolean getBoolean(int index) throws JsonException
    {
        return ((Boolean)get(index, Boolean.class, false)).booleanValue();
    }
    public Number getNumber(int index) throws JsonException
    {
        return (Number)get(index, Number.class, false);
    }
    public String getString(int index) throws JsonException
    {
        return (String)get(index, String.class, true);
    }
    public JsonMap getMap(int index) throws JsonException
    {
        return (JsonMap)get(index, JsonMap.class, true);
    }
    public JsonList getList(int index) throws JsonException
    {
        return (JsonList)get(index, JsonList.class, true);
    }

    /**
     * Same checks as the throwing variant, but it answers defValue instead of throwing. A null
     * element with nvll true still returns null: for elements [null], getString(0, "x") gives null
     * while getNumber(0, 5) gives 5.
     */
    Object get(int index, Class<?> clazz, boolean nvll, Object defValue)
    {
        if ((index >= 0) && (index < m_Values.size())) {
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
    public boolean getBoolean(int index, boolean defValue)
    {
        return ((Boolean)get(index, Boolean.class, false, Boolean.valueOf(defValue))).booleanValue();
    }
    public Number getNumber(int index, Number defValue)
    {
        return (Number)get(index, Number.class, false, defValue);
    }
    public String getString(int index, String defValue)
    {
        return (String)get(index, String.class, true, defValue);
    }
    public JsonMap getMap(int index, JsonMap defValue)
    {
        return (JsonMap)get(index, JsonMap.class, true, defValue);
    }
    public JsonList getList(int index, JsonList defValue)
    {
        return (JsonList)get(index, JsonList.class, true, defValue);
    }

    /**
     * Unlike getValue and remove, there is no range check here, so an index outside 0..size-1
     * raises ArrayList's IndexOutOfBoundsException.
     */
    void set(int index, Object value)
    {
        m_Values.set(index, value);
    }
    public void setBoolean(int index, boolean value)
    {
        set(index, Boolean.valueOf(value));
    }
    public void setNumber(int index, Number value)
    {
        set(index, value);
    }
    public void setString(int index, String value)
    {
        set(index, value);
    }
    public void setMap(int index, JsonMap value)
    {
        set(index, value);
    }
    public void setList(int index, JsonList value)
    {
        set(index, value);
    }

    void add(Object value)
    {
        m_Values.add(value);
    }
    public void addBoolean(boolean value)
    {
        add(Boolean.valueOf(value));
    }
    public void addNumber(Number value)
    {
        add(value);
    }
    public void addString(String value)
    {
        add(value);
    }
    public void addMap(JsonMap value)
    {
        add(value);
    }
    public void addList(JsonList value)
    {
        add(value);
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void remove(int index)
    {
        if ((index >= 0) && (index < m_Values.size())) {
            m_Values.remove(index);
        }
    }
    /**
     * The size is read once before the loop, so merging a list into itself appends one copy of its
     * elements, e.g. [a, b] becomes [a, b, a, b]. Nested containers are shared with the source,
     * not cloned.
     */
    public void merge(JsonList list)
    {
        if (null != list) {
            int size = list.size();
            for (int i=0; i<size; i++) {
                m_Values.add(list.getValue(i));
            }
        }
    }

    public void clear()
    {
        m_Values.clear();
    }

    /**
     * The returned list holds the same element references, but adding to it or removing from it
     * does not change this one.
     */
    public ArrayList<Object> toArrayList()
    {
        ArrayList<Object> list = new ArrayList<Object>();
        list.addAll(m_Values);
        return list;
    }
}

/*
 * Implements List by passing every call to a private ArrayList, with one added rule: elements
 * given to add, set and both addAll methods must not be null, or a NullPointerException is thrown
 * before the backing list changes. Reads, removals, searches, iterators and subList go straight to
 * the ArrayList, so their results, exceptions and index rules are those of ArrayList.
 */
package com.jalvodor.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class NonullList<T> implements List<T>
{
    private ArrayList<T> m_Items = new ArrayList<T>();

    public int size()
    {
        return m_Items.size();
    }
    public boolean isEmpty()
    {
        return m_Items.isEmpty();
    }
    public boolean contains(Object object)
    {
        return m_Items.contains(object);
    }
    public Iterator<T> iterator()
    {
        return m_Items.iterator();
    }
    public Object[] toArray()
    {
        return m_Items.toArray();
    }
    public <T1> T1[] toArray(T1[] array)
    {
        return m_Items.toArray(array);
    }
    public boolean add(T object)
    {
        if (null == object) {
            throw new NullPointerException();
        }

        return m_Items.add(object);
    }
    public boolean remove(Object object)
    {
        return m_Items.remove(object);
    }
    public boolean containsAll(Collection<?> collection)
    {
        return m_Items.containsAll(collection);
    }
    public boolean addAll(Collection<? extends T> collection)
    {
        // The whole collection is checked before anything is added, so one null element rejects
        // the call and leaves the list unchanged; a null collection is rejected the same way.
        if (null == collection || collection.contains(null)) {
            throw new NullPointerException();
        }

        return m_Items.addAll(collection);
    }
    public boolean addAll(int location, Collection<? extends T> collection)
    {
        if (null == collection || collection.contains(null)) {
            throw new NullPointerException();
        }

        return m_Items.addAll(location, collection);
    }
    public boolean removeAll(Collection<?> collection)
    {
        return m_Items.removeAll(collection);
    }
    public boolean retainAll(Collection<?> collection)
    {
        return m_Items.retainAll(collection);
    }
    public void clear()
    {
        m_Items.clear();
    }
    public T get(int location)
    {
        return m_Items.get(location);
    }
    /**
     * Returns the element that was at location before; ArrayList checks the location range.
     */
    public T set(int location, T object)
    {
        if (null == object) {
            throw new NullPointerException();
        }

        return m_Items.set(location, object);
    }
    public void add(int location, T object)
    {
        if (null == object) {
            throw new NullPointerException();
        }

        m_Items.add(location, object);
    }
    /**
     * remove(int) removes by position while remove(Object) removes the first equal element, so in
     * a list of Integer, remove(1) drops index 1, not the value 1.
     */
    public T remove(int location)
    {
        return m_Items.remove(location);
    }
    public int indexOf(Object object)
    {
        return m_Items.indexOf(object);
    }
    public int lastIndexOf(Object object)
    {
        return m_Items.lastIndexOf(object);
    }
    public ListIterator<T> listIterator()
    {
        return m_Items.listIterator();
    }
    public ListIterator<T> listIterator(int location)
    {
        return m_Items.listIterator(location);
    }
    public List<T> subList(int start, int end)
    {
        return m_Items.subList(start, end);
    }
}

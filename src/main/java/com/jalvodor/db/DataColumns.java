/*
 * Keeps a table's columns in two structures kept in step: a list whose positions are the ordinals,
 * and a map from lower-cased names for case-insensitive lookup. Adding attaches the column to the
 * owning table and appends it. Removing renumbers the later columns and tells the table's rows to
 * shift their values, so each row's value array stays aligned with the ordinals. Clearing detaches
 * every column and also empties the rows.
 */
package com.jalvodor.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataColumns implements Serializable, Iterable<DataColumn>
{
    private static final long serialVersionUID = 1L;

    private DataTable m_Table;
    private HashMap<String, DataColumn> m_ColumnMap;
    private ArrayList<DataColumn> m_ColumnList;
    
    DataColumns(DataTable table)
    {
        if (table == null)
            throw new NullPointerException();
        this.m_Table = table;
        this.m_ColumnMap = new HashMap<String, DataColumn>();
        this.m_ColumnList = new ArrayList<DataColumn>();
    }

    public Iterator<DataColumn> iterator()
    {
        return m_ColumnList.iterator();
    }

    public int size()
    {
        return m_ColumnList.size();
    }
    
    public boolean contains(String columnName)
    {
        // Lower-casing makes lookup case-insensitive, so contains("Name") finds a column added as
        // "NAME".
        return (columnName == null) ? false : m_ColumnMap.containsKey(columnName.toLowerCase());
    }

    public boolean contains(DataColumn column)
    {
        // Uses the column's back reference instead of searching, so any column still attached to
        // this table counts.
        return (column != null && column.getTable() == m_Table);
    }

    public DataColumn get(int ordinal)
    {
        return m_ColumnList.get(ordinal);
    }
    
    public DataColumn get(String columnName)
    {
        return (columnName == null) ? null : m_ColumnMap.get(columnName.toLowerCase());
    }

    public void add(DataColumn column)
    {
        if (column == null)
            throw new NullPointerException();
        // A column can belong to only one table at a time and must be detached with remove first.
        if (column.getTable() != null) // it has belonged to a table
            throw new IllegalArgumentException();
        String key = column.columnName.toLowerCase();
        // Names clash when they differ only in case, so adding "id" after "ID" throws.
        if (m_ColumnMap.containsKey(key)) // column key has exists
            throw new IllegalArgumentException();
        
        column.setTable(m_Table);
        // The new ordinal is the current count, e.g. 0 for the first column, which matches its
        // list position.
        column.setOrdinal(m_ColumnList.size());
        m_ColumnMap.put(key, column);
        m_ColumnList.add(column);
    }

    public DataColumn add(String columnName)
    {
        if (columnName == null)
            throw new NullPointerException();
        DataColumn column = new DataColumn(columnName);
        add(column);
        return column;
    }

    public boolean remove(DataColumn column)
    {
        if (column == null || column.getTable() != m_Table)
            return false;
        
        // With columns a, b, c, removing b (ordinal 1) drops it from the list and gives c ordinal
        // 1; each row's values [x, y, z] become [x, z, null].
        int ordinal = column.getOrdinal();
        m_ColumnList.remove(ordinal);
        m_ColumnMap.remove(column.columnName.toLowerCase());
        for (int size = m_ColumnList.size(), i = ordinal; i < size; ++i)
            m_ColumnList.get(i).setOrdinal(i);
        column.setTable(null);
        column.setOrdinal(-1);
        // Without this shift, rows would keep the removed column's value at its old slot, and
        // reads by the new ordinals would land one slot off.
        m_Table.rows.reduce(ordinal);
        
        return true;
    }

    public DataColumn remove(int ordinal)
    {
        // An out-of-range ordinal throws from the list before anything changes.
        DataColumn column = m_ColumnList.get(ordinal);
        remove(column);
        return column;
    }
    
    public void clear()
    {
        for (DataColumn column : m_ColumnList)
        {
            column.setTable(null);
            column.setOrdinal(-1);
        }
        m_ColumnMap.clear();
        m_ColumnList.clear();
        // Rows are emptied too, since their value slots no longer match any column.
        m_Table.rows.clear();
    }
    
}

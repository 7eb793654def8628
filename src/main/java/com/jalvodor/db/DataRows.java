/*
 * Holds a table's rows in insertion order and tags each added row with an identifier from a
 * running counter. The identifier also works as a membership flag. add refuses rows whose
 * identifier is not -1, and contains checks it. Every removal path sets it back to -1, so the row
 * can be added again later under a new number. DataColumns calls reduce so that every row drops a
 * removed column's value.
 */
package com.jalvodor.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DataRows implements Serializable, Iterable<DataRow>
{
    private static final long serialVersionUID = 1L;

    private DataTable m_Table;
    /**
     * Next identifier to hand out. It only grows between clears, so numbers from removed rows come
     * back only after clear resets it to 0.
     */
    private long m_Counter;
    private ArrayList<DataRow> m_RowList;
    
    DataRows(DataTable table)
    {
        if (table == null)
            throw new NullPointerException();
        this.m_Table = table;
        this.m_Counter = 0;
        this.m_RowList = new ArrayList<DataRow>();
    }
    
    void reduce(int index)
    {
        for (DataRow row : m_RowList)
            row.reduce(index);
    }

    public Iterator<DataRow> iterator()
    {
        return m_RowList.iterator();
    }
    
    public int size()
    {
        return m_RowList.size();
    }

    public boolean contains(DataRow row)
    {
        // Checks the row's own state instead of searching the list, so it runs in constant time.
        return row != null && row.table == m_Table && row.getIdentifier() != -1;
    }
    
    public DataRow get(int index)
    {
        return m_RowList.get(index);
    }
    
    public void add(DataRow row)
    {
        if (row == null)
            throw new NullPointerException();
        // Rows from another table, and rows already added (identifier not -1), are rejected.
        if (row.table != m_Table || row.getIdentifier() != -1)
            throw new IllegalArgumentException();
        
        row.setIdentifier(m_Counter++);
        m_RowList.add(row);
    }
    
    public DataRow add(Object[] columns)
    {
        if (columns == null)
            throw new NullPointerException();
        // More values than columns is an error, but fewer are allowed and the rest stays null;
        // e.g. two values for a three-column table fill ordinals 0 and 1.
        if (columns.length > m_Table.columns.size())
            throw new IllegalArgumentException();
        DataRow row = m_Table.newRow();
        for (int i = 0; i < columns.length; ++i)
            row.setValue(i, columns[i]);
        row.setIdentifier(m_Counter++);
        m_RowList.add(row);
        return row;
    }
    
    public boolean remove(DataRow row)
    {
        int index = m_RowList.indexOf(row);
        // A row not in this list gives -1 and is reported as false, with no other change.
        if (index == -1)
            return false;
        m_RowList.remove(index);
        row.setIdentifier(-1);
        return true;
    }
   
    public DataRow remove(int index)
    {
        // An out-of-range index throws from the list before any identifier changes.
        DataRow row = m_RowList.remove(index);
        row.setIdentifier(-1);
        return row;
    }
    
    public void clear()
    {
        for (DataRow row : m_RowList)
            row.setIdentifier(-1);
        m_Counter = 0;
        m_RowList.clear();
    }

}

/*
 * A plain list of tables used by DataSet. Unlike the column and row lists, it keeps no back
 * references and sets no state on the tables it holds.
 */
package com.jalvodor.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DataTables implements Serializable, Iterable<DataTable>
{
    private static final long serialVersionUID = 1L;

    private ArrayList<DataTable> m_TableList;
    
    DataTables()
    {
        // The package-private constructor means only this package creates these lists, as DataSet
        // does.
        m_TableList = new ArrayList<DataTable>();
    }

    public Iterator<DataTable> iterator()
    {
        return m_TableList.iterator();
    }
    
    public int size()
    {
        return m_TableList.size();
    }
    
    public boolean contains(DataTable table)
    {
        return m_TableList.contains(table);
    }
    
    public DataTable get(int index)
    {
        return m_TableList.get(index);
    }
    
    public void add(DataTable table)
    {
        if (table == null)
            throw new NullPointerException();
        // There is no duplicate check, so the same table can be added twice and then appears twice
        // in iteration.
        m_TableList.add(table);
    }
    
    public boolean remove(DataTable table)
    {
        // Removes only the first matching entry and returns false when none matches.
        return m_TableList.remove(table);
    }
    
    public DataTable remove(int index)
    {
        return m_TableList.remove(index);
    }
    
    public void clear()
    {
        m_TableList.clear();
    }

}

/*
 * Holds one column's name and its place in a table. DataColumns sets the owning table and the
 * zero-based ordinal on add and resets them on removal or clear. The setters are package-private,
 * so only this package changes them.
 */
package com.jalvodor.db;

import java.io.Serializable;

public class DataColumn implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final String columnName;
    
    private DataTable m_Table;
    private int m_Ordinal;

    public DataColumn(String columnName)
    {
        if (columnName == null)
            throw new NullPointerException();
        this.columnName = columnName;
        this.m_Table = null;
        // A null table with ordinal -1 marks a detached column, which is the state DataColumns.add
        // requires.
        this.m_Ordinal = -1;
    }

    void setTable(DataTable table)
    {
        this.m_Table = table;
    }
    
    void setOrdinal(int ordinal)
    {
        this.m_Ordinal = ordinal;
    }
    
    public DataTable getTable()
    {
        return m_Table;
    }

    public int getOrdinal()
    {
        return m_Ordinal;
    }

}

/*
 * Stores one record's values in an array indexed by column ordinal, checked against the owning
 * table's current columns on each access. The array is sized to the column count when the row is
 * made. It grows through enlarge only when a column added later is written, and reads past its end
 * return null. DataRows assigns the identifier, which stays -1 while the row is outside a row
 * list. DataColumns calls reduce to drop a removed column's slot.
 */
package com.jalvodor.db;

import java.io.Serializable;

public class DataRow implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The owning table is fixed at creation, so a row cannot move to another table.
     */
    public final DataTable table;
    
    /**
     * -1 means the row is not currently in its table's rows.
     */
    private long m_Identifier;
    private Object[] m_Values;
    
    DataRow(DataTable table)
    {
        if (table == null)
            throw new NullPointerException();
        this.table = table;
        this.m_Identifier = -1;
        this.m_Values = new Object[table.columns.size()];
        for (int i = 0; i < this.m_Values.length; ++i)
            this.m_Values[i] = null;
    }

    private void enlarge()
    {
        // Grows to the table's current column count, so one call covers every column added since
        // the row was made; e.g. a 2-slot row grows to 4 after two more columns are added.
        Object[] newValues = new Object[table.columns.size()];
        System.arraycopy(this.m_Values, 0, newValues, 0, this.m_Values.length);
        for (int i = this.m_Values.length; i < newValues.length; ++i)
            newValues[i] = null;
        this.m_Values = newValues;
    }
    
    /**
     * Shifts the values after index one slot left and clears the last slot, keeping the array's
     * length. For [x, y, z] and index 0, two values are copied, giving [y, z, null].
     */
    void reduce(int index)
    {
        // A row made before the removed column was added has no slot for it, so nothing changes.
        if (index < 0 || index >= this.m_Values.length)
            return;
        int size = this.m_Values.length - index - 1;
        if (size > 0)
            System.arraycopy(this.m_Values, index + 1, this.m_Values, index, size);
        this.m_Values[this.m_Values.length - 1] = null;
    }
    
    void setIdentifier(long identifier)
    {
        this.m_Identifier = identifier;
    }
    
    long getIdentifier()
    {
        return this.m_Identifier;
    }
    
    public Object getValue(int index)
    {
        // Bounds come from the table's columns rather than the array, so a valid column the row
        // has no slot for yet reads as null instead of failing.
        if (index < 0 || index >= table.columns.size())
            throw new IndexOutOfBoundsException();
        return (index < this.m_Values.length) ? this.m_Values[index] : null;
    }
    
    public Object getValue(String columnName)
    {
        // Unknown or null names throw IllegalArgumentException, since the lookup returns null for
        // them.
        DataColumn column = table.columns.get(columnName);
        if (column == null)
            throw new IllegalArgumentException();
        int index = column.getOrdinal();
        return (index < this.m_Values.length) ? this.m_Values[index] : null;
    }
    
    public Object getValue(DataColumn column)
    {
        // Columns of another table, and detached columns, are rejected.
        if (table.columns.contains(column) == false)
            throw new IllegalArgumentException();
        int index = column.getOrdinal();
        return (index < this.m_Values.length) ? this.m_Values[index] : null;
    }
    
    public void setValue(int index, Object value)
    {
        if (index < 0 || index >= table.columns.size())
            throw new IndexOutOfBoundsException();
        // The array grows only when needed, and the values already stored are kept.
        if (index >= this.m_Values.length)
            enlarge();
        this.m_Values[index] = value;
    }
    
    public void setValue(String columnName, Object value)
    {
        DataColumn column = table.columns.get(columnName);
        if (column == null)
            throw new IllegalArgumentException();
        int index = column.getOrdinal();
        if (index >= this.m_Values.length)
            enlarge();
        this.m_Values[index] = value;
    }
    
    public void setValue(DataColumn column, Object value)
    {
        if (table.columns.contains(column) == false)
            throw new IllegalArgumentException();
        int index = column.getOrdinal();
        if (index >= this.m_Values.length)
            enlarge();
        this.m_Values[index] = value;
    }

}

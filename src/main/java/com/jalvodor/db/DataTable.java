/*
 * Ties a column list and a row list together, each built with a back reference to this table so
 * that it can check which columns and rows belong here. create copies a JDBC ResultSet into a new
 * table. It first adds one column per result column, then one row per record. testing renders the
 * columns and rows as text with CRLF line endings.
 */
package com.jalvodor.db;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DataTable implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public final DataColumns columns;
    public final DataRows rows;
    
    public DataTable()
    {
        this.columns = new DataColumns(this);
        this.rows = new DataRows(this);
    }

    public static DataTable create(ResultSet rs) throws SQLException
    {
        DataTable table = new DataTable();
        DataColumns columns = table.columns;
        DataRows rows = table.rows;
        ResultSetMetaData rsmd = rs.getMetaData();
        int numberOfColumns = rsmd.getColumnCount();
        // JDBC column indexes start at 1, so result column i gets ordinal i-1. Result names that
        // differ only in case make columns.add throw IllegalArgumentException.
        for (int i = 1; i <= numberOfColumns; ++i)
            columns.add(rsmd.getColumnName(i));
        // Reads the cursor forward to its end, so the caller's ResultSet is left after the last
        // row.
        while (rs.next())
        {
            DataRow row = table.newRow();
            // i walks the 1-based JDBC indexes while j tracks the matching 0-based ordinal.
            for (int i = 1, j = 0; i <= numberOfColumns; ++i, ++j)
                row.setValue(j, rs.getObject(i));
            rows.add(row);
        }
        return table;
    }
    
    public DataRow newRow()
    {
        return new DataRow(this);
    }
    
    public void clear()
    {
        // Only the rows go and the columns stay, unlike DataColumns.clear, which removes both.
        rows.clear();
    }
    
    public String testing(String indent)
    {
        if (indent == null)
            indent = "";
        StringBuilder builder = new StringBuilder();
        
        builder.append(indent + "COLUMN:" + "\r\n");
        for (DataColumn column : columns)
        {
            builder.append(indent);
            builder.append("name=");
            builder.append(column.columnName);
            builder.append(",ordinal=");
            builder.append(column.getOrdinal());
            builder.append("\r\n");
        }
        builder.append(indent + "COLUMN TOTAL:" + columns.size() + "\r\n");

        builder.append(indent + "ROW:" + "\r\n");
        final int count = columns.size();
        int rowno = 0;
        for (DataRow row : rows)
        {
            // Row lines get no indent and are numbered from 0 in iteration order, e.g.
            // "[0]0=a,1=b".
            builder.append(String.format("[%d]", rowno++));
            for (int i = 0; i < count; ++i)
            {
                if (i > 0)
                    builder.append(",");
                builder.append(i);
                builder.append("=");
                builder.append(row.getValue(i));
            }
            builder.append("\r\n");
        }
        builder.append(indent + "ROW TOTAL:" + rows.size() + "\r\n");
        
        return builder.toString();
    }
    
}

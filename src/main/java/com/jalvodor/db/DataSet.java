/*
 * Groups tables under one public DataTables list, created empty and never replaced.
 */
package com.jalvodor.db;

public class DataSet
{

    public final DataTables tables;
    
    public DataSet()
    {
        tables = new DataTables();
    }
    
}

/*
 * Reads and writes rows of the ToolInfo table in the SQLite file tool.db through ToolBaseHelper,
 * converting each row to or from a ToolInfo object. Every method gets a writable database from the
 * helper, runs one insert, delete, update or query, and closes the database before returning, so
 * no connection is kept between calls. A row is picked out by ToolID together with TypeID, and the
 * three QueryToolInfo overloads read the same six columns by name.
 */
package com.jalvodor.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvodor.active.model.ToolInfo;

import java.util.ArrayList;
import java.util.List;

public class ToolInfoManager {
    /**
     * Shared by every method; each call asks it for a fresh writable database and closes that
     * database itself.
     */
    private ToolBaseHelper m_Helper;

    public ToolInfoManager(Context context) {
        // Opens tool.db at version 1, the same file name and version that ToolTypeManager uses, so
        // both managers work on one database file.
        m_Helper = new ToolBaseHelper(context, "tool.db", null, 1);
    }

    public void InsertToolType(ToolInfo toolInfo) {
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("TypeID", toolInfo.getTypeID());
        cv.put("ShowPicture", toolInfo.getPicture());
        cv.put("GeeEntity", toolInfo.getGeeEntity());
        cv.put("Content", toolInfo.getContent());
        cv.put("ToolName", toolInfo.getToolName());
        // ToolID is not written here, so its value for the new row comes from the table's own
        // definition.
        db.insert("ToolInfo", null, cv);
        db.close();
    }

    public void DeleteToolType(int nToolID, int nTypeID) {
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        // The filter is built as text, e.g. nToolID 3 and nTypeID 2 give "ToolID=3 and TypeID=2";
        // if no row matches, nothing is deleted.
        db.delete("ToolInfo", "ToolID=" + nToolID + " and TypeID=" + nTypeID, null);
        db.close();
    }

    public void UpdateToolType(ToolInfo info) {
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        ContentValues map = new ContentValues();
        try {
            map.put("ShowPicture", info.getPicture());
            map.put("GeeEntity", info.getGeeEntity());
            map.put("Content", info.getContent());
            map.put("ToolName", info.getToolName());
            // Only the four data columns change; ToolID and TypeID are used just to find the row,
            // and the finally block closes the database even if the update throws.
            db.update("ToolInfo", map, "ToolID=" + info.getToolID() + " and TypeID=" + info.getTypeID(), null);
        } finally {
            db.close();
        }
    }

    /**
     * Returns every row with the given TypeID, in the order the query yields them; an empty list
     * means no row matched.
     */
    public List<ToolInfo> QueryToolInfo(int nTypeID) {
        List<ToolInfo> arrToolInfos = new ArrayList<ToolInfo>();
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        Cursor cursor = db.query("ToolInfo", null, "TypeID=" + nTypeID, null, null, null, null);
        while (cursor.moveToNext()) {
            ToolInfo toolInfo = new ToolInfo();
            toolInfo.setToolID(cursor.getInt(cursor.getColumnIndex("ToolID")));
            toolInfo.setTypeID(cursor.getInt(cursor.getColumnIndex("TypeID")));
            toolInfo.setPicture(cursor.getString(cursor.getColumnIndex("ShowPicture")));
            toolInfo.setGeeEntity(cursor.getInt(cursor.getColumnIndex("GeeEntity")));
            toolInfo.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            toolInfo.setToolName(cursor.getString(cursor.getColumnIndex("ToolName")));
            arrToolInfos.add(toolInfo);
        }
        db.close();
        cursor.close();
        return arrToolInfos;
    }

    public ToolInfo QueryToolInfo(int nTypeID, int nToolID) {
        ToolInfo ToolInfos = new ToolInfo();
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        Cursor cursor = db.query("ToolInfo", null, "TypeID=" + nTypeID + " and ToolID=" + nToolID, null, null, null, null);
        // If no row matches, the loop never runs and the caller gets a new ToolInfo with its
        // default field values; if several match, each one overwrites the fields, so the last row
        // wins.
        while (cursor.moveToNext()) {
            ToolInfos.setToolID(cursor.getInt(cursor.getColumnIndex("ToolID")));
            ToolInfos.setTypeID(cursor.getInt(cursor.getColumnIndex("TypeID")));
            ToolInfos.setPicture(cursor.getString(cursor.getColumnIndex("ShowPicture")));
            ToolInfos.setGeeEntity(cursor.getInt(cursor.getColumnIndex("GeeEntity")));
            ToolInfos.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            ToolInfos.setToolName(cursor.getString(cursor.getColumnIndex("ToolName")));
        }
        db.close();
        cursor.close();
        return ToolInfos;
    }

    /**
     * Same row-to-object mapping as the TypeID overload, but with no filter, so all rows are
     * returned.
     */
    public List<ToolInfo> QueryToolInfo() {
        List<ToolInfo> arrToolInfos = new ArrayList<ToolInfo>();
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        Cursor cursor = db.query("ToolInfo", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ToolInfo toolInfo = new ToolInfo();
            toolInfo.setToolID(cursor.getInt(cursor.getColumnIndex("ToolID")));
            toolInfo.setTypeID(cursor.getInt(cursor.getColumnIndex("TypeID")));
            toolInfo.setPicture(cursor.getString(cursor.getColumnIndex("ShowPicture")));
            toolInfo.setGeeEntity(cursor.getInt(cursor.getColumnIndex("GeeEntity")));
            toolInfo.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            toolInfo.setToolName(cursor.getString(cursor.getColumnIndex("ToolName")));
            arrToolInfos.add(toolInfo);
        }
        db.close();
        cursor.close();
        return arrToolInfos;
    }
}

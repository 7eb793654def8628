/*
 * Reads and writes rows of the ToolType table, each holding a TypeID and a TypeName, in the same
 * tool.db file that ToolInfoManager uses. Every method opens a writable database from
 * ToolBaseHelper, does a single operation and closes it again.
 */
package com.jalvodor.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvodor.active.model.ToolType;

import java.util.ArrayList;
import java.util.List;

public class ToolTypeManager {
    private ToolBaseHelper m_Helper;

    public ToolTypeManager(Context context) {
        // Same file name and version as ToolInfoManager, so tool types and tool rows live in one
        // database.
        m_Helper = new ToolBaseHelper(context, "tool.db", null, 1);
    }

    public void InsertToolType(ToolType toolType) {
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("TypeID", toolType.getTypeID());
        cv.put("TypeName", toolType.getTypeName());
        db.insert("ToolType", null, cv);
        db.close();
    }

    public void DeleteToolType(int nTypeID) {
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        // Removes only the ToolType row; ToolInfo rows carrying the same TypeID are not touched by
        // this method.
        db.delete("ToolType", "TypeID=" + nTypeID, null);
        db.close();
    }

    public void UpdateToolType(ToolType type) {
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        ContentValues map = new ContentValues();
        try {
            map.put("TypeName", type.getTypeName());
            // Only TypeName is written; TypeID selects the row, e.g. TypeID 4 gives the filter
            // "TypeID=4".
            db.update("ToolType", map, "TypeID=" + type.getTypeID(), null);
        } finally {
            db.close();
        }
    }

    /**
     * Returns all tool types, or an empty list when the table has no rows.
     */
    public List<ToolType> QueryToolType() {
        List<ToolType> arrToolTypes = new ArrayList<ToolType>();
        SQLiteDatabase db = m_Helper.getWritableDatabase();
        Cursor cursor = db.query("ToolType", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ToolType toolType = new ToolType();
            toolType.setTypeID(cursor.getInt(cursor.getColumnIndex("TypeID")));
            toolType.setTypeName(cursor.getString(cursor.getColumnIndex("TypeName")));
            arrToolTypes.add(toolType);
        }
        db.close();
        cursor.close();
        return arrToolTypes;
    }
}

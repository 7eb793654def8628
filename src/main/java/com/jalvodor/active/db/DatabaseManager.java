/*
 * Stores and reads the game data for the poetry and score screens in one SQLite database: ranking
 * rows, poem texts, fill-in-the-blank questions, Schulte-style poem entries and per-title states.
 * Each public method opens a writable connection from the shared helper, does a single insert,
 * delete, update or query, and closes it again, so no connection is held between calls and the
 * methods can be called in any order. Read methods copy every row of a cursor into a new model
 * object and return them in a fresh list.
 */
package com.jalvodor.active.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvodor.active.model.Poetry;
import com.jalvodor.active.model.PoetryFillBlanks;
import com.jalvodor.active.model.PoetryRank;
import com.jalvodor.active.model.PoetryState;
import com.jalvodor.active.model.SchultePoetry;
import com.jalvodor.active.model.TopsData;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Table and column names are public constants, so other code can build queries against the same
 * schema; each group of constants below belongs to the table named by its first entry.
 */
public class DatabaseManager {
    public static final String TABLE_NAME = "GameRanking_MaxBrainEN";
    public static final String KEY_SOC = "Grme_Score";
    public static final String KEY_TIME = "Grme_Date";

    /**
     * The Schulte and fill-blank question tables also use KEY_Gp_ID as their id column, so one
     * column name is shared by three tables.
     */
    public static final String Poetry = "Game_Poetry";
    public static final String KEY_Gp_ID = "Gp_ID";
    public static final String KEY_Gp_Dynasty = "Gp_Dynasty";
    public static final String KEY_Gp_Name = "Gp_Name";
    public static final String KEY_Gp_Content = "Gp_Content";
    public static final String KEY_Gp_MakeMan = "Gp_MakeMan";
    public static final String KEY_Gp_BreakDown = "Gp_BreakDown";

    public static final String Game_PoetryState = "Game_PoetryState";
    public static final String KEY_Gss_TitNum = "Gss_TitNum";
    public static final String KEY_Gss_State = "Gss_State";

    public static final String GameRanking_PoetrySchulte = "GameRanking_PoetrySchulte";
    public static final String KEY_Grps_PoetryNum = "Grps_PoetryNum";
    public static final String KEY_Grps_Date = "Grps_Date";
    public static final String KEY_Grps_Score = "Grps_Score";
    public static final String KEY_Grps_Name = "Grps_Name";

    public static final String PoetrySchulte = "Game_PoetrySchulte";
    public static final String KEY_Gps_Topic = "Gps_Topic";
    public static final String KEY_Gps_Difficulty = "Gps_Difficulty";
    public static final String KEY_Gps_Dynasty = "Gps_Dynasty";
    public static final String KEY_Gps_Score= "Gps_Score";

    /**
     * The ranking table for fill-blank games; it is written by insertPoetryFillBlanks and read by
     * getPoetryRankData, unlike the question table named just below.
     */
    public static final String GameRanking_PoetryFillBlanks = "GameRanking_PoetryFillBlanks";
    public static final String KEY_Grpf_PoetryNum = "Grpf_PoetryNum";
    public static final String KEY_Grpf_Date= "Grpf_Date";
    public static final String KEY_Grpf_Score = "Grpf_Score";
    public static final String KEY_Grpf_Name = "Grpf_Name";

    public static final String PoetryFillBlanks = "Game_PoetryFillBlanks";
    public static final String KEY_Gpfb_Topic = "Gpfb_Topic";
    public static final String KEY_Gpfb_Answer = "Gpfb_Answer";
    public static final String KEY_Gpfs_Library = "Gpfs_Library";
    public static final String KEY_Gpfb_Difficulty = "Gpfb_Difficulty";
    public static final String KEY_Gpfb_Checkpoint = "Gpfb_Checkpoint";
    public static final String KEY_Gpfb_State = "Gpfb_State";

    /**
     * The only state kept by an instance; every method asks it for a new writable connection.
     */
    private DatabaseHelper mDbHelper;

    public DatabaseManager(Context context) {
        // The cursor factory is null and the version is fixed at 1, and each table above is
        // reached through this one named database.
        mDbHelper = new DatabaseHelper(context, "Schulte_Ranklist_Database", null, 1);
    }

    /**
     * Adds one title-number and state pair and does not check for an existing row with that title
     * number, so calling it twice for the same number leaves two rows.
     */
    public void insertGame_PoetryState(int titNum,int state){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_Gss_TitNum,titNum);
        cv.put(KEY_Gss_State,state);
        db.insert(Game_PoetryState,null,cv);
        db.close();
    }
    /**
     * Adds one ranking row for a Schulte poetry game. The row id returned by insert is dropped, so
     * the caller cannot tell whether the row was stored.
     */
    public void insertRankingPoetrySchulte(int Score,String date,String name,int PoetryNum){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_Grps_PoetryNum,PoetryNum);
        cv.put(KEY_Grps_Date,date);
        cv.put(KEY_Grps_Score,Score);
        cv.put(KEY_Grps_Name,name);
        db.insert(GameRanking_PoetrySchulte,null,cv);
        db.close();
    }
    /**
     * Despite its similarity to insertPoetryFillBlank, this writes a score row into the fill-blank
     * ranking table, not a question. getPoetryRankData reads these rows back.
     */
    public void insertPoetryFillBlanks(int Score,String date,String name,int PoetryNum){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_Grpf_PoetryNum,PoetryNum);
        cv.put(KEY_Grpf_Date,date);
        cv.put(KEY_Grpf_Score,Score);
        cv.put(KEY_Grpf_Name,name);
        db.insert(GameRanking_PoetryFillBlanks,null,cv);
        db.close();
    }
    /**
     * Writes one fill-blank question with a caller-supplied id under KEY_Gp_ID. Its checkpoint
     * value is what UpdatePoetryFillIDData later matches on.
     */
    public void insertPoetryFillBlank(int id,String topic,String answer,String library,int difficulty,int checkpoint,int State){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_Gp_ID,id);
        cv.put(KEY_Gpfb_Topic,topic);
        cv.put(KEY_Gpfb_Answer,answer);
        cv.put(KEY_Gpfs_Library,library);
        cv.put(KEY_Gpfb_Difficulty,difficulty);
        cv.put(KEY_Gpfb_Checkpoint,checkpoint);
        cv.put(KEY_Gpfb_State,State);
        db.insert(PoetryFillBlanks,null,cv);
        db.close();
    }
    /**
     * Stores a dynasty value, but the two Schulte read methods below never read that column back.
     */
    public void insertPoetrySchulte(int id,String topic,int difficulty,int Score,int dynasty){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_Gp_ID,id);
        cv.put(KEY_Gps_Topic,topic);
        cv.put(KEY_Gps_Difficulty,difficulty);
        cv.put(KEY_Gps_Score,Score);
        cv.put(KEY_Gps_Dynasty,dynasty);
        db.insert(PoetrySchulte,null,cv);
        db.close();
    }
    /**
     * No KEY_Gp_ID value is put, so that column gets whatever the table definition gives it;
     * getPoetryIDData filters on that column.
     */
    public void insertPoetry(String name,String Content,String MakeMan,int Dynasty,String BreakDown){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_Gp_Name,name);
        cv.put(KEY_Gp_Content,Content);
        cv.put(KEY_Gp_MakeMan,MakeMan);
        cv.put(KEY_Gp_Dynasty,Dynasty);
        cv.put(KEY_Gp_BreakDown,BreakDown);
        db.insert(Poetry,null,cv);
        db.close();
    }
    /**
     * Adds one row to the general ranking table with the date string and score; the date string is
     * also the key that delete matches on.
     */
    public void insert(String data, int soc) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_TIME, data);
        cv.put(KEY_SOC, soc);
        db.insert(TABLE_NAME, null, cv);
        db.close();
    }

    /**
     * Removes every ranking row whose date string equals completeTime exactly, passed as a bound
     * argument. Two rows with the same date string are both removed, and a string that matches
     * nothing deletes nothing.
     */
    public void delete(String completeTime) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_TIME + "=?", new String[]{completeTime});
        db.close();
    }

    /**
     * Returns every general ranking row in the order the query yields them; nothing is sorted
     * here, so any ranking order must be applied by the caller. An empty table gives an empty
     * list, not null.
     */
    public List<TopsData> getAllData() {
        List<TopsData> stuList = new ArrayList<TopsData>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column positions are looked up by name on every row. getColumnIndex returns -1 for a
            // name the table lacks, and reading that index fails.
            int soc = cursor.getInt(cursor.getColumnIndex(KEY_SOC));
            String Data = cursor.getString(cursor.getColumnIndex(KEY_TIME));
            TopsData top = new TopsData();
            top.setData(Data);
            top.setScores(soc);
            stuList.add(top);
        }
        // The database is closed before the cursor, and both are closed only after the loop has
        // copied every row, so the returned objects do not depend on either.
        db.close();
        cursor.close();
        return stuList;
    }

    /**
     * Returns all title-number and state pairs unfiltered. Duplicate title numbers inserted
     * earlier come back as separate entries.
     */
    public List<PoetryState> getPoetryStateData() {
        List<PoetryState> stuList = new ArrayList<PoetryState>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Cursor cursor = db.query(Game_PoetryState, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int num = cursor.getInt(cursor.getColumnIndex(KEY_Gss_TitNum));
            int state = cursor.getInt(cursor.getColumnIndex(KEY_Gss_State));
            PoetryState poetryState = new PoetryState();
            poetryState.setTitNum(num);
            poetryState.setState(state);
            stuList.add(poetryState);
        }
        db.close();
        cursor.close();
        return stuList;
    }
    /**
     * Reads the fill-blank ranking table, not the Schulte one; rows come back unsorted, with
     * score, name, date and poem number copied into each PoetryRank.
     */
    public List<PoetryRank> getPoetryRankData() {
        List<PoetryRank> stuList = new ArrayList<PoetryRank>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Cursor cursor = db.query(GameRanking_PoetryFillBlanks, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int num = cursor.getInt(cursor.getColumnIndex(KEY_Grpf_PoetryNum));
            int score = cursor.getInt(cursor.getColumnIndex(KEY_Grpf_Score));
            String name = cursor.getString(cursor.getColumnIndex(KEY_Grpf_Name));
            String Date = cursor.getString(cursor.getColumnIndex(KEY_Grpf_Date));
            PoetryRank rank = new PoetryRank();
            rank.setDate(Date);
            rank.setName(name);
            rank.setPoetryNum(num);
            rank.setScore(score);
            stuList.add(rank);
        }
        db.close();
        cursor.close();
        return stuList;
    }
    /**
     * Returns every stored poem; the id column is not read, so the returned Poetry objects carry
     * name, content, author, dynasty and breakdown only.
     */
    public List<Poetry> getPoetryData() {
        List<Poetry> stuList = new ArrayList<Poetry>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query(Poetry, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String Name = cursor.getString(cursor.getColumnIndex(KEY_Gp_Name));
            String Content = cursor.getString(cursor.getColumnIndex(KEY_Gp_Content));
            String MakeMan = cursor.getString(cursor.getColumnIndex(KEY_Gp_MakeMan));
            int Dynasty = cursor.getInt(cursor.getColumnIndex(KEY_Gp_Dynasty));
            String BreakDown = cursor.getString(cursor.getColumnIndex(KEY_Gp_BreakDown));
            Poetry poetry = new Poetry();
            poetry.setName(Name);
            poetry.setContent(Content);
            poetry.setMakeMan(MakeMan);
            poetry.setBreakDown(BreakDown);
            poetry.setDynasty(Dynasty);
            stuList.add(poetry);
        }
        db.close();
        cursor.close();
        return stuList;
    }
    /**
     * Builds the WHERE clause by appending the int to the column name, for example keyId 7 gives
     * Gp_ID=7. The list is empty when no row has that id and holds more than one entry if the id
     * repeats.
     */
    public List<Poetry> getPoetryIDData(int keyId) {
        List<Poetry> stuList = new ArrayList<Poetry>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query(Poetry, null,KEY_Gp_ID+"="+keyId, null, null, null, null);
        while (cursor.moveToNext()) {
            String Name = cursor.getString(cursor.getColumnIndex(KEY_Gp_Name));
            String Content = cursor.getString(cursor.getColumnIndex(KEY_Gp_Content));
            String MakeMan = cursor.getString(cursor.getColumnIndex(KEY_Gp_MakeMan));
            int Dynasty = cursor.getInt(cursor.getColumnIndex(KEY_Gp_Dynasty));
            String BreakDown = cursor.getString(cursor.getColumnIndex(KEY_Gp_BreakDown));
            Poetry poetry = new Poetry();
            poetry.setName(Name);
            poetry.setContent(Content);
            poetry.setMakeMan(MakeMan);
            poetry.setBreakDown(BreakDown);
            poetry.setDynasty(Dynasty);
            stuList.add(poetry);
        }
        db.close();
        cursor.close();
        return stuList;
    }
    /**
     * Returns every fill-blank question with all seven columns, including the state later changed
     * by UpdatePoetryFillIDData.
     */
    public List<PoetryFillBlanks> getPoetryFillBlanksData() {
        List<PoetryFillBlanks> stuList = new ArrayList<PoetryFillBlanks>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query(PoetryFillBlanks, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(KEY_Gp_ID));
            String Topic = cursor.getString(cursor.getColumnIndex(KEY_Gpfb_Topic));
            String Answer = cursor.getString(cursor.getColumnIndex(KEY_Gpfb_Answer));
            String Library = cursor.getString(cursor.getColumnIndex(KEY_Gpfs_Library));
            int Difficulty = cursor.getInt(cursor.getColumnIndex(KEY_Gpfb_Difficulty));
            int Checkpoint = cursor.getInt(cursor.getColumnIndex(KEY_Gpfb_Checkpoint));
            int State = cursor.getInt(cursor.getColumnIndex(KEY_Gpfb_State));
            PoetryFillBlanks pFillBlanks = new PoetryFillBlanks();
            pFillBlanks.setID(id);
            pFillBlanks.setTopic(Topic);
            pFillBlanks.setAnswer(Answer);
            pFillBlanks.setLibrary(Library);
            pFillBlanks.setDifficulty(Difficulty);
            pFillBlanks.setCheckpoint(Checkpoint);
            pFillBlanks.setState(State);
            stuList.add(pFillBlanks);
        }
        db.close();
        cursor.close();
        return stuList;
    }
    /**
     * Same row mapping as getPoetryFillBlanksData, limited to rows whose KEY_Gp_ID equals keyID,
     * for example keyID 3 gives the clause Gp_ID=3.
     */
    public List<PoetryFillBlanks> getPoetryFillIDData(int keyID) {
        List<PoetryFillBlanks> stuList = new ArrayList<PoetryFillBlanks>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query(PoetryFillBlanks, null, KEY_Gp_ID+"="+keyID, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(KEY_Gp_ID));
            String Topic = cursor.getString(cursor.getColumnIndex(KEY_Gpfb_Topic));
            String Answer = cursor.getString(cursor.getColumnIndex(KEY_Gpfb_Answer));
            String Library = cursor.getString(cursor.getColumnIndex(KEY_Gpfs_Library));
            int Difficulty = cursor.getInt(cursor.getColumnIndex(KEY_Gpfb_Difficulty));
            int Checkpoint = cursor.getInt(cursor.getColumnIndex(KEY_Gpfb_Checkpoint));
            int State = cursor.getInt(cursor.getColumnIndex(KEY_Gpfb_State));
            PoetryFillBlanks pFillBlanks = new PoetryFillBlanks();
            pFillBlanks.setID(id);
            pFillBlanks.setTopic(Topic);
            pFillBlanks.setAnswer(Answer);
            pFillBlanks.setLibrary(Library);
            pFillBlanks.setDifficulty(Difficulty);
            pFillBlanks.setCheckpoint(Checkpoint);
            pFillBlanks.setState(State);
            stuList.add(pFillBlanks);
        }
        db.close();
        cursor.close();
        return stuList;
    }

    /**
     * Changes only the state column, and selects rows by checkpoint, not by id. For example
     * NewState 1 with NewCheckpoint 4 sets state 1 on every question whose checkpoint is 4,
     * whatever its id. The count of changed rows is discarded.
     */
    public void UpdatePoetryFillIDData(int NewState,int NewCheckpoint){
        ContentValues updateValues = new ContentValues();
        updateValues.put(KEY_Gpfb_State, NewState);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // With no matching checkpoint the update changes nothing and raises no error.
        db.update(PoetryFillBlanks, updateValues,KEY_Gpfb_Checkpoint+"="+NewCheckpoint,null);
        db.close();
    }
    /**
     * Returns the Schulte entries whose id equals keyID; the dynasty column written by
     * insertPoetrySchulte is not copied, so each SchultePoetry carries id, topic, difficulty and
     * score.
     */
    public List<SchultePoetry> getPoetrySchulteIDData(int keyID){
        List<SchultePoetry> listPoetries = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query(PoetrySchulte, null, KEY_Gp_ID+"="+keyID, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(KEY_Gp_ID));
            String topic = cursor.getString(cursor.getColumnIndex(KEY_Gps_Topic));
            int difficulty = cursor.getInt(cursor.getColumnIndex(KEY_Gps_Difficulty));
            int score = cursor.getInt(cursor.getColumnIndex(KEY_Gps_Score));
            SchultePoetry schultePoetry = new SchultePoetry();
            schultePoetry.setId(id);
            schultePoetry.setTopic(topic);
            schultePoetry.setDifficulty(difficulty);
            schultePoetry.setScore(score);
            listPoetries.add(schultePoetry);
        }
        db.close();
        cursor.close();
        return listPoetries;
    }
    /**
     * Unfiltered version of getPoetrySchulteIDData with the same four-field mapping, in query
     * order; an empty table yields an empty list.
     */
    public List<SchultePoetry> getPoetrySchulteData(){
        List<SchultePoetry> listPoetries = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query(PoetrySchulte, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(KEY_Gp_ID));
            String topic = cursor.getString(cursor.getColumnIndex(KEY_Gps_Topic));
            int difficulty = cursor.getInt(cursor.getColumnIndex(KEY_Gps_Difficulty));
            int score = cursor.getInt(cursor.getColumnIndex(KEY_Gps_Score));
            SchultePoetry schultePoetry = new SchultePoetry();
            schultePoetry.setId(id);
            schultePoetry.setTopic(topic);
            schultePoetry.setDifficulty(difficulty);
            schultePoetry.setScore(score);
            listPoetries.add(schultePoetry);
        }
        db.close();
        cursor.close();
        return listPoetries;
    }
}

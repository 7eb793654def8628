/*
 * Owns the app's single SQLite open helper, which creates a user table and an area table when the
 * database is first created and fills the area table from SQL scripts in the assets. The
 * four-argument getInstance must run before anything relies on the no-argument getInstance, which
 * returns null until then. UserSqlHelper uses the column-name constants here when it reads and
 * writes the user table.
 */
package com.jalvodor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvodor.actives.AsApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SqlHelper extends SQLiteOpenHelper {

	/**
	 * Process-wide instance, set by the first four-argument getInstance call and never replaced,
	 * so the context, name and version of later calls are ignored.
	 */
	private static SqlHelper m_Instance;

	// User table
	public static final String T_USER = "t_user";
	/**
	 * Column names of t_user, used both to build the create statement and as ContentValues keys in
	 * UserSqlHelper.
	 */
	public static final String USER_ID = "uid";
	public static final String USER_NAME = "user_name";
	public static final String USER_CODE = "usercode";
	public static final String PASSWORD = "password";
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String LOCATION = "location";
	public static final String FACE = "face";
	public static final String MOBILE = "mobile";
	public static final String SEX = "sex";
	public static final String FANS_COUNT = "followers_count";
	public static final String GROWUP_ISONOFF = "growup_isonoff";
	public static final String FOLLOWED_COUNT = "followed_count";
	public static final String BIRTHDAY = "birthday";
	public static final String SIGNATURE = "signature";
	public static final String USER_JSON = "user_json";
	public static final String EMAIL = "email";
	public static final String ORG_ID = "org_id";
	public static final String USER_TYPE = "usertype";
	public static final String ACCOUNT_CODE = "accountcode";
	public static final String USER_SHOWPHONE = "show_phone";

	/**
	 * Area table: each row holds an id, a pid and a name, so children are found by matching their
	 * pid to a parent's id.
	 */
	public static final String T_AREA = "area";
	public static final String AREA_ID = "id";
	public static final String AREA_NAME = "name";
	public static final String AREA_PARENT_ID = "pid";

	/**
	 * Kept so readAreaSql can open assets while onCreate runs.
	 */
	private Context context;

	private SqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * Synchronized so two threads racing on first use cannot build two helpers.
	 */
	public static synchronized SqlHelper getInstance(Context context,
			String name, SQLiteDatabase.CursorFactory factory, int version) {
		if (m_Instance == null)
			m_Instance = new SqlHelper(context, name, factory, version);
		return m_Instance;
	}

	public static synchronized SqlHelper getInstance() {
		return m_Instance;
	}

	/**
	 * Closes the open database but keeps the instance, so SQLiteOpenHelper opens it again on the
	 * next getReadableDatabase or getWritableDatabase call.
	 */
	public static synchronized void closeDb() {
		if (null != m_Instance) {
			m_Instance.close();
		}
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, so the area
	 * scripts are imported once; the tables are created first because the scripts insert into
	 * area.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserTable(db);
		createAreaTable(db);
		initArea(db);
	}

	private void createAreaTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists area ( id integer, pid integer, name varchar)");

	}

	// Loads area0.sql .. area6.sql from the assets, stopping at the first one that cannot be read
	private void initArea(SQLiteDatabase db) {
		// Start and end times serve only the duration log below.
		long start = System.currentTimeMillis();

		for (int i = 0; i < 7; i++) {
			try {
				String sql = readAreaSql("area" + i + ".sql");
				insertAreaTable(db, sql);
			} catch (IOException e) {
				break;
			}
		}
		long end = System.currentTimeMillis();

		AsApp.Logger.e("insert duration", (end - start) + "");

	}

	/**
	 * Runs the whole script inside one transaction, so its inserts are committed together.
	 */
	private void insertAreaTable(SQLiteDatabase db, String sql) {
		AsApp.Logger.e("db is open", db.isOpen() + "");
		db.beginTransaction();
		db.execSQL(sql);
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * Reads the whole asset into memory in 4096-byte chunks and decodes it with the platform
	 * default charset; the stream is closed even if reading fails. A missing asset throws
	 * IOException, which initArea treats as the end of the sequence.
	 */
	private String readAreaSql(String fileName) throws IOException {
		InputStream is = this.context.getAssets().open(fileName,
				Context.MODE_PRIVATE);
		try {
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) > 0) {
				result.write(buf, 0, len);
			}
			return new String(result.toByteArray());
		} finally {
			is.close();
		}

	}

	private void createUserTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + T_USER + " ( "
				+ USER_ID + " integer," + USER_CODE + " varchar ,"
				+ ACCOUNT_CODE + " varchar ," + USER_NAME
				+ " varchar not null," + PASSWORD + " varchar," + PROVINCE
				+ " integer," + CITY + " integer," + LOCATION + " varchar,"
				+ FACE + " varchar," + MOBILE + " varchar," + SEX + " varchar,"
				+ FANS_COUNT + " integer ," + GROWUP_ISONOFF + " integer ,"
				+ FOLLOWED_COUNT + " integer ," + BIRTHDAY + " integer ,"
				+ SIGNATURE + " text ," + ORG_ID + " integer," + USER_JSON
				+ " text)");

	}

	/**
	 * Left empty, so raising the version keeps the existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

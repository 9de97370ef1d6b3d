package com.sylazo.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored test results: one row a finished test, with a local id. The order setting (Main.ord)
 * names one of its columns: date, download or upload.
 */
public class DbAdapter {
	private static final String DATABASE_NAME = "results.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "results";
	private static final String KEY_ID = "_id";

	/**
	 * insertData passes every value as a string. SQLite's INTEGER affinity stores numeric text
	 * such as "2048" as a number, so ordering by download or upload compares numbers.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "test_id TEXT, download INTEGER, upload INTEGER, download_time INTEGER, download_connections INTEGER, "
			+ "upload_time INTEGER, upload_connections INTEGER, date TEXT, type INTEGER, network TEXT, ip TEXT)";

	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DbAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before any other method, because db stays null until then. It returns this so
	 * that construction and opening chain.
	 */
	public DbAdapter open() {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertData(String testID, String download, String upload, String dt, String dc, String ut, String uc,
			String date, String type, String network, String ip) {
		ContentValues values = new ContentValues();
		values.put("test_id", testID);
		values.put("download", download);
		values.put("upload", upload);
		values.put("download_time", dt);
		values.put("download_connections", dc);
		values.put("upload_time", ut);
		values.put("upload_connections", uc);
		values.put("date", date);
		values.put("type", type);
		values.put("network", network);
		values.put("ip", ip);
		return db.insert(TABLE, null, values);
	}

	/**
	 * True only when a row with that id existed and was removed.
	 */
	public boolean deleteData(long id) {
		return db.delete(TABLE, KEY_ID + " = ?", new String[] { Long.toString(id) }) > 0;
	}

	public int count() {
		return (int) DatabaseUtils.queryNumEntries(db, TABLE);
	}

	/**
	 * All rows ordered by the column ord names, in the direction sort gives (ASC or DESC); rows
	 * that tie keep the order they were stored in that direction.
	 */
	public Cursor getAllEntries(String ord, String sort) {
		// ord and sort go into the SQL as they are, so they must be a column name and ASC or DESC.
		// Example: "date" and "DESC" give "date DESC, _id DESC".
		return db.query(TABLE, null, null, null, null, null, ord + " " + sort + ", " + KEY_ID + " " + sort);
	}

	/**
	 * The row at the cursor's position, or null past its end. The server id is the stored test
	 * id when that is numeric, else 0.
	 */
	public ScoresListItem getEntryByPosition(Cursor cursor, int position) {
		if (!cursor.moveToPosition(position)) {
			return null;
		}
		String testID = cursor.getString(cursor.getColumnIndexOrThrow("test_id"));
		// Each column is looked up by name, so the table's column order doesn't matter. A missing
		// column throws IllegalArgumentException.
		return new ScoresListItem(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)),
				SpeedtestApi.isNumeric(testID) ? Integer.parseInt(testID) : 0,
				cursor.getDouble(cursor.getColumnIndexOrThrow("download")),
				cursor.getDouble(cursor.getColumnIndexOrThrow("upload")),
				cursor.getInt(cursor.getColumnIndexOrThrow("download_time")),
				cursor.getInt(cursor.getColumnIndexOrThrow("download_connections")),
				cursor.getInt(cursor.getColumnIndexOrThrow("upload_time")),
				cursor.getInt(cursor.getColumnIndexOrThrow("upload_connections")),
				cursor.getString(cursor.getColumnIndexOrThrow("date")),
				cursor.getInt(cursor.getColumnIndexOrThrow("type")),
				cursor.getString(cursor.getColumnIndexOrThrow("network")),
				cursor.getString(cursor.getColumnIndexOrThrow("ip")), null);
	}
}

/*
 * Static access to one SQLite database file through a single shared handle. copyDatabaseFromAssets
 * puts the file in place from the app assets. Every query and exec method opens the handle lazily
 * when it is null or closed, so callers need no explicit open, but openDatabase always opens
 * DB_PATH, so the copied name must match that file. Query methods return rows as maps from column
 * name to string value. SQL errors are rethrown as RuntimeException.
 */
package com.sylatia.canzhaopin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBaseHelper {
	/**
	 * Shared by all methods and never reset to null; closeDatabase only closes it, and the next
	 * call reopens it.
	 */
	private static SQLiteDatabase database;
	private static final String TAG = "SQLite";
	/**
	 * DB_DIR is where copyDatabaseFromAssets writes; DB_PATH must name a file inside it for
	 * openDatabase to find the copy.
	 */
	private static final String DB_DIR = "/data/data/com.sylatia.canzhaopin/databases/";
	private static final String DB_PATH = "/data/data/com.sylatia.canzhaopin/databases/zipArea.db";

	public static void openDatabase() {
		try {
			// Failures are printed and swallowed, leaving the field unchanged, so callers must
			// check the handle afterwards.
			database = SQLiteDatabase.openDatabase(DB_PATH, null, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns -1 when the statement was executed, 0 otherwise.
	public static int execSql(String sql, Object... args) {
		int flag = 0;
		if (sql != null) {
			try {
				// Reopens when the handle is null or was closed, e.g. after closeDatabase or
				// execSqlAndClose.
				if ((database == null) || (!database.isOpen())) {
					openDatabase();
				}
				// Checked again because openDatabase swallows its errors and may leave no open
				// handle; then the statement is skipped.
				if (database != null && database.isOpen()) {
					database.execSQL(sql, args);
					flag = -1;
				}
			} catch (Exception e) {
				// SQL errors become an unchecked RuntimeException, so callers see a failure rather
				// than a 0 result.
				throw new RuntimeException(e);
			}
		}
		return flag;
	}

	/**
	 * Same steps and results as execSql: lazy open, -1 after execSQL, 0 when sql is null or
	 * nothing could be opened.
	 */
	public static int executeSql(String sql, Object... args) {
		int flag = 0;
		if (sql != null) {
			try {
				if ((database == null) || (!database.isOpen())) {
					openDatabase();
				}
				if (database != null && database.isOpen()) {
					database.execSQL(sql, args);
					flag = -1;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return flag;
	}

	// Returns null when there is no query, the database is closed or no row matches.
	public static List<Map<String, Object>> queryList(String sql,
			Object... args) {
		Cursor cur = null;
		try {
			if (sql == null) {
				return null;
			}
			if ((database == null) || (!database.isOpen())) {
				openDatabase();
			}
			List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

			// Each argument is bound as a string, and a null argument becomes the text "null"
			// rather than SQL NULL, e.g. args (3, null) bind "3" and "null".
			String[] params = new String[] {};
			if (args != null) {
				params = new String[args.length];
				for (int i = 0; i < args.length; i++) {
					params[i] = (args[i] == null) ? "null" : args[i].toString();
				}
			}
			if ((database != null) && (database.isOpen())) {
				cur = database.rawQuery(sql, params);
				String[] columns = cur.getColumnNames();
				// Callers must check for null; an empty result never comes back as an empty list.
				if (cur != null && cur.moveToFirst()) {
					// Walks getCount rows from the first, copying each column by name as text,
					// e.g. columns areaName and id become two map keys holding strings even for
					// numeric values.
					for (int i = 0; i < cur.getCount(); i++) {
						Map<String, Object> mapTemp = new HashMap<String, Object>();
						for (int j = 0; j < cur.getColumnCount(); j++) {
							mapTemp.put(columns[j], cur.getString(j));
						}
						cur.moveToNext();
						mapList.add(mapTemp);
					}
					return mapList;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Runs on every path, including the early returns, so the cursor is always closed;
			// close errors are ignored.
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Like queryList but reads only the first row into one map, returning null when there is no
	 * sql, no open database or no row.
	 */
	public static Map<String, Object> queryFirstRow(String sql, Object... args)
			{
		Cursor cur = null;
		try {
			if (sql == null) {
				return null;
			}
			if ((database == null) || (!database.isOpen())) {
				openDatabase();
			}
			// Created before the query but returned only when a first row exists.
			Map<String, Object> mapTemp = new HashMap<String, Object>();

			String[] params = new String[] {};
			if (args != null) {
				params = new String[args.length];
				for (int i = 0; i < args.length; i++) {
					params[i] = (args[i] == null) ? "null" : args[i].toString();
				}
			}
			if ((database != null) && (database.isOpen())) {
				cur = database.rawQuery(sql, params);
				String[] columns = cur.getColumnNames();
				if (cur != null && cur.moveToFirst()) {
					for (int j = 0; j < cur.getColumnCount(); j++) {
						mapTemp.put(columns[j], cur.getString(j));
					}
					return mapTemp;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cur != null) {
				// Here close errors are printed instead of ignored.
				try {
					cur.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same open check, execution and -1/0 result as execSql; its null-or-closed test is
	 * equivalent.
	 */
	public static int execSqlIfOpen(String sql, Object... args) {
		int flag = 0;
		if (sql != null) {
			try {
				if (database == null
						|| (database != null && !database.isOpen())) {
					openDatabase();
				}
				if (database != null && database.isOpen()) {
					database.execSQL(sql, args);
					flag = -1;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return flag;
	}

	/**
	 * Behaves like execSql, including rethrowing SQL errors as RuntimeException.
	 */
	public static int execSqlSafely(String sql, Object... args) {
		int flag = 0;
		if (sql != null) {
			try {
				if ((database == null) || (!database.isOpen())) {
					openDatabase();
				}
				if (database != null && database.isOpen()) {
					database.execSQL(sql, args);
					flag = -1;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return flag;
	}

	/**
	 * Runs one statement and then closes the shared handle in finally even when it fails, so the
	 * next call reopens it; returns -1 whenever no exception is thrown.
	 */
	public static int execSqlAndClose(String sql, Object... args) {

		if ((database == null) || (!database.isOpen())) {
			openDatabase();
		}
		try {
			database.execSQL(sql, args);

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeDatabase();
		}
		return -1;
	}

	/**
	 * Closes without clearing the field, which is why the other methods check isOpen as well as
	 * null.
	 */
	public static void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	// Copies the bundled database from the assets unless it is already in place.
	public static void copyDatabaseFromAssets(Context context, String dbName)
			throws IOException {

		// Presence is checked only by name, not by content or size, so a changed asset never
		// replaces a file already in place.
		File file=new File(DB_DIR+dbName);
		if(file.exists()){
			 
			return ;
		}

		// Opened before the try, so a missing asset throws IOException to the caller before any
		// directory or file is created.
		InputStream is = context.getAssets().open(dbName);
		OutputStream os = null;

		// Creates the databases directory on first run, since FileOutputStream does not create
		// parent directories.
		File dir = new File(DB_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			os = new FileOutputStream(DB_DIR + dbName);

			// Copies in 5 KB chunks, writing only the len bytes each read returned, so the last
			// partial chunk is not padded.
			byte[] b = new byte[5 * 1024];
			int len = 0;
			while ((len = is.read(b)) != -1) {
				os.write(b, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			// A copy error is printed and the partial file removed, so that it does not count as
			// already present next time and the next launch copies again.
			e.printStackTrace();
			file.delete();
		} finally {
			// An IOException from closing the input is passed on to the caller, as the method
			// declares.
			is.close();
			// os is null when the file could not be opened; that error was printed above.
			if (os != null) {
				os.close();
			}
		}


	}

}

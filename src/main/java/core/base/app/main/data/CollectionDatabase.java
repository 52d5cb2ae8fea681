/*
 * Opens the saved-case database on demand and runs queries on it. rawQuery and queryAll call
 * openDatabase first, which reuses an open connection or else creates the file, its folder and the
 * table from COLUMNS. Both return null when opening or the query fails, so callers must check for
 * null.
 */
package core.base.app.main.data;

import android.app.ActivityThread;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The saved cases, one table in the app's database folder. Queries open the database when it is
 * not open yet.
 */
public class CollectionDatabase {
	public static final String DATABASE_NAME = "collection.db";
	public String tableName = "user_collection";
	public SQLiteDatabase database = null;

	// Columns after id, in the order the screens read them by position.
	public static final String[] COLUMNS = {"user_name text", "user_sex integer", "solar_date text",
			"lunar_date text", "is_solar integer", "true_solar integer", "birth_place text", "leap_month integer",
			"setting_flag integer", "extra_setting_flag integer", "relatives text", "study text", "career text",
			"marriage text", "wealth text", "major_luck text", "yearly_luck text", "other text", "judgment text",
			"case_type integer", "user_save_time integer"};

	/**
	 * The index is 1-based to match cursor positions after id: column(1) is user_name and
	 * column(21) is user_save_time.
	 */
	public static String column(int index) {
		return COLUMNS[index - 1].split(" ")[0];
	}

	public boolean openDatabase() {
		if (database != null && database.isOpen()) {
			return true;
		}
		try {
			File file = ActivityThread.currentApplication().getDatabasePath(DATABASE_NAME);
			file.getParentFile().mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
			// create table if not exists leaves an existing table untouched, so changes to COLUMNS
			// do not reach a database that was already created.
			database.execSQL("create table if not exists " + tableName + " (id integer primary key autoincrement, "
					+ String.join(", ", COLUMNS) + ")");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared so the next call tries to open the database again.
			database = null;
			return false;
		}
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public Cursor queryAll() {
		return rawQuery("select * from " + tableName, null);
	}

	public Cursor rawQuery(String sql, String[] args) {
		if (!openDatabase()) {
			return null;
		}
		try {
			return database.rawQuery(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

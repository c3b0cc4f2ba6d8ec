/*
 * Opens the SQLite database through OrmLite and creates the Record table when the database is
 * first created. On a version upgrade it drops and recreates that table, so stored rows are
 * discarded. The file name is DATABASE_NAME with an optional prefix, and the version comes from a
 * static field, so setDatabaseVersion must run before a helper is constructed. A Record DAO is
 * built on first request, cached, and cleared on close.
 */
package cn.com.belbenor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.belbenor.common.Config;
import cn.com.belbenor.db.entity.Record;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private Dao<Record, Integer> mRecorDao = null;

	private static int mDatabaseVersion = 1;

	public DBHelper(Context context) {
		super(context, Config.DATABASE_NAME, null, getDatabaseVersion());
	}

	/**
	 * An empty or null prefix falls back to the plain name; a prefix of "abc" gives
	 * "abcdatabase.db".
	 */
	public DBHelper(Context context, String spname) {
		super(context,
				TextUtils.isEmpty(spname) ? Config.DATABASE_NAME
						: (spname + Config.DATABASE_NAME), null,
				getDatabaseVersion());
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Record.class);
		} catch (SQLException e) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, Record.class, true);
			// After the drop, the table is recreated by the same path a new database takes.
			onCreate(database, connectionSource);
		} catch (SQLException e) {

		}
	}

	@Override
	public void close() {
		super.close();
		// Clearing the cache makes the next getCacheDao build the DAO again after the helper is
		// reopened.
		mRecorDao = null;
	}

	/**
	 * Returns null when OrmLite cannot build the DAO.
	 */
	public Dao<Record, Integer> getCacheDao() {
		try {
			if (mRecorDao == null) {
				mRecorDao = getDao(Record.class);
			}
			return mRecorDao;
		} catch (SQLException e) {

		}
		return null;
	}

	public static void setDatabaseVersion(int version) {
		// Values below 1 are clamped, so 0 or -5 become 1.
		mDatabaseVersion = version < 1 ? 1 : version;
	}

	public static int getDatabaseVersion() {
		return mDatabaseVersion < 1 ? 1 : mDatabaseVersion;
	}

}

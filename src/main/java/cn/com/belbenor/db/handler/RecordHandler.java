/*
 * Gives a process-wide handle for reading and writing Record rows. getInstance builds one
 * instance, which borrows the shared DBHelper from OpenHelperManager and caches its DAO.
 * releaseDataHelper returns the helper and clears the instance, so the next getInstance starts
 * over. Each database call sits in a try block that drops exceptions, so failures show up as no
 * change, null or 0. Reads match rows by key and guid, newest id first.
 */
package cn.com.belbenor.db.handler;

import android.content.Context;

import cn.com.belbenor.db.DBHelper;
import cn.com.belbenor.db.entity.Record;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * 数据库操作类
 */
public class RecordHandler {

	private static RecordHandler _instance;

	private Context mContext;

	private Dao<Record, Integer> mRecordDao;

	private DBHelper mRecordDataHelper;

	/**
	 * The first caller's context decides which application context is kept; contexts passed to
	 * later calls are ignored.
	 */
	public static RecordHandler getInstance(Context context) {
		if (_instance == null) {
			_instance = new RecordHandler(context);
		}
		return _instance;
	}

	private RecordHandler(Context context) {
		// Only the application context is kept, so the singleton holds no reference to the
		// caller's activity.
		this.mContext = context.getApplicationContext();
		initDataHelper();
		mRecordDao = mRecordDataHelper.getCacheDao();
	}

	private void initDataHelper() {
		if (mRecordDataHelper == null) {
			mRecordDataHelper = OpenHelperManager.getHelper(mContext,
					DBHelper.class);
		}
	}

	public void releaseDataHelper() {
		if (mRecordDataHelper != null) {
			// OpenHelperManager counts getHelper and releaseHelper calls, so this balances the
			// single getHelper in initDataHelper.
			OpenHelperManager.releaseHelper();
			mRecordDataHelper = null;
			// Clearing the singleton makes a later getInstance acquire a new helper and DAO.
			_instance = null;
		}
	}

	/**
	 * Only key, content and guid are copied: the given id and record_time are ignored, and a new
	 * row is always inserted.
	 */
	public synchronized void writeOneRecord(Record record) {
		writeOneRecord(record.key, record.content, record.guid);
	}

	public synchronized void writeOneRecord(String key, String content,
	                                        String guid) {
		try {
			Record record = new Record();
			record.key = key;
			record.content = content;
			record.guid = guid;
			// Milliseconds since the epoch, set at write time.
			record.record_time = System.currentTimeMillis();
			mRecordDao.create(record);
		} catch (Exception e) {
		}
	}

	/**
	 * 创建或更新
	 */
	public synchronized void updateOneRecord(String key, String content,
	                                         String guid) {
		// Finds the newest row with this key, whatever its guid. If one is found, its id makes
		// createOrUpdate overwrite it; otherwise the fresh Record with id 0 is inserted. With rows
		// 3 and 7 both keyed "a", row 7 is overwritten and row 3 is left unchanged.
		try {
			QueryBuilder<Record, Integer> qb = mRecordDao.queryBuilder();

			qb.orderBy(Record.FIELD_NAME_ID, false);

			qb.where().eq(Record.FIELD_NAME_KEY, key);

			// Descending id plus limit 1 keeps only the newest match.
			PreparedQuery<Record> pq = qb.limit(1l).prepare();

			List<Record> recordList = mRecordDao.query(pq);

			Record record = new Record();
			if (recordList != null && recordList.size() > 0) {
				record = recordList.get(0);
			}
			record.key = key;
			record.content = content;
			record.guid = guid;
			record.record_time = System.currentTimeMillis();
			mRecordDao.createOrUpdate(record);

		} catch (Exception e) {
		}
	}

	/**
	 * Each record passes through writeOneRecord, so each gets a new row and the current time; a
	 * null list throws.
	 */
	public synchronized void writeRecordRow(List<Record> records) {
		for (Record record : records) {
			writeOneRecord(record);
		}
	}

	public synchronized Record readOneRecord(Record record) {
		return readOneRecord(record.key, record.guid);
	}

	/**
	 * Returns the newest row matching both key and guid, or null when none match or the query
	 * fails.
	 */
	public synchronized Record readOneRecord(String key, String guid) {

		Record record = null;
		try {
			QueryBuilder<Record, Integer> qb = mRecordDao.queryBuilder();

			qb.orderBy(Record.FIELD_NAME_ID, false);

			qb.where()
					.eq(Record.FIELD_NAME_KEY, key)
					.and()
					.eq(Record.FIELD_NAME_GUID, guid);

			PreparedQuery<Record> pq = qb.limit(1l).prepare();

			List<Record> recordList = mRecordDao.query(pq);

			if (recordList != null && recordList.size() > 0) {
				return recordList.get(0);
			}
		} catch (Exception e) {
		}
		return record;
	}

	/**
	 * Returns all matches newest first, an empty list when none match, or null when the query
	 * fails.
	 */
	public synchronized List<Record> readRecordRow(String key, String guid) {

		List<Record> recordList = null;

		try {

			QueryBuilder<Record, Integer> qb = mRecordDao.queryBuilder();

			qb.orderBy(Record.FIELD_NAME_ID, false);

			qb.where()
					.eq(Record.FIELD_NAME_KEY, key)
					.and()
					.eq(Record.FIELD_NAME_GUID, guid);

			PreparedQuery<Record> pq = qb.prepare();

			recordList = mRecordDao.query(pq);
		} catch (Exception e) {
		}
		return recordList;
	}

	/**
	 * Deletes every row matching both key and guid; does nothing when there are none.
	 */
	public synchronized void removeRecordRow(String key, String guid) {

		try {
			QueryBuilder<Record, Integer> qb = mRecordDao.queryBuilder();

			qb.where()
					.eq(Record.FIELD_NAME_KEY, key)
					.and()
					.eq(Record.FIELD_NAME_GUID, guid);

			PreparedQuery<Record> pq = qb.prepare();

			List<Record> recordList = mRecordDao.query(pq);

			if (recordList != null && recordList.size() > 0) {
				mRecordDao.delete(recordList);
			}
		} catch (Exception e) {
		}

	}

	public synchronized void removeRecordRow(Record record) {
		removeRecordRow(record.key, record.guid);
	}

	/**
	 * Sums the content length of all rows; SQLite's length counts characters for text, not bytes.
	 */
	public long getDataBaseSize() {
		StringBuffer sql = new StringBuffer("select sum(length(content)) ").append("from ")
				.append(Record.DATABASE_TABLE_NAME);
		long size = 0;
		try {
			GenericRawResults<String[]> sizeRawResults = mRecordDao.queryRaw(sql
					.toString());
			List<String[]> sizeResults = sizeRawResults.getResults();
			// With no rows, or only null content, SUM yields NULL, parseLong throws, and 0 is
			// returned.
			size = Long.parseLong(sizeResults.get(0)[0]);
		} catch (Exception e) {
		}
		return size;
	}
}

/*
 * Maps rows of the UniParamCache table, keyed by jaccount, to and from UniParamCache objects
 * through Room. The constructor prepares one insertion adapter, one full-row update adapter and
 * four shared single-statement writers, all bound to the same RoomDatabase. Every write runs
 * inside its own transaction on that database. The three single-column updaters and deleteCache
 * take a shared statement before the transaction and give it back in the finally block. getCache
 * reads at most one row by jaccount and returns null when none matches, and writes keyed on a
 * missing jaccount change nothing without raising an error.
 */
package edu.selnotro.infoplus.taskcenter.db.uniCode;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import edu.selnotro.infoplus.taskcenter.bean.UniParamCache;

import java.util.Collections;
import java.util.List;

public final class UniCacheDao_Impl implements UniCacheDao {
  /**
   * Database that owns every adapter and statement below; each write opens and ends its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UniParamCache> __insertionAdapterOfUniParamCache;

  private final EntityDeletionOrUpdateAdapter<UniParamCache> __updateAdapterOfUniParamCache;

  /**
   * Room's SharedSQLiteStatement hands out one compiled statement for reuse; every acquire must be
   * paired with a release, as the finally blocks do, or later callers compile a fresh statement
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCache;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUniId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUniParam;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUniPayList;

  public UniCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUniParamCache = new EntityInsertionAdapter<UniParamCache>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT fails on the primary key when a row for the same jaccount already
        // exists, so addCache throws instead of replacing it.
        return "INSERT OR ABORT INTO `UniParamCache` (`jaccount`,`uniId`,`uniParam`,`payList`,`lastUpdate`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UniParamCache value) {
        // A null getter binds SQL NULL, but the schema in UniCacheDatabase_Impl declares every
        // text column NOT NULL, so a null field makes the insert throw a constraint error rather
        // than store an empty value.
        if (value.getJaccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJaccount());
        }
        if (value.getUniId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniId());
        }
        if (value.getUniParam() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUniParam());
        }
        if (value.getPayList() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayList());
        }
        // lastUpdate is a primitive long, so it has no null branch and always binds as an INTEGER.
        stmt.bindLong(5, value.getLastUpdate());
      }
    };
    this.__updateAdapterOfUniParamCache = new EntityDeletionOrUpdateAdapter<UniParamCache>(__db) {
      @Override
      public String createQuery() {
        // The WHERE key is the object's own jaccount, so updateCache overwrites every column of
        // that one row; if no row has that key, no row changes and nothing is thrown.
        return "UPDATE OR ABORT `UniParamCache` SET `jaccount` = ?,`uniId` = ?,`uniParam` = ?,`payList` = ?,`lastUpdate` = ? WHERE `jaccount` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UniParamCache value) {
        if (value.getJaccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJaccount());
        }
        if (value.getUniId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniId());
        }
        if (value.getUniParam() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUniParam());
        }
        if (value.getPayList() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayList());
        }
        stmt.bindLong(5, value.getLastUpdate());
        // Parameter 6 is bound from the same getter as parameter 1, so the key written back always
        // equals the key searched for and the primary key cannot be changed through this adapter.
        if (value.getJaccount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJaccount());
        }
      }
    };
    this.__preparedStmtOfDeleteCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UniParamCache WHERE jaccount = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUniId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UniParamCache SET uniId = ? WHERE jaccount = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUniParam = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UniParamCache SET uniParam = ? WHERE jaccount = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUniPayList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UniParamCache SET payList = ? WHERE jaccount = ?";
        return _query;
      }
    };
  }

  @Override
  public void addCache(UniParamCache cache) {
    // Room fails fast here if a suspending transaction is active, before any blocking database
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUniParamCache.insert(cache);
      // Reached only if insert returns; a duplicate jaccount or a NULL field throws first, so
      // endTransaction rolls back and the exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCache(UniParamCache cache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated, which is discarded here, so callers cannot tell
      // whether a row with that jaccount existed.
      __updateAdapterOfUniParamCache.handle(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCache(String jaccount) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; the finally block
    // releases it after endTransaction, even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCache.acquire();
    if (jaccount == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, jaccount);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCache.release(_stmt);
    }
  }

  @Override
  public void updateUniId(String jaccount, String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUniId.acquire();
    // Parameters follow the SQL order, new value first and key second: updateUniId("a", "x") runs
    // SET uniId = 'x' WHERE jaccount = 'a'. A null id violates uniId's NOT NULL constraint
    // whenever a row matches.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    if (jaccount == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, jaccount);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so an unknown jaccount silently updates zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUniId.release(_stmt);
    }
  }

  @Override
  public void updateUniParam(String jaccount, String param) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUniParam.acquire();
    // Same binding order as updateUniId; a null param fails the NOT NULL constraint on uniParam
    // when a row matches.
    if (param == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, param);
    }
    if (jaccount == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, jaccount);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUniParam.release(_stmt);
    }
  }

  @Override
  public void updateUniPayList(String jaccount, String payList) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUniPayList.acquire();
    // Same binding order as updateUniId; a null payList fails the NOT NULL constraint on payList
    // when a row matches.
    if (payList == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, payList);
    }
    if (jaccount == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, jaccount);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUniPayList.release(_stmt);
    }
  }

  @Override
  public UniParamCache getCache(String jaccount) {
    final String _sql = "SELECT * FROM UniParamCache WHERE jaccount = ?";
    // The query object is taken from Room's pool, sized for one bound argument, and returned in
    // the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (jaccount == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, jaccount);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a missing column throws
      // instead of reading the wrong position.
      final int _cursorIndexOfJaccount = CursorUtil.getColumnIndexOrThrow(_cursor, "jaccount");
      final int _cursorIndexOfUniId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniId");
      final int _cursorIndexOfUniParam = CursorUtil.getColumnIndexOrThrow(_cursor, "uniParam");
      final int _cursorIndexOfPayList = CursorUtil.getColumnIndexOrThrow(_cursor, "payList");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final UniParamCache _result;
      // jaccount is the primary key, so at most one row can match and only the first is read; an
      // empty cursor yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpJaccount;
        if (_cursor.isNull(_cursorIndexOfJaccount)) {
          _tmpJaccount = null;
        } else {
          _tmpJaccount = _cursor.getString(_cursorIndexOfJaccount);
        }
        final String _tmpUniId;
        if (_cursor.isNull(_cursorIndexOfUniId)) {
          _tmpUniId = null;
        } else {
          _tmpUniId = _cursor.getString(_cursorIndexOfUniId);
        }
        final String _tmpUniParam;
        if (_cursor.isNull(_cursorIndexOfUniParam)) {
          _tmpUniParam = null;
        } else {
          _tmpUniParam = _cursor.getString(_cursorIndexOfUniParam);
        }
        final String _tmpPayList;
        if (_cursor.isNull(_cursorIndexOfPayList)) {
          _tmpPayList = null;
        } else {
          _tmpPayList = _cursor.getString(_cursorIndexOfPayList);
        }
        final long _tmpLastUpdate;
        // getLong would return 0 for a NULL, but the column is declared NOT NULL, so a stored
        // value is always read.
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        _result = new UniParamCache(_tmpJaccount,_tmpUniId,_tmpUniParam,_tmpPayList,_tmpLastUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a String or a long;
   * UniCacheDatabase_Impl reports this empty list for the DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

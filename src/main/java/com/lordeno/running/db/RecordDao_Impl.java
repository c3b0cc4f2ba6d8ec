/*
 * Stores, changes and lists SportRecord rows in a Room database. The constructor builds three
 * statement adapters, one each for insert, delete and update, all bound to the same database, and
 * each write method runs one adapter inside its own transaction. The signpoint and track lists are
 * turned into strings by the two converters when written and rebuilt from strings when read, so
 * both directions depend on each converter agreeing with itself on one format. getAll reads every
 * row back, highest id first.
 */
package com.lordeno.running.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lordeno.running.model.bean.CheckPoint;
import com.lordeno.running.model.bean.SportRecord;
import com.lordeno.running.model.bean.Track;

import java.util.ArrayList;
import java.util.List;

public final class RecordDao_Impl implements RecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SportRecord> __insertionAdapterOfSportRecord;

  private final EntityDeletionOrUpdateAdapter<SportRecord> __deletionAdapterOfSportRecord;

  private final EntityDeletionOrUpdateAdapter<SportRecord> __updateAdapterOfSportRecord;

  private final CheckPointConverter __checkPointConverter = new CheckPointConverter();

  private final TrackConverter __trackConverter = new TrackConverter();

  public RecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once here and reused for every insert; placeholders 1 to 8 follow the column order in
    // the SQL, so bind must fill them in that same order.
    this.__insertionAdapterOfSportRecord = new EntityInsertionAdapter<SportRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a record still holding 0 is not stored with id 0;
        // any other id is inserted as given, and OR ABORT makes a conflicting row fail the
        // statement.
        return "INSERT OR ABORT INTO `SportRecord` (`id`,`sid`,`fravg`,`spavg`,`state`,`signpoints`,`tracks`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getSid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSid());
        }
        stmt.bindLong(3, value.getFravg());
        stmt.bindLong(4, value.getSpavg());
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        final String _tmp;
        // The converter's string form of the signpoint list is what gets stored; a null result is
        // written as SQL NULL.
        _tmp = __checkPointConverter.converter(value.getSignpoints());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __trackConverter.converter(value.getTracks());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
      }
    };
    // Matches on id alone; the other fields of the passed record play no part, and a record whose
    // id is in no row deletes nothing.
    this.__deletionAdapterOfSportRecord = new EntityDeletionOrUpdateAdapter<SportRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SportRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSportRecord = new EntityDeletionOrUpdateAdapter<SportRecord>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and used in the WHERE clause, so the row is found by the record's id
        // and keeps it, while every other column is overwritten with the record's values.
        return "UPDATE OR ABORT `SportRecord` SET `id` = ?,`sid` = ?,`fravg` = ?,`spavg` = ?,`state` = ?,`signpoints` = ?,`tracks` = ?,`userId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getSid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSid());
        }
        stmt.bindLong(3, value.getFravg());
        stmt.bindLong(4, value.getSpavg());
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        final String _tmp;
        _tmp = __checkPointConverter.converter(value.getSignpoints());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __trackConverter.converter(value.getTracks());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        // Placeholder 9 feeds the WHERE clause and repeats the id bound at 1.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public long addRecord(SportRecord record) {
    // Begin, mark successful, then end: if the insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the work back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row.
      long _result = __insertionAdapterOfSportRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(SportRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is dropped, so callers cannot tell whether
      // any row matched.
      __deletionAdapterOfSportRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(SportRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as addRecord; an update that matches no row finishes without
      // error.
      __updateAdapterOfSportRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SportRecord> getAll() {
    final String _sql = "SELECT * FROM sportrecord ORDER BY id DESC";
    // There are no arguments to bind, hence 0; the pooled statement must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop, so a missing column throws
      // here rather than per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfFravg = CursorUtil.getColumnIndexOrThrow(_cursor, "fravg");
      final int _cursorIndexOfSpavg = CursorUtil.getColumnIndexOrThrow(_cursor, "spavg");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSignpoints = CursorUtil.getColumnIndexOrThrow(_cursor, "signpoints");
      final int _cursorIndexOfTracks = CursorUtil.getColumnIndexOrThrow(_cursor, "tracks");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<SportRecord> _result = new ArrayList<SportRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSid;
        _tmpSid = _cursor.getString(_cursorIndexOfSid);
        final int _tmpFravg;
        _tmpFravg = _cursor.getInt(_cursorIndexOfFravg);
        final int _tmpSpavg;
        _tmpSpavg = _cursor.getInt(_cursorIndexOfSpavg);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        final ArrayList<CheckPoint> _tmpSignpoints;
        final String _tmp;
        // The stored string goes back through the same converter used on write; a NULL column
        // reaches revert as null.
        _tmp = _cursor.getString(_cursorIndexOfSignpoints);
        _tmpSignpoints = __checkPointConverter.revert(_tmp);
        final ArrayList<Track> _tmpTracks;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTracks);
        _tmpTracks = __trackConverter.revert(_tmp_1);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        // Arguments follow the constructor order id, sid, fravg, spavg, state, signpoints, tracks,
        // userId.
        _item = new SportRecord(_tmpId,_tmpSid,_tmpFravg,_tmpSpavg,_tmpState,_tmpSignpoints,_tmpTracks,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on return or exception, so the cursor is closed and the statement returned to the
      // pool either way.
      _cursor.close();
      _statement.release();
    }
  }
}

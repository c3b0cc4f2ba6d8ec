package edu.selnotro.infoplus.taskcenter.db.totp;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import edu.selnotro.infoplus.taskcenter.bean.TOTPDelete;
import edu.selnotro.infoplus.taskcenter.bean.TOTPKey;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TOTPDao_Impl implements TOTPDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TOTPKey> __insertionAdapterOfTOTPKey;

  private final EntityDeletionOrUpdateAdapter<TOTPKey> __deletionAdapterOfTOTPKey;

  private final EntityDeletionOrUpdateAdapter<TOTPDelete> __deletionAdapterOfTOTPDeleteAsTOTPKey;

  private final EntityDeletionOrUpdateAdapter<TOTPKey> __updateAdapterOfTOTPKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyByAccount;

  public TOTPDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTOTPKey = new EntityInsertionAdapter<TOTPKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `totp_keys` (`account`,`key`,`version`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TOTPKey value) {
        if (value.getJaccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJaccount());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
      }
    };
    this.__deletionAdapterOfTOTPKey = new EntityDeletionOrUpdateAdapter<TOTPKey>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `totp_keys` WHERE `account` = ? AND `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TOTPKey value) {
        if (value.getJaccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJaccount());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
      }
    };
    this.__deletionAdapterOfTOTPDeleteAsTOTPKey = new EntityDeletionOrUpdateAdapter<TOTPDelete>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `totp_keys` WHERE `account` = ? AND `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TOTPDelete value) {
        if (value.getJaccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJaccount());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
      }
    };
    this.__updateAdapterOfTOTPKey = new EntityDeletionOrUpdateAdapter<TOTPKey>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `totp_keys` SET `account` = ?,`key` = ?,`version` = ? WHERE `account` = ? AND `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TOTPKey value) {
        if (value.getJaccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getJaccount());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
        if (value.getJaccount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJaccount());
        }
        if (value.getKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKey());
        }
      }
    };
    this.__preparedStmtOfDeleteKeyByAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM totp_keys where account = ?";
        return _query;
      }
    };
  }

  @Override
  public void addKey(final TOTPKey key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTOTPKey.insert(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKey(final TOTPKey key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTOTPKey.handle(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKeyOnly(final TOTPDelete key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTOTPDeleteAsTOTPKey.handle(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateKey(final TOTPKey key) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTOTPKey.handle(key);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteKeyByAccount(final String account) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyByAccount.acquire();
    int _argIndex = 1;
    if (account == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteKeyByAccount.release(_stmt);
    }
  }

  @Override
  public TOTPKey getKey(final String jaccount) {
    final String _sql = "SELECT * FROM totp_keys WHERE account = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jaccount == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jaccount);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJaccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final TOTPKey _result;
      if(_cursor.moveToFirst()) {
        final String _tmpJaccount;
        if (_cursor.isNull(_cursorIndexOfJaccount)) {
          _tmpJaccount = null;
        } else {
          _tmpJaccount = _cursor.getString(_cursorIndexOfJaccount);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result = new TOTPKey(_tmpJaccount,_tmpKey,_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TOTPKey> getAll() {
    final String _sql = "SELECT * FROM totp_keys";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJaccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final List<TOTPKey> _result = new ArrayList<TOTPKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TOTPKey _item;
        final String _tmpJaccount;
        if (_cursor.isNull(_cursorIndexOfJaccount)) {
          _tmpJaccount = null;
        } else {
          _tmpJaccount = _cursor.getString(_cursorIndexOfJaccount);
        }
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _item = new TOTPKey(_tmpJaccount,_tmpKey,_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

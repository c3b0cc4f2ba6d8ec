/*
 * Defines the Room database holding the single UniParamCache table at schema version 1.
 * createOpenHelper supplies a RoomOpenHelper delegate that creates, drops and checks that table
 * and forwards create, open and destructive-migration events to registered callbacks.
 * createInvalidationTracker observes the same table. uniCacheDao builds the DAO lazily, once per
 * database instance, and clearAllTables empties the table and then compacts the file.
 */
package edu.selnotro.infoplus.taskcenter.db.uniCode;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UniCacheDatabase_Impl extends UniCacheDatabase {
  /**
   * volatile lets the double-checked locking in uniCacheDao publish a fully constructed DAO to
   * other threads.
   */
  private volatile UniCacheDao _uniCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash string passed after the delegate equals the one
    // stored in room_master_table by createAllTables, and RoomOpenHelper compares the stored value
    // with it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key on jaccount and the NOT NULL columns are what make the DAO's insert
        // abort on a repeated jaccount and reject null fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UniParamCache` (`jaccount` TEXT NOT NULL, `uniId` TEXT NOT NULL, `uniParam` TEXT NOT NULL, `payList` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`jaccount`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps exactly one row holding the identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a71cdd9ed1c5bc47173ea0215cd6290')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; registered callbacks are told afterwards through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `UniParamCache`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both see the opened connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUniParamCache = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, type, NOT NULL flag, primary-key position, default and origin;
        // jaccount has position 1 as the only key column and the others have 0.
        _columnsUniParamCache.put("jaccount", new TableInfo.Column("jaccount", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniParamCache.put("uniId", new TableInfo.Column("uniId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniParamCache.put("uniParam", new TableInfo.Column("uniParam", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniParamCache.put("payList", new TableInfo.Column("payList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUniParamCache.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUniParamCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUniParamCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUniParamCache = new TableInfo("UniParamCache", _columnsUniParamCache, _foreignKeysUniParamCache, _indicesUniParamCache);
        final TableInfo _existingUniParamCache = TableInfo.read(_db, "UniParamCache");
        // Any difference between the expected and the actual table returns a failing result
        // carrying both descriptions, which RoomOpenHelper reports when the database is opened.
        if (! _infoUniParamCache.equals(_existingUniParamCache)) {
          return new RoomOpenHelper.ValidationResult(false, "UniParamCache(edu.selnotro.infoplus.taskcenter.bean.UniParamCache).\n"
                  + " Expected:\n" + _infoUniParamCache + "\n"
                  + " Found:\n" + _existingUniParamCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0a71cdd9ed1c5bc47173ea0215cd6290", "39aa62d40a992a18a3dfa8701ac4b4d9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views, so UniParamCache is the
    // only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UniParamCache");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM all block, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UniParamCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so pending write-ahead-log pages reach the main
      // file. VACUUM runs only outside a transaction because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UniCacheDao.class, UniCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UniCacheDao uniCacheDao() {
    // The fast path reads the volatile field without locking; the synchronized block checks again
    // so two racing threads still create only one DAO.
    if (_uniCacheDao != null) {
      return _uniCacheDao;
    } else {
      synchronized(this) {
        if(_uniCacheDao == null) {
          _uniCacheDao = new UniCacheDao_Impl(this);
        }
        return _uniCacheDao;
      }
    }
  }
}

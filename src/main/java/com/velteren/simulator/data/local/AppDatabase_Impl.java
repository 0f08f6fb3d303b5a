/*
 * Builds the SQLite open helper for the symptom_logs schema at version 1 and hooks Room's
 * life-cycle steps into it. Those steps create the table on a fresh file, check an existing file's
 * columns on open and forward to any registered RoomDatabase callbacks. The InvalidationTracker
 * made here watches symptom_logs, so observed queries rerun after writes. clearAllTables empties
 * the table, and symptomDao hands out one lazily created SymptomDao_Impl per database instance.
 */
package com.velteren.simulator.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velteren.simulator.data.local.dao.SymptomDao;
import com.velteren.simulator.data.local.dao.SymptomDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's generated implementation of {@link AppDatabase}, committed as source beside
 * SymptomDao_Impl because the annotation processor does not run in this build.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in symptomDao sees a fully built instance written under the
  // lock by another thread.
  private volatile SymptomDao _symptomDao;

  // Room calls this once while the database is built; config carries the context, file name and
  // helper factory given to Room.databaseBuilder.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) must match version = 1 on AppDatabase; RoomOpenHelper compares it with the
    // file's stored version to choose between creating, migrating or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Names, types and NOT NULL flags here must agree with onValidateSchema below and with
        // SymptomLog's fields; booleans are stored as INTEGER and enum names as TEXT, and note is
        // the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `symptom_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `snowIntensity` REAL NOT NULL, `snowSpeed` REAL NOT NULL, `snowGrainSize` REAL NOT NULL, `snowPattern` TEXT NOT NULL, `floatersCount` INTEGER NOT NULL, `blueFieldEnabled` INTEGER NOT NULL, `auraIntensity` REAL NOT NULL, `auraType` TEXT NOT NULL, `photopsiaIntensity` REAL NOT NULL, `glareEnabled` INTEGER NOT NULL, `haloEnabled` INTEGER NOT NULL, `nearHaloEnabled` INTEGER NOT NULL, `vibrationIntensity` REAL NOT NULL, `diplopiaIntensity` REAL NOT NULL, `palinopsiaEnabled` INTEGER NOT NULL, `tinnitusEnabled` INTEGER NOT NULL, `tinnitusFreq` REAL NOT NULL, `tinnitusVol` REAL NOT NULL, `tinnitusType` TEXT NOT NULL, `anxietyLevel` INTEGER NOT NULL, `energyLevel` INTEGER NOT NULL, `note` TEXT, `isPreset` INTEGER NOT NULL, `depressionLevel` INTEGER NOT NULL, `sleepHours` REAL NOT NULL, `stressLevel` INTEGER NOT NULL, `symptomsList` TEXT NOT NULL, `recentTriggers` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in a single fixed row; on later opens RoomOpenHelper
        // reads it back and compares it with the hash passed to its constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f9377e6303f5e5dfbe47e6b72f2bb6e')");
      }

      // Drops the table for a destructive rebuild, then tells each registered callback through
      // onDestructiveMigration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `symptom_logs`");
        // mCallbacks is read once into a local, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker is attached to this connection before the
      // callbacks run, so change tracking is in place when they are called.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Before any migration, removes Room's FTS sync triggers.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty, as the schema declares no FTS tables or views to rebuild after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Reads the live table with TableInfo.read and compares it with the expected description;
      // any difference in a column's name, type, NOT NULL flag or primary-key position fails
      // validation.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Capacity 30 matches the 30 columns put below.
        final HashMap<String, TableInfo.Column> _columnsSymptomLogs = new HashMap<String, TableInfo.Column>(30);
        // The 1 marks id as the first and only primary-key column; every other column passes 0.
        _columnsSymptomLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("snowIntensity", new TableInfo.Column("snowIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("snowSpeed", new TableInfo.Column("snowSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("snowGrainSize", new TableInfo.Column("snowGrainSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("snowPattern", new TableInfo.Column("snowPattern", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("floatersCount", new TableInfo.Column("floatersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("blueFieldEnabled", new TableInfo.Column("blueFieldEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("auraIntensity", new TableInfo.Column("auraIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("auraType", new TableInfo.Column("auraType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("photopsiaIntensity", new TableInfo.Column("photopsiaIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("glareEnabled", new TableInfo.Column("glareEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("haloEnabled", new TableInfo.Column("haloEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("nearHaloEnabled", new TableInfo.Column("nearHaloEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("vibrationIntensity", new TableInfo.Column("vibrationIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("diplopiaIntensity", new TableInfo.Column("diplopiaIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("palinopsiaEnabled", new TableInfo.Column("palinopsiaEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("tinnitusEnabled", new TableInfo.Column("tinnitusEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("tinnitusFreq", new TableInfo.Column("tinnitusFreq", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("tinnitusVol", new TableInfo.Column("tinnitusVol", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("tinnitusType", new TableInfo.Column("tinnitusType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("anxietyLevel", new TableInfo.Column("anxietyLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("energyLevel", new TableInfo.Column("energyLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // note is the one column with notNull false, matching its nullable TEXT in CREATE TABLE.
        _columnsSymptomLogs.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("isPreset", new TableInfo.Column("isPreset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("depressionLevel", new TableInfo.Column("depressionLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("sleepHours", new TableInfo.Column("sleepHours", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("stressLevel", new TableInfo.Column("stressLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("symptomsList", new TableInfo.Column("symptomsList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomLogs.put("recentTriggers", new TableInfo.Column("recentTriggers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSymptomLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSymptomLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSymptomLogs = new TableInfo("symptom_logs", _columnsSymptomLogs, _foreignKeysSymptomLogs, _indicesSymptomLogs);
        final TableInfo _existingSymptomLogs = TableInfo.read(db, "symptom_logs");
        // On mismatch RoomOpenHelper stops the open with this message, which lists the expected
        // and the found schema.
        if (!_infoSymptomLogs.equals(_existingSymptomLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "symptom_logs(com.velteren.simulator.data.local.entity.SymptomLog).\n"
                  + " Expected:\n" + _infoSymptomLogs + "\n"
                  + " Found:\n" + _existingSymptomLogs);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f9377e6303f5e5dfbe47e6b72f2bb6e", "3f9377e6303f5e5dfbe47e6b72f2bb6e");
    // Wraps the callback above in a helper configuration under the builder's file name, and the
    // factory from config creates the SQLite helper itself.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // With no shadow tables or views, a write to symptom_logs is what wakes observing queries such
  // as the Flow-returning ones in SymptomDao.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "symptom_logs");
  }

  // Must run off the main thread, since assertNotMainThread throws there unless main-thread
  // queries were allowed on the builder.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it applies all or nothing; the finally block ends the
      // transaction whether or not the delete succeeded.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `symptom_logs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file first; VACUUM is skipped while
      // an outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps SymptomDao to the converters its implementation needs, so Room can check when the
  // database is built that each was supplied through addTypeConverter.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SymptomDao.class, SymptomDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, and getAutoMigrations below returns an empty list, so an upgrade from
  // version 1 gets no automatic migration from here.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the fast path returns the cached DAO without a lock, and the
  // synchronized block checks again so two threads arriving together still create only one
  // SymptomDao_Impl.
  @Override
  public SymptomDao symptomDao() {
    if (_symptomDao != null) {
      return _symptomDao;
    } else {
      synchronized(this) {
        if(_symptomDao == null) {
          _symptomDao = new SymptomDao_Impl(this);
        }
        return _symptomDao;
      }
    }
  }
}

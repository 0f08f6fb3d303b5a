/*
 * Stores, deletes and streams symptom log rows in the SQLite table `symptom_logs` through Room,
 * converting between `SymptomLog` objects and thirty table columns. Writes go through suspend
 * methods that `CoroutinesRoom.execute` runs inside a database transaction. Reads return Kotlin
 * `Flow`s that re-run their query whenever Room reports the table as changed. The adapters and the
 * shared delete statement are built once in the constructor and reused by every call. Column
 * names, positions and `SymptomLog` constructor order must all agree for a row to round-trip
 * unchanged.
 */
package com.velteren.simulator.data.local.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velteren.simulator.data.local.entity.SymptomLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements `SymptomDao` for one `RoomDatabase`; each method either wraps a write in a
 * transaction or maps whole rows back into `SymptomLog` objects, and every instance field is final
 * and set once.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SymptomDao_Impl implements SymptomDao {
  // The single database every statement, transaction and flow in this class runs against.
  private final RoomDatabase __db;

  // Reused for every `insertLog` call; its `bind` fills the thirty placeholders of the INSERT in
  // column order.
  private final EntityInsertionAdapter<SymptomLog> __insertionAdapterOfSymptomLog;

  // Reused for every `deleteLog` call; only the entity's id reaches the SQL, so the other fields
  // of the passed log do not affect which row is removed.
  private final EntityDeletionOrUpdateAdapter<SymptomLog> __deletionAdapterOfSymptomLog;

  // One compiled DELETE statement shared between calls of `deleteLogById`; it must be acquired
  // before binding and released afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLogById;

  // Builds the adapters and shared statement once against the given database; none of them runs
  // SQL until a DAO method uses it.
  public SymptomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSymptomLog = new EntityInsertionAdapter<SymptomLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so a new log with a zero id is written with a
        // NULL id instead of the literal 0; `OR ABORT` makes a constraint conflict fail the
        // statement and throw rather than replace or skip the row.
        return "INSERT OR ABORT INTO `symptom_logs` (`id`,`timestamp`,`snowIntensity`,`snowSpeed`,`snowGrainSize`,`snowPattern`,`floatersCount`,`blueFieldEnabled`,`auraIntensity`,`auraType`,`photopsiaIntensity`,`glareEnabled`,`haloEnabled`,`nearHaloEnabled`,`vibrationIntensity`,`diplopiaIntensity`,`palinopsiaEnabled`,`tinnitusEnabled`,`tinnitusFreq`,`tinnitusVol`,`tinnitusType`,`anxietyLevel`,`energyLevel`,`note`,`isPreset`,`depressionLevel`,`sleepHours`,`stressLevel`,`symptomsList`,`recentTriggers`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SymptomLog entity) {
        // Placeholder 1 feeds `nullif`; for example an id of 0 is stored as NULL, while an id of
        // 42 is stored as 42.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimestamp());
        // Float getters are widened to double for binding; reads narrow them back with `getFloat`,
        // so values such as 0.1f come back as the same float.
        statement.bindDouble(3, entity.getSnowIntensity());
        statement.bindDouble(4, entity.getSnowSpeed());
        statement.bindDouble(5, entity.getSnowGrainSize());
        statement.bindString(6, entity.getSnowPattern());
        statement.bindLong(7, entity.getFloatersCount());
        // Booleans are stored as integers, 1 for true and 0 for false, matching the `!= 0` test
        // used when rows are read back.
        final int _tmp = entity.getBlueFieldEnabled() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindDouble(9, entity.getAuraIntensity());
        statement.bindString(10, entity.getAuraType());
        statement.bindDouble(11, entity.getPhotopsiaIntensity());
        final int _tmp_1 = entity.getGlareEnabled() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = entity.getHaloEnabled() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3 = entity.getNearHaloEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        statement.bindDouble(15, entity.getVibrationIntensity());
        statement.bindDouble(16, entity.getDiplopiaIntensity());
        final int _tmp_4 = entity.getPalinopsiaEnabled() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = entity.getTinnitusEnabled() ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        statement.bindDouble(19, entity.getTinnitusFreq());
        statement.bindDouble(20, entity.getTinnitusVol());
        statement.bindString(21, entity.getTinnitusType());
        statement.bindLong(22, entity.getAnxietyLevel());
        statement.bindLong(23, entity.getEnergyLevel());
        // The note is the only column bound with a null check here, so it is the only one that can
        // hold NULL; every other column is bound directly from its getter.
        if (entity.getNote() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getNote());
        }
        final int _tmp_6 = entity.isPreset() ? 1 : 0;
        statement.bindLong(25, _tmp_6);
        statement.bindLong(26, entity.getDepressionLevel());
        // Sleep hours are a float written as a double, like the intensity columns.
        statement.bindDouble(27, entity.getSleepHours());
        statement.bindLong(28, entity.getStressLevel());
        statement.bindString(29, entity.getSymptomsList());
        statement.bindString(30, entity.getRecentTriggers());
      }
    };
    this.__deletionAdapterOfSymptomLog = new EntityDeletionOrUpdateAdapter<SymptomLog>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches by `id` only, so at most the rows sharing the entity's id are removed.
        return "DELETE FROM `symptom_logs` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SymptomLog entity) {
        // The single placeholder is the id; a log whose id has no matching row deletes nothing and
        // raises no error.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteLogById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same condition as the entity delete, but bound from a raw id so callers need no
        // `SymptomLog` object.
        final String _query = "DELETE FROM symptom_logs WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertLog(final SymptomLog log, final Continuation<? super Unit> $completion) {
    // The `true` flag asks Room to run the callable as a transaction on its own executor; the
    // `Object` return is how Java sees a Kotlin suspend function, yielding `Unit` when done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // An explicit transaction around the insert means a failure leaves no partial write
        // behind.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSymptomLog.insert(log);
          // Marked successful only after the insert returns; if the insert throws, this is skipped
          // and `endTransaction` rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, committing or rolling back depending on whether the
          // transaction was marked successful.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLog(final SymptomLog log, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handle` binds the entity's id and executes the DELETE; the affected row count it
          // produces is not returned to the caller.
          __deletionAdapterOfSymptomLog.handle(log);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLogById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared statement for exclusive use by this call; it is handed back in the
        // outer `finally`.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogById.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts, so the id is already in place when the
        // DELETE executes.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Returns the number of rows removed, which is discarded; an unknown id simply removes
            // zero rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released after the transaction has ended, whether the delete succeeded or threw, so
          // later calls can acquire the statement again.
          __preparedStmtOfDeleteLogById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<SymptomLog>> getAllLogs() {
    // Largest timestamp first; rows with equal timestamps have no guaranteed relative order.
    final String _sql = "SELECT * FROM symptom_logs ORDER BY timestamp DESC";
    // Acquired once when the flow is built and reused on every re-run of the query; the 0 means no
    // arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `false` runs each query outside a transaction; listing `symptom_logs` makes any insert or
    // delete through this DAO invalidate the table and make the flow emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"symptom_logs"}, new Callable<List<SymptomLog>>() {
      @Override
      @NonNull
      public List<SymptomLog> call() throws Exception {
        // Each emission opens a new cursor over the whole result, without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query run, not per row; a missing column
          // throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSnowIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "snowIntensity");
          final int _cursorIndexOfSnowSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "snowSpeed");
          final int _cursorIndexOfSnowGrainSize = CursorUtil.getColumnIndexOrThrow(_cursor, "snowGrainSize");
          final int _cursorIndexOfSnowPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "snowPattern");
          final int _cursorIndexOfFloatersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "floatersCount");
          final int _cursorIndexOfBlueFieldEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "blueFieldEnabled");
          final int _cursorIndexOfAuraIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "auraIntensity");
          final int _cursorIndexOfAuraType = CursorUtil.getColumnIndexOrThrow(_cursor, "auraType");
          final int _cursorIndexOfPhotopsiaIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "photopsiaIntensity");
          final int _cursorIndexOfGlareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "glareEnabled");
          final int _cursorIndexOfHaloEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "haloEnabled");
          final int _cursorIndexOfNearHaloEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nearHaloEnabled");
          final int _cursorIndexOfVibrationIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationIntensity");
          final int _cursorIndexOfDiplopiaIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "diplopiaIntensity");
          final int _cursorIndexOfPalinopsiaEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "palinopsiaEnabled");
          final int _cursorIndexOfTinnitusEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusEnabled");
          final int _cursorIndexOfTinnitusFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusFreq");
          final int _cursorIndexOfTinnitusVol = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusVol");
          final int _cursorIndexOfTinnitusType = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusType");
          final int _cursorIndexOfAnxietyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anxietyLevel");
          final int _cursorIndexOfEnergyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "energyLevel");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfIsPreset = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreset");
          final int _cursorIndexOfDepressionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "depressionLevel");
          final int _cursorIndexOfSleepHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepHours");
          final int _cursorIndexOfStressLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "stressLevel");
          final int _cursorIndexOfSymptomsList = CursorUtil.getColumnIndexOrThrow(_cursor, "symptomsList");
          final int _cursorIndexOfRecentTriggers = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTriggers");
          // The list is sized to the cursor's row count up front; an empty table yields an empty
          // list, not null.
          final List<SymptomLog> _result = new ArrayList<SymptomLog>(_cursor.getCount());
          // Reads every row in cursor order, so the list keeps the `timestamp DESC` order from the
          // SQL.
          while (_cursor.moveToNext()) {
            final SymptomLog _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final float _tmpSnowIntensity;
            _tmpSnowIntensity = _cursor.getFloat(_cursorIndexOfSnowIntensity);
            final float _tmpSnowSpeed;
            _tmpSnowSpeed = _cursor.getFloat(_cursorIndexOfSnowSpeed);
            final float _tmpSnowGrainSize;
            _tmpSnowGrainSize = _cursor.getFloat(_cursorIndexOfSnowGrainSize);
            final String _tmpSnowPattern;
            _tmpSnowPattern = _cursor.getString(_cursorIndexOfSnowPattern);
            final int _tmpFloatersCount;
            _tmpFloatersCount = _cursor.getInt(_cursorIndexOfFloatersCount);
            final boolean _tmpBlueFieldEnabled;
            final int _tmp;
            // Any nonzero stored integer reads as true, so a stored 1 gives true and a stored 0
            // gives false.
            _tmp = _cursor.getInt(_cursorIndexOfBlueFieldEnabled);
            _tmpBlueFieldEnabled = _tmp != 0;
            final float _tmpAuraIntensity;
            _tmpAuraIntensity = _cursor.getFloat(_cursorIndexOfAuraIntensity);
            final String _tmpAuraType;
            _tmpAuraType = _cursor.getString(_cursorIndexOfAuraType);
            final float _tmpPhotopsiaIntensity;
            _tmpPhotopsiaIntensity = _cursor.getFloat(_cursorIndexOfPhotopsiaIntensity);
            final boolean _tmpGlareEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGlareEnabled);
            _tmpGlareEnabled = _tmp_1 != 0;
            final boolean _tmpHaloEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHaloEnabled);
            _tmpHaloEnabled = _tmp_2 != 0;
            final boolean _tmpNearHaloEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNearHaloEnabled);
            _tmpNearHaloEnabled = _tmp_3 != 0;
            final float _tmpVibrationIntensity;
            _tmpVibrationIntensity = _cursor.getFloat(_cursorIndexOfVibrationIntensity);
            final float _tmpDiplopiaIntensity;
            _tmpDiplopiaIntensity = _cursor.getFloat(_cursorIndexOfDiplopiaIntensity);
            final boolean _tmpPalinopsiaEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPalinopsiaEnabled);
            _tmpPalinopsiaEnabled = _tmp_4 != 0;
            final boolean _tmpTinnitusEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTinnitusEnabled);
            _tmpTinnitusEnabled = _tmp_5 != 0;
            final float _tmpTinnitusFreq;
            _tmpTinnitusFreq = _cursor.getFloat(_cursorIndexOfTinnitusFreq);
            final float _tmpTinnitusVol;
            _tmpTinnitusVol = _cursor.getFloat(_cursorIndexOfTinnitusVol);
            final String _tmpTinnitusType;
            _tmpTinnitusType = _cursor.getString(_cursorIndexOfTinnitusType);
            final int _tmpAnxietyLevel;
            _tmpAnxietyLevel = _cursor.getInt(_cursorIndexOfAnxietyLevel);
            final int _tmpEnergyLevel;
            _tmpEnergyLevel = _cursor.getInt(_cursorIndexOfEnergyLevel);
            final String _tmpNote;
            // NULL notes become Java null; the other string columns are read with `getString`
            // without a null check.
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final boolean _tmpIsPreset;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsPreset);
            _tmpIsPreset = _tmp_6 != 0;
            final int _tmpDepressionLevel;
            _tmpDepressionLevel = _cursor.getInt(_cursorIndexOfDepressionLevel);
            final float _tmpSleepHours;
            // Stored as a double and narrowed to float, the reverse of the `bindDouble` write.
            _tmpSleepHours = _cursor.getFloat(_cursorIndexOfSleepHours);
            final int _tmpStressLevel;
            _tmpStressLevel = _cursor.getInt(_cursorIndexOfStressLevel);
            final String _tmpSymptomsList;
            _tmpSymptomsList = _cursor.getString(_cursorIndexOfSymptomsList);
            final String _tmpRecentTriggers;
            _tmpRecentTriggers = _cursor.getString(_cursorIndexOfRecentTriggers);
            // Arguments follow the constructor's parameter order, which matches the INSERT column
            // order; reordering either side without the other would put values in the wrong
            // fields.
            _item = new SymptomLog(_tmpId,_tmpTimestamp,_tmpSnowIntensity,_tmpSnowSpeed,_tmpSnowGrainSize,_tmpSnowPattern,_tmpFloatersCount,_tmpBlueFieldEnabled,_tmpAuraIntensity,_tmpAuraType,_tmpPhotopsiaIntensity,_tmpGlareEnabled,_tmpHaloEnabled,_tmpNearHaloEnabled,_tmpVibrationIntensity,_tmpDiplopiaIntensity,_tmpPalinopsiaEnabled,_tmpTinnitusEnabled,_tmpTinnitusFreq,_tmpTinnitusVol,_tmpTinnitusType,_tmpAnxietyLevel,_tmpEnergyLevel,_tmpNote,_tmpIsPreset,_tmpDepressionLevel,_tmpSleepHours,_tmpStressLevel,_tmpSymptomsList,_tmpRecentTriggers);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in `finally` so a failure while mapping a row still frees the cursor.
          _cursor.close();
        }
      }

      // The shared query object is only returned to Room's pool when this callable is
      // garbage-collected, so it lives as long as the flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<SymptomLog>> getPresets() {
    // Only rows whose `isPreset` column is exactly 1 match; the insert path writes 1 for true, so
    // presets saved through `insertLog` are found.
    final String _sql = "SELECT * FROM symptom_logs WHERE isPreset = 1 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the whole `symptom_logs` table, so changes to non-preset rows also re-run this
    // query and emit an updated list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"symptom_logs"}, new Callable<List<SymptomLog>>() {
      @Override
      @NonNull
      public List<SymptomLog> call() throws Exception {
        // Opens a new cursor for every emission of the preset flow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query run, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSnowIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "snowIntensity");
          final int _cursorIndexOfSnowSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "snowSpeed");
          final int _cursorIndexOfSnowGrainSize = CursorUtil.getColumnIndexOrThrow(_cursor, "snowGrainSize");
          final int _cursorIndexOfSnowPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "snowPattern");
          final int _cursorIndexOfFloatersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "floatersCount");
          final int _cursorIndexOfBlueFieldEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "blueFieldEnabled");
          final int _cursorIndexOfAuraIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "auraIntensity");
          final int _cursorIndexOfAuraType = CursorUtil.getColumnIndexOrThrow(_cursor, "auraType");
          final int _cursorIndexOfPhotopsiaIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "photopsiaIntensity");
          final int _cursorIndexOfGlareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "glareEnabled");
          final int _cursorIndexOfHaloEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "haloEnabled");
          final int _cursorIndexOfNearHaloEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "nearHaloEnabled");
          final int _cursorIndexOfVibrationIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationIntensity");
          final int _cursorIndexOfDiplopiaIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "diplopiaIntensity");
          final int _cursorIndexOfPalinopsiaEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "palinopsiaEnabled");
          final int _cursorIndexOfTinnitusEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusEnabled");
          final int _cursorIndexOfTinnitusFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusFreq");
          final int _cursorIndexOfTinnitusVol = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusVol");
          final int _cursorIndexOfTinnitusType = CursorUtil.getColumnIndexOrThrow(_cursor, "tinnitusType");
          final int _cursorIndexOfAnxietyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "anxietyLevel");
          final int _cursorIndexOfEnergyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "energyLevel");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfIsPreset = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreset");
          final int _cursorIndexOfDepressionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "depressionLevel");
          final int _cursorIndexOfSleepHours = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepHours");
          final int _cursorIndexOfStressLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "stressLevel");
          final int _cursorIndexOfSymptomsList = CursorUtil.getColumnIndexOrThrow(_cursor, "symptomsList");
          final int _cursorIndexOfRecentTriggers = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTriggers");
          // Sized to the number of matching rows; when no presets exist the flow emits an empty
          // list.
          final List<SymptomLog> _result = new ArrayList<SymptomLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SymptomLog _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final float _tmpSnowIntensity;
            _tmpSnowIntensity = _cursor.getFloat(_cursorIndexOfSnowIntensity);
            final float _tmpSnowSpeed;
            _tmpSnowSpeed = _cursor.getFloat(_cursorIndexOfSnowSpeed);
            final float _tmpSnowGrainSize;
            _tmpSnowGrainSize = _cursor.getFloat(_cursorIndexOfSnowGrainSize);
            final String _tmpSnowPattern;
            _tmpSnowPattern = _cursor.getString(_cursorIndexOfSnowPattern);
            final int _tmpFloatersCount;
            _tmpFloatersCount = _cursor.getInt(_cursorIndexOfFloatersCount);
            final boolean _tmpBlueFieldEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBlueFieldEnabled);
            _tmpBlueFieldEnabled = _tmp != 0;
            final float _tmpAuraIntensity;
            _tmpAuraIntensity = _cursor.getFloat(_cursorIndexOfAuraIntensity);
            final String _tmpAuraType;
            _tmpAuraType = _cursor.getString(_cursorIndexOfAuraType);
            final float _tmpPhotopsiaIntensity;
            _tmpPhotopsiaIntensity = _cursor.getFloat(_cursorIndexOfPhotopsiaIntensity);
            final boolean _tmpGlareEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGlareEnabled);
            _tmpGlareEnabled = _tmp_1 != 0;
            final boolean _tmpHaloEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHaloEnabled);
            _tmpHaloEnabled = _tmp_2 != 0;
            final boolean _tmpNearHaloEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNearHaloEnabled);
            _tmpNearHaloEnabled = _tmp_3 != 0;
            final float _tmpVibrationIntensity;
            _tmpVibrationIntensity = _cursor.getFloat(_cursorIndexOfVibrationIntensity);
            final float _tmpDiplopiaIntensity;
            _tmpDiplopiaIntensity = _cursor.getFloat(_cursorIndexOfDiplopiaIntensity);
            final boolean _tmpPalinopsiaEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPalinopsiaEnabled);
            _tmpPalinopsiaEnabled = _tmp_4 != 0;
            final boolean _tmpTinnitusEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTinnitusEnabled);
            _tmpTinnitusEnabled = _tmp_5 != 0;
            final float _tmpTinnitusFreq;
            _tmpTinnitusFreq = _cursor.getFloat(_cursorIndexOfTinnitusFreq);
            final float _tmpTinnitusVol;
            _tmpTinnitusVol = _cursor.getFloat(_cursorIndexOfTinnitusVol);
            final String _tmpTinnitusType;
            _tmpTinnitusType = _cursor.getString(_cursorIndexOfTinnitusType);
            final int _tmpAnxietyLevel;
            _tmpAnxietyLevel = _cursor.getInt(_cursorIndexOfAnxietyLevel);
            final int _tmpEnergyLevel;
            _tmpEnergyLevel = _cursor.getInt(_cursorIndexOfEnergyLevel);
            final String _tmpNote;
            // As in `getAllLogs`, the note is the only column that may read back as null.
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final boolean _tmpIsPreset;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsPreset);
            // Given the `isPreset = 1` filter, this always reads as true for rows returned by this
            // query.
            _tmpIsPreset = _tmp_6 != 0;
            final int _tmpDepressionLevel;
            _tmpDepressionLevel = _cursor.getInt(_cursorIndexOfDepressionLevel);
            final float _tmpSleepHours;
            _tmpSleepHours = _cursor.getFloat(_cursorIndexOfSleepHours);
            final int _tmpStressLevel;
            _tmpStressLevel = _cursor.getInt(_cursorIndexOfStressLevel);
            final String _tmpSymptomsList;
            _tmpSymptomsList = _cursor.getString(_cursorIndexOfSymptomsList);
            final String _tmpRecentTriggers;
            _tmpRecentTriggers = _cursor.getString(_cursorIndexOfRecentTriggers);
            // Uses the same argument order as the mapping in `getAllLogs` and the INSERT column
            // list.
            _item = new SymptomLog(_tmpId,_tmpTimestamp,_tmpSnowIntensity,_tmpSnowSpeed,_tmpSnowGrainSize,_tmpSnowPattern,_tmpFloatersCount,_tmpBlueFieldEnabled,_tmpAuraIntensity,_tmpAuraType,_tmpPhotopsiaIntensity,_tmpGlareEnabled,_tmpHaloEnabled,_tmpNearHaloEnabled,_tmpVibrationIntensity,_tmpDiplopiaIntensity,_tmpPalinopsiaEnabled,_tmpTinnitusEnabled,_tmpTinnitusFreq,_tmpTinnitusVol,_tmpTinnitusType,_tmpAnxietyLevel,_tmpEnergyLevel,_tmpNote,_tmpIsPreset,_tmpDepressionLevel,_tmpSleepHours,_tmpStressLevel,_tmpSymptomsList,_tmpRecentTriggers);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor even when row mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query to Room's pool when this callable is collected, not after each
        // run.
        _statement.release();
      }
    });
  }

  // Every column maps directly to a primitive, boolean or String, so this DAO needs no type
  // converters and the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

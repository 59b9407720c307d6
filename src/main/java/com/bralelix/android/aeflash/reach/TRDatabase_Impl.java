/*
 * Implements the TRDatabase Room database over two tables, trrule and trrule_consume.
 * createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper factory. That
 * delegate creates the schema on first open and checks it after migrations. On each open it hands
 * the connection to the invalidation tracker before running registered callbacks. The DAO getters
 * lazily build one TRRuleDAO_Impl and one TRRuleConsumedTimeDAO_Impl per database instance, and
 * each holds this object for its transactions and queries. Every method first offers its call to
 * the $surgeonFlag dispatcher and runs its own body only when the dispatcher does not take the
 * key.
 */
package com.bralelix.android.aeflash.reach;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class TRDatabase_Impl extends TRDatabase {
  /**
   * Static dispatch hook shared by all instances. When InstrumentAPI.support accepts a method's
   * key, that method passes the receiver and its arguments to surgeon$dispatch and returns the
   * dispatcher's result instead of running its body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Volatile so that the unlocked first read in trRuleDAO sees a fully built DAO published by
   * another thread; it stays null until first requested.
   */
  private volatile TRRuleDAO _tRRuleDAO;

  private volatile TRRuleConsumedTimeDAO _tRRuleConsumedTimeDAO;

  @Override
  public void clearAllTables() {
    if (InstrumentAPI.support($surgeonFlag, "-672218352")) {
      $surgeonFlag.surgeon$dispatch("-672218352", new Object[]{this});
      return;
    }
    // Room throws here when called on the main thread, because this method runs bulk deletes and
    // VACUUM, which can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if the second fails, the first is rolled back too
      // and neither table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trrule`");
      _db.execSQL("DELETE FROM `trrule_consume`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint copies pending log pages into the
      // main file and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is
      // still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    if (InstrumentAPI.support($surgeonFlag, "-975694232")) {
      return (InvalidationTracker) $surgeonFlag.surgeon$dispatch("-975694232", new Object[]{this});
    }
    // Both maps are empty because there are no FTS shadow tables and no views, so the tracker
    // watches only the two entity tables named at the end.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trrule","trrule_consume");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    if (InstrumentAPI.support($surgeonFlag, "1476626279")) {
      return (SupportSQLiteOpenHelper) $surgeonFlag.surgeon$dispatch("1476626279", new Object[]{this, configuration});
    }
    // Schema version 4. The two strings after the delegate are the identity hash written into
    // room_master_table below and a legacy hash; RoomOpenHelper compares them with the stored
    // value on open to detect a schema that no longer matches.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if (InstrumentAPI.support($surgeonFlag, "1119911473")) {
          $surgeonFlag.surgeon$dispatch("1119911473", new Object[]{this,_db});
          return;
        }
        // Column types and NOT NULL flags here must agree with validateMigration. activityId is
        // the primary key of both tables, so at most one row exists per id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trrule` (`activityId` TEXT NOT NULL, `scene` TEXT, `track` TEXT, `priority` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `times` INTEGER, `interval` INTEGER, `commandName` TEXT, `args` TEXT, PRIMARY KEY(`activityId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trrule_consume` (`activityId` TEXT NOT NULL, `consumedFreq` INTEGER NOT NULL, `consumedTime` INTEGER NOT NULL, PRIMARY KEY(`activityId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; INSERT OR REPLACE keeps that single row, overwriting
        // it each time the schema is created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76feae33cdaead810d885ea4ce0ffc9e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (InstrumentAPI.support($surgeonFlag, "509383204")) {
          $surgeonFlag.surgeon$dispatch("509383204", new Object[]{this,_db});
          return;
        }
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // replaces its hash row.
        _db.execSQL("DROP TABLE IF EXISTS `trrule`");
        _db.execSQL("DROP TABLE IF EXISTS `trrule_consume`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (InstrumentAPI.support($surgeonFlag, "-555240306")) {
          $surgeonFlag.surgeon$dispatch("-555240306", new Object[]{this,_db});
          return;
        }
        // mCallbacks may be null when no callbacks were registered; otherwise each callback sees
        // the new database in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        if (InstrumentAPI.support($surgeonFlag, "436246528")) {
          $surgeonFlag.surgeon$dispatch("436246528", new Object[]{this,_db});
          return;
        }
        // mDatabase and change tracking are set up before any callback runs, so callbacks work
        // against a fully initialised database.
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
        if (InstrumentAPI.support($surgeonFlag, "-337348734")) {
          $surgeonFlag.surgeon$dispatch("-337348734", new Object[]{this,_db});
          return;
        }
        // Clears Room's FTS sync triggers before a migration; neither table here is FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        if (InstrumentAPI.support($surgeonFlag, "-1405869073")) {
          $surgeonFlag.surgeon$dispatch("-1405869073", new Object[]{this,_db});
          return;
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        if (InstrumentAPI.support($surgeonFlag, "1521471779")) {
          $surgeonFlag.surgeon$dispatch("1521471779", new Object[]{this,_db});
          return;
        }
        // Expected trrule schema. Each Column gives the name, SQLite type, NOT NULL flag and
        // primary-key position: activityId is TEXT, not null, key position 1, while scene is
        // nullable with position 0, meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTrrule = new HashMap<String, TableInfo.Column>(10);
        _columnsTrrule.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 1));
        _columnsTrrule.put("scene", new TableInfo.Column("scene", "TEXT", false, 0));
        _columnsTrrule.put("track", new TableInfo.Column("track", "TEXT", false, 0));
        _columnsTrrule.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
        _columnsTrrule.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTrrule.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsTrrule.put("times", new TableInfo.Column("times", "INTEGER", false, 0));
        _columnsTrrule.put("interval", new TableInfo.Column("interval", "INTEGER", false, 0));
        _columnsTrrule.put("commandName", new TableInfo.Column("commandName", "TEXT", false, 0));
        _columnsTrrule.put("args", new TableInfo.Column("args", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrrule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrrule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrrule = new TableInfo("trrule", _columnsTrrule, _foreignKeysTrrule, _indicesTrrule);
        // TableInfo.read inspects the live table, and any difference from the expected info throws
        // with both versions in the message. For example, a migration that leaves priority
        // nullable fails here at open time.
        final TableInfo _existingTrrule = TableInfo.read(_db, "trrule");
        if (!_infoTrrule.equals(_existingTrrule)) {
          throw new IllegalStateException("Migration didn't properly handle trrule(com.bralelix.android.aeflash.reach.TRRule).\n"
                  + " Expected:\n" + _infoTrrule + "\n"
                  + " Found:\n" + _existingTrrule);
        }
        // The same check for trrule_consume, whose three columns are all NOT NULL, with activityId
        // as the only key.
        final HashMap<String, TableInfo.Column> _columnsTrruleConsume = new HashMap<String, TableInfo.Column>(3);
        _columnsTrruleConsume.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 1));
        _columnsTrruleConsume.put("consumedFreq", new TableInfo.Column("consumedFreq", "INTEGER", true, 0));
        _columnsTrruleConsume.put("consumedTime", new TableInfo.Column("consumedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrruleConsume = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrruleConsume = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrruleConsume = new TableInfo("trrule_consume", _columnsTrruleConsume, _foreignKeysTrruleConsume, _indicesTrruleConsume);
        final TableInfo _existingTrruleConsume = TableInfo.read(_db, "trrule_consume");
        if (!_infoTrruleConsume.equals(_existingTrruleConsume)) {
          throw new IllegalStateException("Migration didn't properly handle trrule_consume(com.bralelix.android.aeflash.reach.TRRuleConsumedTime).\n"
                  + " Expected:\n" + _infoTrruleConsume + "\n"
                  + " Found:\n" + _existingTrruleConsume);
        }
      }
    }, "76feae33cdaead810d885ea4ce0ffc9e", "6ca290246abe27a665361ab1399ee2c3");
    // The RoomOpenHelper is passed as the callback, so the SupportSQLiteOpenHelper the factory creates drives the
    // create, migrate and open hooks above.
    final SupportSQLiteOpenHelper.Configuration confun_builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper applicationcontext_openhelper = configuration.sqliteOpenHelperFactory.create(confun_builder);
    return applicationcontext_openhelper;
  }

  @Override
  public TRRuleDAO trRuleDAO() {
    if (InstrumentAPI.support($surgeonFlag, "-264760014")) {
      return (TRRuleDAO) $surgeonFlag.surgeon$dispatch("-264760014", new Object[]{this});
    }
    // Double-checked locking: the unlocked read serves the common case, and the re-check inside
    // synchronized(this) stops two threads that both saw null from creating two DAOs.
    if (_tRRuleDAO != null) {
      return _tRRuleDAO;
    } else {
      synchronized(this) {
        if(_tRRuleDAO == null) {
          _tRRuleDAO = new TRRuleDAO_Impl(this);
        }
        return _tRRuleDAO;
      }
    }
  }

  @Override
  public TRRuleConsumedTimeDAO consumedTimeDAO() {
    if (InstrumentAPI.support($surgeonFlag, "-1912271796")) {
      return (TRRuleConsumedTimeDAO) $surgeonFlag.surgeon$dispatch("-1912271796", new Object[]{this});
    }
    // The same lazy single-instance pattern, sharing this object's lock with trRuleDAO.
    if (_tRRuleConsumedTimeDAO != null) {
      return _tRRuleConsumedTimeDAO;
    } else {
      synchronized(this) {
        if(_tRRuleConsumedTimeDAO == null) {
          _tRRuleConsumedTimeDAO = new TRRuleConsumedTimeDAO_Impl(this);
        }
        return _tRRuleConsumedTimeDAO;
      }
    }
  }
}

/*
 * Maps TRRule objects to rows of the trrule table and back, using the RoomDatabase passed to the
 * constructor. The constructor builds one insert adapter, one delete adapter, one update adapter
 * and a shared delete-all statement, each with fixed SQL. Every write method runs its adapter
 * inside a transaction that is committed only when the statement finishes without throwing. The
 * nested fatigueRule and commandObj objects are flattened into the times, interval, commandName
 * and args columns on write, and rebuilt from those columns on read. getAll and query map rows to
 * objects in the same way and differ only in their SQL and bound parameters.
 */
package com.bralelix.android.aeflash.reach;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralelix.android.aeflash.config.pojo.CommandData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TRRuleDAO_Impl implements TRRuleDAO {
  // Every adapter and statement below is tied to this database, and each method begins and ends
  // its transactions on it.
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<TRRule> __insertionAdapterOfTRRule;
  private final EntityDeletionOrUpdateAdapter<TRRule> __deletionAdapterOfTRRule;
  private final EntityDeletionOrUpdateAdapter<TRRule> __updateAdapterOfTRRule;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public TRRuleDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTRRule = new EntityInsertionAdapter<TRRule>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that an insert which conflicts with an existing row on a unique
        // constraint replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `trrule`(`activityId`,`scene`,`track`,`priority`,`startTime`,`endTime`,`times`,`interval`,`commandName`,`args`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TRRule value) {
        // Bind indexes start at 1 and follow the column order of the INSERT text above, so any
        // reordering there must be matched here.
        if (value.activityId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.activityId);
        }
        if (value.scene == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.scene);
        }
        if (value.track == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.track);
        }
        stmt.bindLong(4, value.priority);
        stmt.bindLong(5, value.startTime);
        stmt.bindLong(6, value.endTime);
        // A null fatigueRule writes NULL to both times and interval, and getAll and query read
        // that back as a null fatigueRule; a rule with times 0 and interval 0 writes zeros and
        // reads back as a non-null object.
        final TRRuleFatigue _tmpFatigueRule = value.fatigueRule;
        if (_tmpFatigueRule != null) {
          stmt.bindLong(7, _tmpFatigueRule.times);
          stmt.bindLong(8, _tmpFatigueRule.interval);
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // A null commandObj sets both command columns to NULL; otherwise args goes through
        // Converters.toDataString and is stored as NULL when that returns null.
        final CommandData _tmpCommandObj = value.commandObj;
        if (_tmpCommandObj != null) {
          if (_tmpCommandObj.commandName == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCommandObj.commandName);
          }
          final String _tmp = Converters.toDataString(_tmpCommandObj.args);
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__deletionAdapterOfTRRule = new EntityDeletionOrUpdateAdapter<TRRule>(__db) {
      @Override
      public String createQuery() {
        // Only activityId is bound, so a TRRule with a null activityId binds NULL and deletes
        // nothing, because `= NULL` is never true in SQL.
        return "DELETE FROM `trrule` WHERE `activityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TRRule value) {
        if (value.activityId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.activityId);
        }
      }
    };
    this.__updateAdapterOfTRRule = new EntityDeletionOrUpdateAdapter<TRRule>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception, which skips
        // setTransactionSuccessful in updateItem and rolls back the whole batch.
        return "UPDATE OR ABORT `trrule` SET `activityId` = ?,`scene` = ?,`track` = ?,`priority` = ?,`startTime` = ?,`endTime` = ?,`times` = ?,`interval` = ?,`commandName` = ?,`args` = ? WHERE `activityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TRRule value) {
        if (value.activityId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.activityId);
        }
        if (value.scene == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.scene);
        }
        if (value.track == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.track);
        }
        stmt.bindLong(4, value.priority);
        stmt.bindLong(5, value.startTime);
        stmt.bindLong(6, value.endTime);
        final TRRuleFatigue _tmpFatigueRule = value.fatigueRule;
        if (_tmpFatigueRule != null) {
          stmt.bindLong(7, _tmpFatigueRule.times);
          stmt.bindLong(8, _tmpFatigueRule.interval);
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        final CommandData _tmpCommandObj = value.commandObj;
        if (_tmpCommandObj != null) {
          if (_tmpCommandObj.commandName == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCommandObj.commandName);
          }
          final String _tmp = Converters.toDataString(_tmpCommandObj.args);
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // Parameter 11 is the WHERE key and comes from the same activityId as parameter 1, so the
        // key is never changed, and an object whose activityId matches no row updates nothing.
        if (value.activityId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.activityId);
        }
      }
    };
    // Kept as a SharedSQLiteStatement so that deleteAll reuses one compiled statement; it takes no
    // parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from trrule";
        return _query;
      }
    };
  }

  @Override
  public void addItem(TRRule trRule) {
    // The insert and the commit run in one transaction; if insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTRRule.insert(trRule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addItemList(List<TRRule> trRuleList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction, so a failure partway through leaves none of the
      // list stored.
      __insertionAdapterOfTRRule.insert(trRuleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TRRule trRule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's activityId into the DELETE above and runs it; the number of rows
      // removed is not returned.
      __deletionAdapterOfTRRule.handle(trRule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TRRule> getAll() {
    final String _sql = "SELECT * FROM trrule";
    // The query object comes from a pool and must be released, which the finally block does after
    // closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfScene = CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfCommandName = CursorUtil.getColumnIndexOrThrow(_cursor, "commandName");
      final int _cursorIndexOfArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "args");
      // The list is presized to the row count; an empty table returns an empty list, never null.
      final List<TRRule> _result = new ArrayList<TRRule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TRRule _item;
        final TRRuleFatigue _tmpFatigueRule;
        // The fatigue object is null only when both times and interval are NULL; if just one is
        // NULL, an object is still built and the NULL column is read through getInt or getLong.
        if (! (_cursor.isNull(_cursorIndexOfTimes) && _cursor.isNull(_cursorIndexOfInterval))) {
          _tmpFatigueRule = new TRRuleFatigue();
          _tmpFatigueRule.times = _cursor.getInt(_cursorIndexOfTimes);
          _tmpFatigueRule.interval = _cursor.getLong(_cursorIndexOfInterval);
        }  else  {
          _tmpFatigueRule = null;
        }
        final CommandData _tmpCommandObj;
        // Same rule as for fatigue: commandObj is rebuilt when either commandName or args is
        // non-NULL, and args goes through Converters.fromDataString even when its column is NULL.
        if (! (_cursor.isNull(_cursorIndexOfCommandName) && _cursor.isNull(_cursorIndexOfArgs))) {
          _tmpCommandObj = new CommandData();
          _tmpCommandObj.commandName = _cursor.getString(_cursorIndexOfCommandName);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfArgs);
          _tmpCommandObj.args = Converters.fromDataString(_tmp);
        }  else  {
          _tmpCommandObj = null;
        }
        _item = new TRRule();
        _item.activityId = _cursor.getString(_cursorIndexOfActivityId);
        _item.scene = _cursor.getString(_cursorIndexOfScene);
        _item.track = _cursor.getString(_cursorIndexOfTrack);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.fatigueRule = _tmpFatigueRule;
        _item.commandObj = _tmpCommandObj;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TRRule> query(long time, String scene) {
    // BETWEEN includes both ends: with startTime 100 and endTime 200, the times 100 and 200 match
    // but 201 does not. Matching rows come back with the highest priority first.
    final String _sql = "SELECT * FROM trrule WHERE scene = ? AND ? BETWEEN startTime AND endTime ORDER BY priority DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null scene binds NULL, and `scene = NULL` matches no row, so the result is then an empty
    // list.
    if (scene == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, scene);
    }
    _statement.bindLong(2, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Rows are mapped exactly as in getAll, so a change to one mapping has to be made in both
      // places.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfScene = CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
      final int _cursorIndexOfTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "track");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfCommandName = CursorUtil.getColumnIndexOrThrow(_cursor, "commandName");
      final int _cursorIndexOfArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "args");
      final List<TRRule> _result = new ArrayList<TRRule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TRRule _item;
        final TRRuleFatigue _tmpFatigueRule;
        if (! (_cursor.isNull(_cursorIndexOfTimes) && _cursor.isNull(_cursorIndexOfInterval))) {
          _tmpFatigueRule = new TRRuleFatigue();
          _tmpFatigueRule.times = _cursor.getInt(_cursorIndexOfTimes);
          _tmpFatigueRule.interval = _cursor.getLong(_cursorIndexOfInterval);
        }  else  {
          _tmpFatigueRule = null;
        }
        final CommandData _tmpCommandObj;
        if (! (_cursor.isNull(_cursorIndexOfCommandName) && _cursor.isNull(_cursorIndexOfArgs))) {
          _tmpCommandObj = new CommandData();
          _tmpCommandObj.commandName = _cursor.getString(_cursorIndexOfCommandName);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfArgs);
          _tmpCommandObj.args = Converters.fromDataString(_tmp);
        }  else  {
          _tmpCommandObj = null;
        }
        _item = new TRRule();
        _item.activityId = _cursor.getString(_cursorIndexOfActivityId);
        _item.scene = _cursor.getString(_cursorIndexOfScene);
        _item.track = _cursor.getString(_cursorIndexOfTrack);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.fatigueRule = _tmpFatigueRule;
        _item.commandObj = _tmpCommandObj;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateItem(List<TRRule> trRuleList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every object in the list is updated by its activityId inside one transaction; the
      // affected-row count from handleMultiple is discarded.
      __updateAdapterOfTRRule.handleMultiple(trRuleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

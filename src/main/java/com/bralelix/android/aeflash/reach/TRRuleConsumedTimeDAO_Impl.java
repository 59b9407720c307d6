/*
 * Implements TRRuleConsumedTimeDAO over the trrule_consume table of the RoomDatabase passed in.
 * The constructor builds one adapter for each kind of write plus a shared delete-all statement.
 * Each write method opens a transaction, runs its adapter or statement, marks success and ends the
 * transaction in finally, so a thrown error rolls the change back. Reads take a pooled
 * RoomSQLiteQuery, bind their arguments and map cursor rows by column name into
 * TRRuleConsumedTime. They always close the cursor and release the query.
 */
package com.bralelix.android.aeflash.reach;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TRRuleConsumedTimeDAO_Impl implements TRRuleConsumedTimeDAO {
  /**
   * Same dispatch hook as in TRDatabase_Impl: when InstrumentAPI.support accepts a key, the call
   * goes to surgeon$dispatch and the method body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TRRuleConsumedTime> __insertionAdapterOfTRRuleConsumedTime;

  private final EntityDeletionOrUpdateAdapter<TRRuleConsumedTime> __deletionAdapterOfTRRuleConsumedTime;

  private final EntityDeletionOrUpdateAdapter<TRRuleConsumedTime> __updateAdapterOfTRRuleConsumedTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each adapter is a SharedSQLiteStatement whose createQuery text is compiled on first use and
   * then cached for reuse by later calls.
   */
  public TRRuleConsumedTimeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTRRuleConsumedTime = new EntityInsertionAdapter<TRRuleConsumedTime>(__db) {
      private static transient ISurgeon $surgeonFlag;
      @Override
      public String createQuery() {
        if (InstrumentAPI.support($surgeonFlag, "1043188114")) {
          return (String) $surgeonFlag.surgeon$dispatch("1043188114", new Object[]{this});
        }
        // OR REPLACE means that inserting a row whose activityId already exists replaces the old
        // row instead of failing, so addItem behaves as an upsert.
        return "INSERT OR REPLACE INTO `trrule_consume`(`activityId`,`consumedFreq`,`consumedTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TRRuleConsumedTime value) {
        if (InstrumentAPI.support($surgeonFlag, "333071070")) {
          $surgeonFlag.surgeon$dispatch("333071070", new Object[]{this,statement,value});
          return;
        }
        // The column is NOT NULL with no default, so a null activityId bound here makes the insert
        // fail rather than store a row without a key.
        if (value.activityId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.activityId);
        }
        // consumedFreq is widened from int to long for binding; the queries below read it back
        // with getInt.
        statement.bindLong(2, value.consumedFreq);
        statement.bindLong(3, value.consumedTime);
      }
    };
    this.__deletionAdapterOfTRRuleConsumedTime = new EntityDeletionOrUpdateAdapter<TRRuleConsumedTime>(__db) {
      private static transient ISurgeon $surgeonFlag;
      @Override
      public String createQuery() {
        if (InstrumentAPI.support($surgeonFlag, "2068680113")) {
          return (String) $surgeonFlag.surgeon$dispatch("2068680113", new Object[]{this});
        }
        // The delete matches on the primary key alone, so the consumedFreq and consumedTime of the
        // passed object are ignored.
        return "DELETE FROM `trrule_consume` WHERE `activityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TRRuleConsumedTime value) {
        if (InstrumentAPI.support($surgeonFlag, "1414879357")) {
          $surgeonFlag.surgeon$dispatch("1414879357", new Object[]{this,statement,value});
          return;
        }
        if (value.activityId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.activityId);
        }
      }
    };
    this.__updateAdapterOfTRRuleConsumedTime = new EntityDeletionOrUpdateAdapter<TRRuleConsumedTime>(__db) {
      private static transient ISurgeon $surgeonFlag;
      @Override
      public String createQuery() {
        if (InstrumentAPI.support($surgeonFlag, "-1200795184")) {
          return (String) $surgeonFlag.surgeon$dispatch("-1200795184", new Object[]{this});
        }
        // OR ABORT stops this statement on a constraint failure. An object whose activityId has no
        // row updates nothing and raises no error.
        return "UPDATE OR ABORT `trrule_consume` SET `activityId` = ?,`consumedFreq` = ?,`consumedTime` = ? WHERE `activityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TRRuleConsumedTime value) {
        if (InstrumentAPI.support($surgeonFlag, "-1798279652")) {
          $surgeonFlag.surgeon$dispatch("-1798279652", new Object[]{this,statement,value});
          return;
        }
        if (value.activityId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.activityId);
        }
        statement.bindLong(2, value.consumedFreq);
        statement.bindLong(3, value.consumedTime);
        // The same activityId fills placeholder 1 in SET and placeholder 4 in WHERE, so an update
        // never changes a row's key. For example, ('a', 3, 1000) rewrites only row 'a'.
        if (value.activityId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.activityId);
        }
      }
    };
    // Reused delete-all statement; deleteAll must release it after acquiring it so the cached
    // compiled copy can be handed out again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      private static transient ISurgeon $surgeonFlag;
      @Override
      public String createQuery() {
        if (InstrumentAPI.support($surgeonFlag, "-175303185")) {
          return (String) $surgeonFlag.surgeon$dispatch("-175303185", new Object[]{this});
        }
        return "DELETE FROM trrule_consume";
      }
    };
  }

  @Override
  public void addItem(final TRRuleConsumedTime item) {
    if (InstrumentAPI.support($surgeonFlag, "-2051536277")) {
      $surgeonFlag.surgeon$dispatch("-2051536277", new Object[]{this,item});
      return;
    }
    // Rejects calls made from inside a suspending Room transaction. The transaction that follows
    // rolls the insert back if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTRRuleConsumedTime.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addItemList(final List<TRRuleConsumedTime> items) {
    if (InstrumentAPI.support($surgeonFlag, "-850604980")) {
      $surgeonFlag.surgeon$dispatch("-850604980", new Object[]{this,items});
      return;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction. If the third of five rows fails, endTransaction
      // runs without setTransactionSuccessful, and the first two are rolled back as well.
      __insertionAdapterOfTRRuleConsumedTime.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TRRuleConsumedTime item) {
    if (InstrumentAPI.support($surgeonFlag, "-406054990")) {
      $surgeonFlag.surgeon$dispatch("-406054990", new Object[]{this,item});
      return;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and runs the delete once; an item with no matching row deletes
      // nothing.
      __deletionAdapterOfTRRuleConsumedTime.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(final List<TRRuleConsumedTime> items) {
    if (InstrumentAPI.support($surgeonFlag, "-76772046")) {
      $surgeonFlag.surgeon$dispatch("-76772046", new Object[]{this,items});
      return;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per item, in list order, inside this single
      // transaction. Its count of affected rows is dropped, so callers cannot tell which items
      // matched.
      __updateAdapterOfTRRuleConsumedTime.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    if (InstrumentAPI.support($surgeonFlag, "-2121909513")) {
      $surgeonFlag.surgeon$dispatch("-2121909513", new Object[]{this});
      return;
    }
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is returned even when the delete throws.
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
  public List<TRRuleConsumedTime> getAll() {
    if (InstrumentAPI.support($surgeonFlag, "908784405")) {
      return (List<TRRuleConsumedTime>) $surgeonFlag.surgeon$dispatch("908784405", new Object[]{this});
    }
    final String _sql = "SELECT * FROM trrule_consume";
    // Pooled query with zero bind arguments; it is released in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow fails if
      // the table lacks a column.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfConsumedFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "consumedFreq");
      final int _cursorIndexOfConsumedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumedTime");
      // The list is sized to the row count; an empty table yields an empty list, never null.
      final List<TRRuleConsumedTime> _result = new ArrayList<TRRuleConsumedTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TRRuleConsumedTime _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final int _tmpConsumedFreq;
        _tmpConsumedFreq = _cursor.getInt(_cursorIndexOfConsumedFreq);
        final long _tmpConsumedTime;
        _tmpConsumedTime = _cursor.getLong(_cursorIndexOfConsumedTime);
        _item = new TRRuleConsumedTime(_tmpActivityId,_tmpConsumedFreq,_tmpConsumedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TRRuleConsumedTime> query(String activityId) {
    if (InstrumentAPI.support($surgeonFlag, "787971832")) {
      return (List<TRRuleConsumedTime>) $surgeonFlag.surgeon$dispatch("787971832", new Object[]{this,activityId});
    }
    final String _sql = "SELECT * FROM trrule_consume WHERE activityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and activityId = NULL is never true, so in that case the result is
    // an empty list.
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfConsumedFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "consumedFreq");
      final int _cursorIndexOfConsumedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumedTime");
      // activityId is the primary key, so this list holds zero rows or one.
      final List<TRRuleConsumedTime> _result = new ArrayList<TRRuleConsumedTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TRRuleConsumedTime _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final int _tmpConsumedFreq;
        _tmpConsumedFreq = _cursor.getInt(_cursorIndexOfConsumedFreq);
        final long _tmpConsumedTime;
        _tmpConsumedTime = _cursor.getLong(_cursorIndexOfConsumedTime);
        _item = new TRRuleConsumedTime(_tmpActivityId,_tmpConsumedFreq,_tmpConsumedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

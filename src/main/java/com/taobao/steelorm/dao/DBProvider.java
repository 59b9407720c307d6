/*
 * Wraps a ContentResolver to read and write entity tables that a content provider serves under one
 * authority. Each public method asks the shared MappingParser for the entity class's MappingConfig
 * to get its table name, builds the table URI with UriHelper, and uses ConvertUtils to turn
 * entities into ContentValues or cursors back into entities. Multi-row writes are gathered into
 * ContentProviderOperation lists and sent in one applyBatch call. Most calls are wrapped by a
 * DBMonitor that checks the calling thread, records which table was touched and times the
 * operation. Most resolver failures are logged and turned into 0 or null rather than thrown.
 */
package com.taobao.steelorm.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.taobao.steelorm.dao.mapping.ConvertUtils;
import com.taobao.steelorm.dao.mapping.MappingConfig;
import com.taobao.steelorm.dao.mapping.MappingParser;
import com.taobao.steelorm.dao.utils.ProviderUtils;
import com.taobao.steelorm.dao.utils.UriHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 封装了对DBProvider访问的接口。
 * 如果需要对数据库的CUID操作，可通过该类执行。
 */

public class DBProvider {
	static String sTag = "DBProvider";
	/**
	 * Singleton parser shared with every other user of the mapping layer, so MappingConfig lookups
	 * are not tied to this instance.
	 */
	private MappingParser mMappingParser = MappingParser.getInstance();
	private ContentResolver mContentResolver;
	/**
	 * Used both to build every table and SQL URI and as the authority passed to applyBatch, so all
	 * operations go to the same provider.
	 */
	private String AUTHORITY;
	/**
	 * One monitor per DBProvider, so timings and access traces are kept per instance; getMonitor
	 * exposes it.
	 */
	private DBMonitor mDBMonitor;

	public DBProvider(Context context, String authority) {
		mContentResolver = context.getContentResolver();
		AUTHORITY = authority;
		mDBMonitor = new DBMonitor();
	}

	/**
	 * Shared by insert and replace, which differ only in the URI they pass. The three null checks
	 * throw before the try, so they reach the caller. The result is the row id parsed from the URI
	 * the provider returns, or 0 when the provider returns null or anything inside the try throws.
	 */
	private int insertOrReplace(Object entity, MappingConfig config, Uri uri) {
		if (entity == null) {
			throw new IllegalArgumentException("param must not null.");
		}
		if (config == null) {
			throw new IllegalArgumentException("config must not null.");
		}
		if (uri == null) {
			throw new IllegalArgumentException("uri must not null.");
		}
		try {
			ContentValues values = ConvertUtils.convertEntityToContentValues(entity, config);
			Uri tableUri = mContentResolver.insert(uri, values);
			if (tableUri != null) {
				return UriHelper.parseTableId(tableUri);
			}
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;

	}

	/**
	 * Returns the number of ContentProviderResult entries, which is the count of applied
	 * operations, not rows affected. Null or empty input returns 0 without touching the monitor.
	 * Only OperationApplicationException and RemoteException are caught, and the timing is
	 * recorded only on success, with no table name and type OTHER.
	 */
	public int applyBatch(ArrayList<ContentProviderOperation> operations) {
		if (operations == null || operations.size() == 0) {
			return 0;
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		try {
			ContentProviderResult[] res = mContentResolver.applyBatch(AUTHORITY,
					operations);
			mDBMonitor.recordTraceTime(traceTime, null, DBMonitor.OPERATION_TYPE.OTHER);
			return res == null ? 0 : res.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * The mapping lookup and URI building sit outside the try, so failures there propagate. A
	 * resolver failure is logged, skips the timing record and returns 0; otherwise the resolver's
	 * deleted-row count is returned.
	 */
	public <T> int delete(Class<T> clazz, String selection,
						  String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		MappingConfig mappingConfig = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY,
				mappingConfig.getTableName());
		try {
			mDBMonitor.accessTrace(mappingConfig.getTableName());
			int res = mContentResolver.delete(uri, selection, selectionArgs);
			mDBMonitor.recordTraceTime(traceTime, mappingConfig.getTableName(), DBMonitor.OPERATION_TYPE.DELETE);
			return res;
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * The delete is queued before the insert, so the new row is not removed by the same selection.
	 * Both go in one batch, so a successful call returns 2, the result count. Entity conversion
	 * runs outside the try, so its exceptions propagate. The timing is logged as INSERT.
	 */
	public <T> Integer deleteInsertTx(Class<T> clazz, T t, String where,
									  String[] args) {
		if (t == null) {
			throw new IllegalArgumentException("param must not null.");
		}
		if (clazz == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation delete = ContentProviderOperation
				.newDelete(uri).withSelection(where, args).build();
		operations.add(delete);
		ContentValues values = ConvertUtils.convertEntityToContentValues(t, config);
		ContentProviderOperation insert = ContentProviderOperation
				.newInsert(uri).withValues(values).build();
		operations.add(insert);
		mDBMonitor.accessTrace(config.getTableName());
		try {
			ContentProviderResult[] res = mContentResolver.applyBatch(
					AUTHORITY, operations);
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.INSERT);
			return res == null ? 0 : res.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Queues one delete followed by one insert per element, in the collection's iteration order.
	 * An empty collection yields only the delete and returns 1; three entities return 4.
	 */
	public <T> Integer deleteInsertTx(Class<T> clazz, Collection<T> t,
									  String where, String[] args) {
		if (t == null) {
			throw new IllegalArgumentException("param must not null.");
		}
		if (clazz == null) {
			throw new IllegalArgumentException("entityClass must not null.");
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		MappingConfig config = mMappingParser.getMappingConfig(clazz);
		mDBMonitor.accessTrace(config.getTableName());
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation delete = ContentProviderOperation
				.newDelete(uri).withSelection(where, args).build();
		operations.add(delete);
		for (T tt : t) {
			ContentValues values = ConvertUtils.convertEntityToContentValues(tt, config);
			ContentProviderOperation insert = ContentProviderOperation
					.newInsert(uri).withValues(values).build();
			operations.add(insert);
		}

		try {
			ContentProviderResult[] res = mContentResolver.applyBatch(
					AUTHORITY, operations);
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.INSERT);
			return res == null ? 0 : res.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * The table comes from the entity's runtime class. The result is the new row id from
	 * insertOrReplace, or 0 on failure.
	 */
	public int insert(Object t) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		Class<?> entityClass = t.getClass();
		MappingConfig config = mMappingParser.getMappingConfig(entityClass);
		mDBMonitor.accessTrace(config.getTableName());

		int res = insertOrReplace(t, config, UriHelper.makeTableAccessUri(
				AUTHORITY, config.getTableName()));
		mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.INSERT);
		return res;
	}

	/**
	 * The first element's class picks the mapping, so every element is converted with that config
	 * and written to that table. An empty list returns 0 before any monitoring. On success the
	 * result equals the list size, for example 3 for three entities.
	 */
	public <T> Integer insertTx(List<T> t) {
		if (t == null) {
			throw new IllegalArgumentException("param must not null.");
		}
		if (t.isEmpty()) {
			return 0;
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		Class<?> entityClass = t.get(0).getClass();
		MappingConfig config = mMappingParser.getMappingConfig(entityClass);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		for (int i = 0; i < t.size(); i++) {
			ContentValues values = ConvertUtils.convertEntityToContentValues(t.get(i),
					config);
			ContentProviderOperation insert = ContentProviderOperation
					.newInsert(uri).withValues(values).build();
			operations.add(insert);
		}
		try {
			mDBMonitor.accessTrace(config.getTableName());
			ContentProviderResult[] res = mContentResolver.applyBatch(
					AUTHORITY, operations);
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.INSERT);
			return res == null ? 0 : res.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Returns the converted rows, an empty list when the provider returns no cursor, or null when
	 * anything inside the try throws. The timing is recorded in finally, so failed queries are
	 * timed too.
	 */
	public <T> List<T> queryForList(Class<T> clazz, String selection,
									String[] selectionArgs, String orderBy, Integer limit) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		if (limit != null) {
			// The row limit travels as the URI query parameter "lim"; a limit of 20 appends
			// lim=20.
			uri = UriHelper.appendParam(uri, "lim", limit.toString());
		}
		Cursor cursor = null;
		try {
			// A blank orderBy becomes null, so the provider applies its default order instead of
			// receiving an empty sort clause.
			if (ProviderUtils.isBlank(orderBy)) {
				orderBy = null;
			}
			mDBMonitor.accessTrace(config.getTableName());
			cursor = mContentResolver.query(uri, null, selection, selectionArgs,
					orderBy);
			if (cursor != null) {
				// Conversion finishes before finally closes the cursor, so the returned list does
				// not depend on the open cursor.
				return ConvertUtils.convertCursorToList(clazz, cursor, config);
			}
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
			return null;
		} finally {
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.QUERY);
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<T>();
	}

	/**
	 * Same query with no row limit.
	 */
	public <T> List<T> queryForList(Class<T> clazz, String selection,
			String[] selectionArgs, String orderBy) {
		return queryForList(clazz, selection, selectionArgs,  orderBy , null);
	}

	/**
	 * Queries with no sort order and lets ConvertUtils build one object from the cursor. Returns
	 * null when the cursor is null or on any exception; the cursor is closed and the timing
	 * recorded in every case.
	 */
	public <T> T queryForObject(Class<T> clazz, String selection,
			String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();

		MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		Cursor cursor = null;
		try {

			mDBMonitor.accessTrace(config.getTableName());
			cursor = mContentResolver.query(uri, null, selection, selectionArgs,
					null);
			if (cursor != null) {
				return ConvertUtils.convertCursorToObject(clazz, cursor, config);
			}
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.QUERY);
		}
		return null;
	}

	/**
	 * The SQL is carried inside the URI built by makeRowSQLUri, so only selectionArgs go as query
	 * arguments. The caller owns the returned cursor and must close it. Returns null on failure.
	 * No accessTrace is recorded because no table is known here.
	 */
	public Cursor rawQueryForCursor(String sql, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();

		Uri uri = UriHelper.makeRowSQLUri(AUTHORITY, sql);
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(uri, null, null, selectionArgs, null);
			mDBMonitor.recordTraceTime(traceTime, null, DBMonitor.OPERATION_TYPE.QUERY);
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return cursor;
	}

	/**
	 * The mapping is used for conversion and for the table name in the access trace and timing;
	 * which rows come back depends only on the SQL. The nested rawQueryForCursor call runs its own
	 * thread check and records its own QUERY timing, so one call can record two. This method's
	 * timing is recorded only when a cursor came back. It returns null on exception and an empty
	 * list when no cursor came back.
	 */
	public <T> List<T> rawQueryForList(Class<T> clazz, String sql,
			String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();

		Cursor cursor = null;
		try {
			MappingConfig config = mMappingParser.getMappingConfig(clazz);
			mDBMonitor.accessTrace(config.getTableName());
			cursor = rawQueryForCursor(sql, selectionArgs);
			if (cursor != null) {
				List<T> res = ConvertUtils.convertCursorToList(clazz, cursor, config);
				mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.QUERY);
				return res;
			}

		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<T>();
	}

	/**
	 * Same flow as rawQueryForList but converts to a single object, returning null when there is
	 * no cursor or on any exception.
	 */
	public <T> T rawQueryForObject(Class<T> clazz, String sql,
			String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		Cursor cursor = null;
		try {
			MappingConfig config = mMappingParser.getMappingConfig(clazz);
			mDBMonitor.accessTrace(config.getTableName());
			cursor = rawQueryForCursor(sql, selectionArgs);
			if (cursor != null) {
				T t = ConvertUtils.convertCursorToObject(clazz, cursor, config);
				mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.QUERY);
				return t;
			}

		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}

	/**
	 * Same as insert except the URI comes from makeTableReplaceAccessUri. The timing is still
	 * logged as INSERT.
	 */
	public int replace(Object t) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		Class<?> entityClass = t.getClass();
		MappingConfig config = mMappingParser.getMappingConfig(entityClass);
		mDBMonitor.accessTrace(config.getTableName());
		int res = insertOrReplace(t, config,
				UriHelper.makeTableReplaceAccessUri(AUTHORITY,
						config.getTableName()));
		mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.INSERT);
		return res;
	}

	/**
	 * Each entity becomes an insert operation against the replace URI; the local name delete does
	 * not change that. As in insertTx, the first element's class picks the table, and on success
	 * the result equals the list size.
	 */
	public <T> int replaceTx(List<T> t) {
		if (t == null) {
			throw new IllegalArgumentException(
					"replaceTx param must not null.");
		}
		if (t.isEmpty()) {
			return 0;
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		Class<?> entityClass = t.get(0).getClass();
		MappingConfig config = mMappingParser.getMappingConfig(entityClass);
		Uri uri = UriHelper.makeTableReplaceAccessUri(AUTHORITY,
				config.getTableName());
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < t.size(); i++) {
			ContentValues values = ConvertUtils.convertEntityToContentValues(t.get(i),
					config);
			ContentProviderOperation delete = ContentProviderOperation
					.newInsert(uri).withValues(values).build();
			operations.add(delete);
		}
		try {
			mDBMonitor.accessTrace(config.getTableName());
			ContentProviderResult[] res = mContentResolver.applyBatch(
					AUTHORITY, operations);
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.INSERT);
			return res == null ? 0 : res.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;

	}

	/**
	 * Sends a query on a reset URI built from tempDbName and closes the returned cursor unread.
	 * The thread check and timing are skipped, and exceptions are only logged.
	 */
	public void resetDatabase(String tempDbName) {
		Uri uri = UriHelper.makeResetDatabase(AUTHORITY, tempDbName);
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Writes caller-supplied ContentValues to the class's table. Returns the resolver's
	 * updated-row count, or 0 when the resolver call throws.
	 */
	public <T> int update(Class<T> clazz, ContentValues values, String where,
			String[] args) {
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		try {
			mDBMonitor.accessTrace(config.getTableName());
			int rt = mContentResolver.update(uri, values, where, args);
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.UPDATE);
			return rt;
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Converts the whole entity, so each mapped column is written with the entity's current value.
	 */
	public int updateByEntity(Object t, String where, String[] args) {
		if (t == null) {
			throw new IllegalArgumentException("param must not null.");
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		Class<?> entityClass = t.getClass();
		MappingConfig config = mMappingParser.getMappingConfig(entityClass);
		ContentValues values = ConvertUtils.convertEntityToContentValues(t, config);
		// Dropping "_id" keeps the update from writing the key column on the matched rows.
		values.remove("_id");
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, config.getTableName());
		try {
			mDBMonitor.accessTrace(config.getTableName());
			int rt = mContentResolver.update(uri, values, where, args);
			mDBMonitor.recordTraceTime(traceTime, config.getTableName(), DBMonitor.OPERATION_TYPE.UPDATE);
			return rt;
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * Each SQL string is wrapped in a row-SQL URI and queued as a delete operation. The delegated
	 * applyBatch also checks the thread and records its own OTHER timing, so one call records two.
	 */
	public int applyBatch(String[] sqls) {
		if (sqls == null || sqls.length == 0) {
			return 0;
		}
		mDBMonitor.monitorMainThread();
		long traceTime = mDBMonitor.traceTime();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (String sql : sqls) {
			Uri uri = UriHelper.makeRowSQLUri(AUTHORITY, sql);
			ContentProviderOperation delete = ContentProviderOperation
					.newDelete(uri).build();
			operations.add(delete);
		}
		int res =  applyBatch(operations);
		mDBMonitor.recordTraceTime(traceTime, null, DBMonitor.OPERATION_TYPE.OTHER);
		return res;

	}

	/**
	 * Returns a new DBMonitorAgent on each call, all wrapping the same monitor.
	 */
	public DBMonitorAgent getMonitor() {
		return new DBMonitorAgent(mDBMonitor);
	}
}

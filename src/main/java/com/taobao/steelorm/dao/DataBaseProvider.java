/*
 * Wraps a ContentResolver so entity objects can be written to and read from the database behind
 * one content provider authority. Each public method looks up the entity's MappingConfig, builds a
 * table Uri from the authority, tag and table name, and converts between entities and
 * ContentValues or Cursors through ConvertUtils. Multi-row writes are sent as one applyBatch call.
 * Almost every method brackets its work with the shared DBMonitor: monitorMainThread, then
 * traceTime, then recordTraceTime. Failures from the provider are logged and turned into 0, null
 * or an empty list rather than thrown.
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

import com.taobao.steelorm.dao.DBMonitor.OPERATION_TYPE;
import com.taobao.steelorm.dao.mapping.ConvertUtils;
import com.taobao.steelorm.dao.mapping.MappingConfig;
import com.taobao.steelorm.dao.mapping.MappingParser;
import com.taobao.steelorm.dao.utils.ProviderUtils;
import com.taobao.steelorm.dao.utils.UriHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通过{@link ContentProvider}访问数据库的接口
 * 
 */
public class DataBaseProvider {

	/**
	 * Obtained once from the Context in the constructor and used for every provider call.
	 */
	private ContentResolver mContentResolver;

	/** 对应provider的Authority */
	private String AUTHORITY;

	/**
	 * Shared parser instance that maps an entity class to its table name and column layout.
	 */
	private MappingParser mMappingParser = MappingParser.getInstance();

	/** 异常日志输出的Tag */
	static String sTag = "MDBProvider";

	/**
	 * One monitor per provider; getMonitor exposes it through a DBMonitorAgent, so traces recorded
	 * here are what the agent sees.
	 */
	private DBMonitor mDBMonitor;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param authority
	 *            对应的{@link ContentProvider}的Authority
	 */
	public DataBaseProvider(Context context, String authority) {
		AUTHORITY = authority;
		mContentResolver = context.getContentResolver();
		mDBMonitor = new DBMonitor();
	}

	/**
	 * 插入/更新一条记录
	 * 
	 * @return 插入成功的新id，失败时为0
	 */
	private int insertOrReplace(Object obj, MappingConfig config, Uri uri) {
		// The three checks make the null-argument contract explicit; a null here throws instead of
		// being logged and returned as 0 like provider errors.
		if (obj == null)
			throw new IllegalArgumentException("param must not null.");

		if (config == null)
			throw new IllegalArgumentException("config must not null.");

		if (uri == null)
			throw new IllegalArgumentException("uri must not null.");

		int newId = 0;
		try {
			// Conversion happens inside the try, so a mapping failure is also logged and yields 0.
			ContentValues values = ConvertUtils.convertEntityToContentValues(obj, config);
			final Uri insertUri = mContentResolver.insert(uri, values);
			// A null Uri from the provider means nothing was inserted, so newId stays 0.
			if (insertUri != null) {
				newId = UriHelper.parseTableId(insertUri);
			}
		} catch (Exception ex) {
			Log.e(sTag, ex.getMessage(), ex);
		}

		return newId;
	}

	public int applyBatch(final ArrayList<ContentProviderOperation> list) {
		// Null or empty input returns 0 before any monitoring, so empty batches leave no trace.
		if (list == null || list.size() == 0)
			return 0;

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		try {
			ContentProviderResult result[] = mContentResolver.applyBatch(AUTHORITY, list);

			mDBMonitor.recordTraceTime(time, null, OPERATION_TYPE.OTHER);
			// The result is the number of operations applied, not the number of rows they touched.
			return result != null ? result.length : 0;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}

		return 0;
	}

	public <T> int delete(String tag, Class<T> clazz, String selection, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		// The mapping lookup and Uri building sit outside the try, so their failures propagate
		// instead of returning 0.
		MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());
		try {
			mDBMonitor.accessTrace(config.getTableName());
			int result = mContentResolver.delete(uri, selection, selectionArgs);

			// Time is recorded only on success; a failed delete logs the error and returns 0 with
			// no trace.
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.DELETE);
			return result;
		} catch (Exception ex) {
			Log.e(sTag, ex.getMessage(), ex);
		}

		return 0;
	}

	/**
	 * 在一次批量操作中，先执行删除，后执行插入
	 * 
	 * @param <T>
	 * @param tag
	 * @param clazz
	 * @param param
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public <T> Integer deleteInsertTx(String tag, final Class<T> clazz, final Collection<T> param, String selection,
			String[] selectionArgs) {
		if (param == null)
			throw new IllegalArgumentException("param must not null.");

		if (clazz == null)
			throw new IllegalArgumentException("entityClass must not null.");

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		final MappingConfig config = mMappingParser.getMappingConfig(clazz);
		mDBMonitor.accessTrace(config.getTableName());

		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());

		final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();

		// The delete is placed first so the inserts in the same batch are not removed by it.
		list.add(ContentProviderOperation.newDelete(uri).withSelection(selection, selectionArgs).build());

		// Every item is converted with the config of clazz; for example three items give four
		// operations, and a successful batch returns 4. An empty collection still runs the delete
		// and returns 1.
		for (T item : param) {
			final ContentValues values = ConvertUtils.convertEntityToContentValues(item, config);
			list.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
		}

		try {
			ContentProviderResult result[] = mContentResolver.applyBatch(AUTHORITY, list);
			// Recorded as an INSERT even though the batch also deletes.
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.INSERT);
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}

		return 0;
	}

	/**
	 * 插入对象
	 * 
	 * @param param
	 * @return 插入成功的新id
	 */
	public int insert(String tag, Object param) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		// The table is chosen from the object's runtime class.
		final Class<?> clazz = param.getClass();
		final MappingConfig config = mMappingParser.getMappingConfig(clazz);
		mDBMonitor.accessTrace(config.getTableName());

		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());
		// insertOrReplace swallows provider errors, so the time below is recorded even when the
		// insert fails and 0 is returned.
		int result = insertOrReplace(param, config, uri);

		mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.INSERT);
		return result;
	}

	public <T> Integer insertTx(String tag, final List<T> param) {
		if (param == null)
			throw new IllegalArgumentException("param must not null.");

		// An empty list returns 0 before monitoring.
		if (param.isEmpty())
			return 0;

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		// The first element's class picks the table and mapping for the whole list, so every
		// element is converted with that one config.
		final Class<?> objClass = param.get(0).getClass();
		final MappingConfig config = mMappingParser.getMappingConfig(objClass);

		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());

		final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < param.size(); i++) {
			final ContentValues values = ConvertUtils.convertEntityToContentValues(param.get(i), config);
			list.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
		}

		try {
			mDBMonitor.accessTrace(config.getTableName());
			ContentProviderResult result[] = mContentResolver.applyBatch(AUTHORITY, list);
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.INSERT);
			// On success the count equals param.size(), one result per insert.
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}

		return 0;
	}

	/**
	 * 
	 * @param <T>
	 * @param tag
	 * @param clazz
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @param limit
	 *            limit为null时则不限制
	 * @return
	 */
	public <T> List<T> queryForList(String tag, Class<T> clazz, String selection, String[] selectionArgs,
			String sortOrder, Integer limit) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		Cursor cursor = null;
		final MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());

		// The limit travels as a "lim" query parameter on the Uri, not as a SQL clause; null
		// leaves the Uri unchanged.
		if (limit != null)
			uri = UriHelper.appendParam(uri, "lim", limit.toString());

		// A blank sort order is passed as null so the provider applies none.
		if (ProviderUtils.isBlank(sortOrder))
			sortOrder = null;

		try {
			mDBMonitor.accessTrace(config.getTableName());
			cursor = mContentResolver.query(uri, null, selection, selectionArgs, sortOrder);
			// A null cursor gives an empty list, while an exception below gives null, so callers
			// can tell the two apart.
			if (cursor == null)
				return new ArrayList<T>();

			return ConvertUtils.convertCursorToList(clazz, cursor, config);
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.QUERY);
			if (cursor != null)
				cursor.close();

		}

		return null;
	}

	/**
	 * Same as the six-argument form with no limit.
	 */
	public <T> List<T> queryForList(String tag, Class<T> clazz, String selection, String[] selectionArgs,
			String sortOrder) {
		return queryForList(tag, clazz, selection, selectionArgs, sortOrder, null);
	}

	/**
	 * 查询一条记录
	 * 
	 * @param <T>
	 * @param clazz
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public <T> T queryForObject(String tag, final Class<T> clazz, String selection, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		Cursor cursor = null;
		final MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());
		try {
			mDBMonitor.accessTrace(config.getTableName());
			cursor = mContentResolver.query(uri, null, selection, selectionArgs, null);
			// Null both when the provider returns no cursor and, through the catch, when reading
			// fails.
			if (cursor == null) {
				return null;
			} else {
				return ConvertUtils.convertCursorToObject(clazz, cursor, config);
			}
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			// The cursor is closed only after convertCursorToObject has finished reading it,
			// because the return value is computed before finally runs.
			if (cursor != null)
				cursor.close();

			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.QUERY);
		}

		return null;
	}

	/**
	 * The SQL is carried inside the Uri built by makeRowSQLUri, and only selectionArgs go through
	 * the query arguments. The returned cursor is owned by the caller, who must close it. Any
	 * exception is logged and null is returned.
	 */
	public Cursor rawQueryForCursor(String tag, String sql, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		Uri uri = UriHelper.makeRowSQLUri(AUTHORITY, tag, sql);
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(uri, null, null, selectionArgs, null);

			// The table is null here because a raw statement has no mapped entity.
			mDBMonitor.recordTraceTime(time, null, OPERATION_TYPE.QUERY);
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		}

		return cursor;
	}

	public <T> List<T> rawQueryForList(String tag, final Class<T> clazz, String sql, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		Cursor cursor = null;

		try {
			final MappingConfig config = mMappingParser.getMappingConfig(clazz);

			mDBMonitor.accessTrace(config.getTableName());
			// rawQueryForCursor runs its own monitorMainThread, traceTime and recordTraceTime, so
			// one raw list query records two QUERY traces: one without a table and this method's
			// own one.
			cursor = rawQueryForCursor(tag, sql, selectionArgs);
			// A null cursor, which is also what rawQueryForCursor returns after a failure, becomes
			// an empty list.
			if (cursor == null)
				return new ArrayList<T>();

			List<T> result = ConvertUtils.convertCursorToList(clazz, cursor, config);
			// Recorded only after a successful conversion; failures log and return null without
			// this trace.
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.QUERY);
			return result;
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	/**
	 * 根据原生SQL语句执行查询
	 * 
	 * @param tag
	 * @param clazz
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public <T> T rawQueryForObject(String tag, final Class<T> clazz, String sql, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		Cursor cursor = null;
		try {
			final MappingConfig config = mMappingParser.getMappingConfig(clazz);

			mDBMonitor.accessTrace(config.getTableName());
			// As in rawQueryForList, the nested call records its own trace in addition to this
			// one.
			cursor = rawQueryForCursor(tag, sql, selectionArgs);
			if (cursor == null) {
				return null;
			} else {
				// Unlike queryForObject, time is recorded here only when conversion succeeds.
				T result = ConvertUtils.convertCursorToObject(clazz, cursor, config);
				mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.QUERY);
				return result;
			}
		} catch (Exception e) {
			Log.e(sTag, e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}

	/**
	 * 插入/更新一个对象
	 * 
	 * @param param
	 * @return 插入成功的新id
	 */
	public int replace(String tag, Object param) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		final Class<?> objClass = param.getClass();
		final MappingConfig config = mMappingParser.getMappingConfig(objClass);
		mDBMonitor.accessTrace(config.getTableName());

		// The only difference from insert is this replace-access Uri; the provider decides how
		// that Uri turns an insert into a replace.
		Uri uri = UriHelper.makeTableReplaceAccessUri(AUTHORITY, tag, config.getTableName());
		int result = insertOrReplace(param, config, uri);

		mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.INSERT);
		return result;
	}

	public <T> int replaceTx(String tag, final List<T> param) {
		if (param == null)
			throw new IllegalArgumentException("replaceTx param must not null.");

		if (param.isEmpty())
			return 0;

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		// The first element's class picks the mapping for all elements, as in insertTx.
		final Class<?> objClass = param.get(0).getClass();
		final MappingConfig config = mMappingParser.getMappingConfig(objClass);

		Uri uri = UriHelper.makeTableReplaceAccessUri(AUTHORITY, tag, config.getTableName());

		final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < param.size(); i++) {
			final ContentValues values = ConvertUtils.convertEntityToContentValues(param.get(i), config);
			// Each row uses an insert operation against the replace Uri.
			list.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
		}

		try {
			mDBMonitor.accessTrace(config.getTableName());
			ContentProviderResult result[] = mContentResolver.applyBatch(AUTHORITY, list);
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.INSERT);
			return result != null ? result.length : 0;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}

		return 0;
	}

	/**
	 * The ContentValues are sent as given, with no entity conversion, so only the keys present are
	 * updated. clazz is used only to find the table.
	 */
	public <T> int update(String tag, Class<T> clazz, ContentValues param, String selection, String[] selectionArgs) {
		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		final MappingConfig config = mMappingParser.getMappingConfig(clazz);
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());
		try {
			mDBMonitor.accessTrace(config.getTableName());
			int result = mContentResolver.update(uri, param, selection, selectionArgs);

			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.UPDATE);
			return result;
		} catch (Exception ex) {
			Log.e(sTag, ex.getMessage(), ex);
		}

		return 0;
	}

	/**
	 * 根据param参数更新数据库，不更新_id字段
	 * 
	 * @param param
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public int updateByEntity(String tag, Object param, String selection, String[] selectionArgs) {
		if (param == null)
			throw new IllegalArgumentException("param must not null.");

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		final Class<?> objClass = param.getClass();
		final MappingConfig config = mMappingParser.getMappingConfig(objClass);
		final ContentValues values = ConvertUtils.convertEntityToContentValues(param, config);
		// _id is removed so that every field of the entity is written except the key, which keeps
		// the matched rows' ids intact.
		values.remove("_id");
		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());
		try {
			mDBMonitor.accessTrace(config.getTableName());
			int result = mContentResolver.update(uri, values, selection, selectionArgs);

			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.UPDATE);
			return result;
		} catch (Exception ex) {
			Log.e(sTag, ex.getMessage(), ex);
		}

		return 0;
	}

	/**
	 * Each row id is given to makeRowSQLUri to build one delete operation; for example three ids
	 * give three deletes in a single batch.
	 */
	public int applyBatch(String tag, String[] rowIds) {
		if (rowIds == null || rowIds.length == 0)
			return 0;

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (String rowId : rowIds) {
			Uri uri = UriHelper.makeRowSQLUri(AUTHORITY, tag, rowId);
			operations.add(ContentProviderOperation.newDelete(uri).build());
		}

		// The list overload records its own OTHER trace, so this call leaves two traces.
		int result = applyBatch(operations);

		mDBMonitor.recordTraceTime(time, null, OPERATION_TYPE.OTHER);
		return result;
	}

	/**
	 * 在一次批量操作中，先执行删除，后执行插入
	 * 
	 * @param <T>
	 * @param tag
	 * @param clazz
	 * @param param
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public <T> Integer deleteInsertTx(String tag, final Class<T> clazz, final T param, String selection,
			String[] selectionArgs) {
		if (param == null)
			throw new IllegalArgumentException("param must not null.");

		if (clazz == null)
			throw new IllegalArgumentException("entityClass must not null.");

		mDBMonitor.monitorMainThread();
		long time = mDBMonitor.traceTime();

		final MappingConfig config = mMappingParser.getMappingConfig(clazz);

		Uri uri = UriHelper.makeTableAccessUri(AUTHORITY, tag, config.getTableName());

		final ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();

		// Delete first, then the single insert, so a successful batch returns 2.
		list.add(ContentProviderOperation.newDelete(uri).withSelection(selection, selectionArgs).build());

		final ContentValues values = ConvertUtils.convertEntityToContentValues(param, config);
		list.add(ContentProviderOperation.newInsert(uri).withValues(values).build());

		mDBMonitor.accessTrace(config.getTableName());

		try {
			ContentProviderResult result[] = mContentResolver.applyBatch(AUTHORITY, list);
			mDBMonitor.recordTraceTime(time, config.getTableName(), OPERATION_TYPE.INSERT);
			return result == null ? 0 : result.length;
		} catch (OperationApplicationException e) {
			Log.e(sTag, e.getMessage(), e);
		} catch (RemoteException e) {
			Log.e(sTag, e.getMessage(), e);
		}

		return 0;
	}

	/**
	 * 获取监控
	 * 
	 * @return
	 */
	public DBMonitorAgent getMonitor() {
		// A new agent wraps the same monitor on every call, so all agents see the same recorded
		// data.
		return new DBMonitorAgent(mDBMonitor);
	}

}

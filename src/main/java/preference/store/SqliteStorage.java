/*
 * Runs preference operations directly on the DatabaseHelper table. It ignores the Uri argument of
 * each operation, so the URI matters only to callers above this layer.
 */
package preference.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import vx.Logger;

public class SqliteStorage implements Storage {

    public DatabaseHelper helper;
    public SqliteStorage(Context context, String name){
        helper = new DatabaseHelper(context, name);
    }

    @Override
    public Cursor query2(Uri uri, String[] projection, String selection,
                         String[] selectionArgs, String sortOrder) {
        // Only the first selection argument is logged; for the DAO queries that is the key, or the
        // module for list queries.
        if(selectionArgs != null && selectionArgs.length > 0) {
            Logger.debug("get from sqlite: " + selectionArgs[0]);
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.query("preference", projection, selection, selectionArgs, null, null, sortOrder);
    }

	@Override
	public int delete2(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
		// Returns the number of rows the database removed.
		return db.delete("preference", where, whereArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // replace deletes any row with the same MODULE and KEY before inserting, so a save
        // overwrites the previous value for that pair.
        db.replace("preference", null, initialValues);

        return uri;
	}


    @Override
    public void close() {
        helper.close();
    }
}

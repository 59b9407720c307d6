/*
 * Describes the content-provider-style operations shared by SqliteStorage and the agents, so the
 * DAOs can swap backing stores freely.
 */
package preference.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface Storage {
	
	abstract int delete2(Uri uri, String where, String[] whereArgs);

	abstract Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

	abstract Uri insert(Uri uri, ContentValues contentValues);

	abstract void close();


}

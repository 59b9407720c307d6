/*
 * Stores cache entries as rows keyed by namespace and key, so a second write of a pair replaces
 * the first. getEntry reads one row and putEntries writes a batch in one transaction. removeEntry,
 * evictOlderThan and clear delete by pair, by age within a namespace, or everything. The database
 * is opened on the first of these calls.
 */
package app.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.List;

/**
 * The disk side of a CacheStore: one SQLite table of entries by namespace and key, in a database
 * named after the store's policy ("cache" when it has no name).
 */
public class DiskCache extends SQLiteOpenHelper {
    private static final String TABLE = "entries";

    public DiskCache(Context context, CachePolicy policy) {
        super(context, (TextUtils.isEmpty(policy.getName()) ? "cache" : policy.getName()) + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key lets putEntries replace an existing row instead of failing on
        // a repeated namespace and key.
        db.execSQL("CREATE TABLE " + TABLE + " (namespace TEXT NOT NULL, key TEXT NOT NULL, value BLOB,"
                + " timestamp INTEGER, PRIMARY KEY (namespace, key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CacheStore.CacheEntry getEntry(String namespace, String key) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value", "timestamp"},
                "namespace = ? AND key = ?", new String[]{namespace, key}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CacheStore.CacheEntry entry = new CacheStore.CacheEntry();
            entry.namespace = namespace;
            entry.key = key;
            entry.value = cursor.getBlob(0);
            entry.timestamp = cursor.getLong(1);
            // accessTime is the time of this read; it is not stored in the table.
            entry.accessTime = System.currentTimeMillis();
            return entry;
        }
    }

    public void putEntries(List<CacheStore.CacheEntry> entries) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (CacheStore.CacheEntry entry : entries) {
                ContentValues values = new ContentValues();
                values.put("namespace", entry.namespace);
                values.put("key", entry.key);
                values.put("value", entry.value);
                values.put("timestamp", entry.timestamp);
                // CONFLICT_REPLACE overwrites the value and timestamp of an existing pair.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // This is reached only when every insert returned without throwing; otherwise
            // endTransaction rolls the whole batch back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeEntry(String namespace, String key) {
        getWritableDatabase().delete(TABLE, "namespace = ? AND key = ?", new String[]{namespace, key});
    }

    /** Removes the namespace's entries written more than maxAgeSeconds ago; 0 keeps them all. */
    public void evictOlderThan(String namespace, long maxAgeSeconds) {
        if (maxAgeSeconds <= 0) {
            return;
        }
        // timestamp is in milliseconds. With maxAgeSeconds 60 at now 1,000,000 ms, rows with a
        // timestamp below 940,000 are deleted. A negative age returns above, as 0 does.
        long oldest = System.currentTimeMillis() - maxAgeSeconds * 1000;
        getWritableDatabase().delete(TABLE, "namespace = ? AND timestamp < ?",
                new String[]{namespace, String.valueOf(oldest)});
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}

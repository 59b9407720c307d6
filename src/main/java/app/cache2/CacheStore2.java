/*
 * Keeps a key-value cache in a SQLite table named cache, where each row is identified by the pair
 * of group and key and carries a value plus modification and access times stored as longs. The
 * constructor picks the helper that backs the store: a per-path helper from CacheOpenHelper's map
 * when the policy has a path, or the shared default helper otherwise, opened through
 * CacheDatabaseContext when the policy has a name. getEntry reads one row, putEntries upserts a
 * batch in one transaction, removeEntry deletes one row and evictOlderThan deletes a group's rows
 * by age. Every method other than the constructors first checks the instrumentation hook for its
 * id and, when the hook supports it, hands the call over.
 */
package app.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheStore2{
    private static transient ISurgeon $surgeonFlag;

    /**
     * Helpers are cached statically, so this object is shared with every store that resolves to
     * the same path or to the default helper.
     */
    public CacheOpenHelper database;

    public CacheStore2(Context context, CachePolicy config) {
        database = null;

        // A null or empty path falls through to the name branch, while a path of GLOBAL still ends
        // at the default helper inside getNamedInstance.
        if(!TextUtils.isEmpty(config.getPath())){
            database = CacheOpenHelper.getNamedInstance(context,config.getPath());
        }else{
            if(config.getName() != null){
                // Database files live in the directory named by the config
                CacheDatabaseContext databaseContext = new CacheDatabaseContext(context, config);
                // getInstance returns any default helper built earlier, so this wrapping context
                // takes effect only if this call is the one that creates it.
                database = CacheOpenHelper.getInstance(databaseContext);
            }else{
                database = CacheOpenHelper.getInstance(context);
            }
        }
    }

    public CacheStore.CacheEntry getEntry(String namespace, String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-879327621")) {
            return (CacheStore.CacheEntry) iSurgeon.surgeon$dispatch("-879327621", new Object[]{this, namespace, key});
        }
        SQLiteDatabase db = this.database.getReadableDatabase();
        Cursor cursor = null;

        CacheStore.CacheEntry cacheEntry = null;
        try {
            // Columns are read by name below, so the result does not depend on column order in the
            // table definition; the composite primary key allows at most one matching row.
            cursor = db.rawQuery("SELECT * FROM cache WHERE _group = ? AND key = ?", new String[]{namespace, key});

            if (cursor.moveToFirst()) {
                cacheEntry = new CacheStore.CacheEntry();
                cacheEntry.namespace = cursor.getString(cursor.getColumnIndex("_group"));
                cacheEntry.key = cursor.getString(cursor.getColumnIndex("key"));
                cacheEntry.value = cursor.getBlob(cursor.getColumnIndex("value"));
                cacheEntry.timestamp = cursor.getLong(cursor.getColumnIndex("last_modified"));
                cacheEntry.accessTime = cursor.getLong(cursor.getColumnIndex("last_accessed"));

                return cacheEntry;
            }
        } finally {
            // Runs on both the early return with an entry and the fall-through to null, so the
            // cursor is closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public void evictOlderThan(String namespace, long maxAgeSeconds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1344272763")) {
            iSurgeon.surgeon$dispatch("1344272763", new Object[]{this, namespace, Long.valueOf(maxAgeSeconds)});
            return;
        }
        // A zero or negative age deletes nothing rather than every row of the group.
        if (maxAgeSeconds <= 0) {
            return;
        }
        SQLiteDatabase db = this.database.getWritableDatabase();

        // last_modified holds epoch milliseconds, so the age is scaled by 1000: with maxAgeSeconds
        // 60 and a current time of 1,000,000 ms, rows stamped before 940,000 are deleted.
        db.delete("cache", "_group=? AND last_modified<?", new String[]{namespace, String.valueOf(System.currentTimeMillis() - maxAgeSeconds * 1000)});
    }

    public void putEntries(List<CacheStore.CacheEntry> cacheEntries) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "524983724")) {
            iSurgeon.surgeon$dispatch("524983724", new Object[]{this, cacheEntries});
            return;
        }
        // A null or empty list returns without opening the database.
        if (cacheEntries != null && cacheEntries.size() != 0) {
            SQLiteDatabase db = this.database.getWritableDatabase();
            try {
                // The batch is written all or none: if an entry throws, setTransactionSuccessful
                // is skipped and endTransaction in the finally block rolls back.
                db.beginTransaction();
                for (CacheStore.CacheEntry cacheEntry : cacheEntries) {
                    ContentValues contentValues = new ContentValues();
                    String _group = cacheEntry.namespace;
                    // Entries without a namespace are stored under the group default, so they are
                    // found only by passing default to getEntry or removeEntry.
                    if (_group == null) {
                        _group = "default";
                    }
                    contentValues.put("_group", _group);
                    contentValues.put("key", cacheEntry.key);
                    contentValues.put("value", cacheEntry.value);
                    long currentTime = cacheEntry.timestamp;
                    // A zero or negative timestamp is replaced by the current time, which keeps
                    // the row eligible for age-based eviction.
                    if (currentTime <= 0) {
                        currentTime = System.currentTimeMillis();
                    }
                    contentValues.put("last_modified", currentTime);
                    // With the primary key on group and key, replace deletes any existing row for
                    // the pair and inserts this one, and last_accessed is not among the values
                    // written.
                    db.replace("cache", null, contentValues);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void removeEntry(String namespace, String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1324616016")) {
            iSurgeon.surgeon$dispatch("-1324616016", new Object[]{this, namespace, key});
            return;
        }
        SQLiteDatabase db = this.database.getWritableDatabase();

        db.delete("cache", "_group=? AND key=?", new String[]{namespace, key});
    }

    /**
     * Sends database file lookups to the directory named by the policy instead of the app's
     * default database directory, so SQLiteOpenHelper creates and opens its file there.
     */
    public static class CacheDatabaseContext extends ContextWrapper {
        private static transient ISurgeon $surgeonFlag;
        public CachePolicy config;

        public CacheDatabaseContext(Context context, CachePolicy config) {
            super(context);
            this.config = config;
        }

        @Override
        public File getDatabasePath(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1954251231")) {
                return (File) iSurgeon.surgeon$dispatch("1954251231", new Object[]{this, str});
            }
            // The directory is created on demand, and if it cannot be made, createNewFile below
            // fails and the method returns null.
            File file = new File(this.config.getName());
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, str);
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    Logger2.logThrowable("DatabaseContext", e);
                    return null;
                }
            }
            return file2;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String str, int i, SQLiteDatabase.CursorFactory cursorFactory) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-1865669799")) {
                return (SQLiteDatabase) iSurgeon.surgeon$dispatch("-1865669799", new Object[]{this, str, Integer.valueOf(i), cursorFactory});
            }
            // The mode and cursor factory are dropped, and the file comes from getDatabasePath so
            // the policy directory is used.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(str), (SQLiteDatabase.CursorFactory) null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String str, int i, SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler databaseErrorHandler) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-959847947")) {
                return (SQLiteDatabase) iSurgeon.surgeon$dispatch("-959847947", new Object[]{this, str, Integer.valueOf(i), cursorFactory, databaseErrorHandler});
            }
            // Same as the three-argument overload, and the error handler is dropped as well.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(str), (SQLiteDatabase.CursorFactory) null);
        }
    }

    /**
     * One helper per database file: a default one for cache.db and one per path key for a file
     * named key plus _cache.db, all at schema version 1.
     */
    public static class CacheOpenHelper extends SQLiteOpenHelper {
        /**
         * Named helpers keyed by path; the code here adds entries but never removes them.
         */
        public static final Map<String, CacheOpenHelper> instances = new HashMap<>();
        public static CacheOpenHelper instance = null;
        private static transient ISurgeon $surgeonFlag;

        /**
         * Synchronized so that concurrent first calls build a single default helper.
         */
        public static synchronized CacheOpenHelper getInstance(Context context) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "505522171")) {
                return (CacheOpenHelper) iSurgeon.surgeon$dispatch("505522171", new Object[]{context});
            }
            if (instance == null) {
                instance = new CacheOpenHelper(context);
            }
            return instance;
        }

        public static synchronized CacheOpenHelper getNamedInstance(Context context, String key) {
            synchronized (CacheOpenHelper.class) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "134254705")) {
                    return (CacheOpenHelper) iSurgeon.surgeon$dispatch("134254705", new Object[]{context, key});
                }
                // getNamedInstance with GLOBAL or an empty key returns the same object as
                // getInstance.
                if (TextUtils.isEmpty(key) || "GLOBAL".equals(key)) {
                    return getInstance(context);
                }
                if (instances.containsKey(key)) {
                    return instances.get(key);
                }
                // For example, key user1 creates user1_cache.db, and later calls with user1 reuse
                // that helper whatever context they pass.
                CacheOpenHelper instance = new CacheOpenHelper(context, key);
                instances.put(key, instance);
                return instance;
            }
        }

        public CacheOpenHelper(Context context, String key) {
            super(context, key + "_cache.db", null, 1);
        }

        public CacheOpenHelper(Context context) {
            super(context, "cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "680110041")) {
                iSurgeon.surgeon$dispatch("680110041", new Object[]{this, db});
                return;
            }
            // IF NOT EXISTS makes creation repeatable, and the composite primary key is what lets
            // replace in putEntries act as an upsert.
            db.execSQL("CREATE TABLE IF NOT EXISTS cache (_group VARCHAR, key VARCHAR, value TEXT, last_modified long, last_accessed long, PRIMARY KEY ( _group, key))");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "-426050677")) {
                iSurgeon.surgeon$dispatch("-426050677", new Object[]{this, db});
                return;
            }
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ISurgeon iSurgeon = $surgeonFlag;
            // The hook is offered the call but there is no return after it, and at version 1 the
            // body that follows is empty.
            if (InstrumentAPI.support(iSurgeon, "-432066325")) {
                iSurgeon.surgeon$dispatch("-432066325", new Object[]{this, db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)});
            }
        }
    }
}

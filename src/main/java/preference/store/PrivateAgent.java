/*
 * Serves preference reads from an in-memory GlobalContext and writes changes to the cache at once
 * while queueing the matching SqliteStorage call. initialize queues a task that fills the cache
 * from the database, then sets ready and wakes callers blocked in awaitReady. Every read and write
 * waits for that flag under the agent's monitor. All agents share one single-thread executor, so
 * the load runs before any write queued after it, and database writes run in the order they were
 * submitted.
 */
package preference.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vx.Logger;

public class PrivateAgent extends BaseAgent {

    public SqliteStorage storage;
    public GlobalContext cache;

    public boolean ready = false;

    /**
     * Static and created lazily, so every PrivateAgent in the process uses the same background
     * thread.
     */
    public static ExecutorService executor = null;

    public static ExecutorService getExecutor() {
        synchronized (PrivateAgent.class) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            return executor;
        }
    }

    public PrivateAgent(Context context, String name) {

        storage = new SqliteStorage(context, name);
        cache = new GlobalContext();

    }


    @Override
    public int delete2(Uri uri, String where, String[] whereArgs) {
        synchronized (this) {
            awaitReady();

            // the cache is updated right away, the database write happens in the background
            cache.delete2(uri, where, whereArgs);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    storage.delete2(uri, where, whereArgs);
                }
            };

            getExecutor().execute(task);

            return 0;
        }
    }


    @Override
    public Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (this) {
            awaitReady();
            return cache.query2(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        synchronized (this) {
            awaitReady();
            cache.insert(uri, contentValues);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    storage.insert(uri, contentValues);
                }
            };

            getExecutor().execute(task);

            return uri;
        }

    }

    /**
     * Can be called more than once; the ready checks before and inside the task skip reloading
     * once the cache is filled.
     */
    public final void loadFromDatabase() {
        if (ready) {
            return;
        }

        Logger.debug("start load from db...");

        Runnable init = new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    return;
                }

                // Holding the agent's monitor during the load makes delete2, query2 and insert
                // block until the cache is complete.
                synchronized (PrivateAgent.this) {
                    try {
                        Cursor cursor = storage.query2(null, null, null, null, null);

                        List<PreferenceEntry> entryList = PreferenceEntry.listFromCursor(cursor);

                        cache.load(entryList);
                    } finally {
                        ready = true;

                        PrivateAgent.this.notifyAll();
                    }
                }

                Logger.debug("load from db finished.");
            }
        };

        getExecutor().execute(init);

    }


    // blocks until the cache has been filled from the database; callers hold the monitor of this agent
    public final void awaitReady() {

        boolean interrupted = false;
        // The loop re-checks ready after every wakeup, so spurious wakeups are harmless. An
        // interrupt is remembered and restored after the wait, not thrown.
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        storage.close();

    }

    @Override
    public void initialize() {
        loadFromDatabase();
    }
}

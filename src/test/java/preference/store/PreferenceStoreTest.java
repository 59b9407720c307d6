/*
 * Two Robolectric tests, each pointing KVEnv at the package name plus a suffix before asking
 * PreferenceDao.Factory for a DAO. The first saves one key under two modules, overwrites one of
 * them, and reads the entries back through that DAO and through a second create call. The second
 * plants a database file that has a version but no tables, then runs a save and a get on another
 * thread under a time limit.
 */
package preference.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The private key-value store: entries saved through one DAO are read back from memory and, by a new DAO, from SQLite. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    /**
     * Sets only key, value and module; every other field of the entry keeps its default.
     */
    private static PreferenceEntry entry(String key, String value, String module) {
        PreferenceEntry e = new PreferenceEntry();
        e.key = key;
        e.value = value;
        e.module = module;
        return e;
    }

    @Test
    public void savedEntriesAreReadBackAndOutliveTheDao() {
        Context context = RuntimeEnvironment.getApplication();
        KVEnv.init(context.getPackageName() + ".privivel");
        PreferenceDao dao = PreferenceDao.Factory.create(context, 0);

        assertTrue(dao.save(entry("token", "a1", "login")));
        assertTrue(dao.save(entry("token", "b2", "shop")));
        // Same key and module as the first save, so a3 replaces a1: login keeps one entry while
        // shop keeps b2 under the same key.
        assertTrue(dao.save(entry("token", "a3", "login")));

        assertEquals("a3", dao.get("token", "login").value);
        assertEquals(1, dao.getAll("login").size());
        // An absent key gives null rather than an empty entry.
        assertNull(dao.get("missing", "login"));

        PreferenceDao reopened = PreferenceDao.Factory.create(context, 0);
        // Both modules' latest values must come back from the second DAO, including a3, which
        // replaced a1.
        assertEquals("b2", reopened.get("token", "shop").value);
        assertEquals("a3", reopened.get("token", "login").value);
    }

    /** A database file the first load cannot read (here it has no preference table): the store answers from memory instead of blocking every call. */
    @Test
    public void aDatabaseTheLoadCannotReadDoesNotBlockTheStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KVEnv.init(context.getPackageName() + ".privivel");
        // The name is the file this test expects the store to open for its main preferences.
        File file = context.getDatabasePath("kv-preference-pri:main.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Setting the version without creating any table leaves a versioned but empty database for
        // the DAO to load.
        db.setVersion(1);
        db.close();
        PreferenceDao dao = PreferenceDao.Factory.create(context, 0);

        // The save and the get run off the test thread, on a daemon thread, so a store that blocks
        // cannot keep the JVM alive; the ten-second limit on get turns a block into a
        // TimeoutException and so a failure.
        FutureTask<String> read = new FutureTask<>(() -> {
            dao.save(entry("token", "a1", "login"));
            return dao.get("token", "login").value;
        });
        Thread caller = new Thread(read);
        caller.setDaemon(true);
        caller.start();
        assertEquals("a1", read.get(10, TimeUnit.SECONDS));
    }
}

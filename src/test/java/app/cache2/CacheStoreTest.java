package app.cache2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The write-behind store that keeps the signed-in session: a value being written to disk stays readable. */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void aReadWhileTheQueueIsWrittenToDiskFindsTheValue() {
        Application app = RuntimeEnvironment.getApplication();
        CacheStore store = new CacheStore(app, "flush_read", 5, 0L, 0L, null);
        List<String> readDuringWrite = new ArrayList<>();
        // Another caller reads the key while the flush is writing the queue to disk.
        store.diskCache = new DiskCache(app, store.config) {
            @Override
            public void putEntries(List<CacheStore.CacheEntry> entries) {
                CacheStore.CacheEntry entry = store.get("group_user", "session");
                readDuringWrite.add(entry == null ? null : new String(entry.value, StandardCharsets.UTF_8));
                super.putEntries(entries);
            }
        };
        store.put("group_user", "session", "token-1".getBytes(StandardCharsets.UTF_8));

        store.flush();

        assertEquals(List.of("token-1"), readDuringWrite);
        assertEquals("token-1", new String(store.get("group_user", "session").value, StandardCharsets.UTF_8));
    }
}

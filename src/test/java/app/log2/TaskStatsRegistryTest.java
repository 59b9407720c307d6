/*
 * Checks that `TaskStatsRegistry.finishRecord` writes, into the record keyed by its timestamp, the
 * status text set by the error that ends it. The error used is `PooledError.acquire(0)`.
 */
package app.log2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.async.PooledError;

/** A task's tracker in the registry takes the error that ends it. */
@RunWith(RobolectricTestRunner.class)
public class TaskStatsRegistryTest {

    @Test
    public void aDuplicateSubmissionEndsWithItsOwnStatusText() {
        // The timestamp is the key shared by `recordStatus`, `finishRecord` and `records`.
        long timestamp = 86_000L;
        TaskStatsRegistry.recordStatus("upload", timestamp, 1, 0, "upload-key");

        TaskStatsRegistry.finishRecord(timestamp, PooledError.acquire(0));

        // The record must carry this exact status text for the error acquired with 0.
        assertEquals("重复提交", TaskStatsRegistry.records.get(timestamp).statusText);
    }
}

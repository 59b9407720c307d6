/*
 * Tracks requests by id in a shared map under one static lock, with start, update and end forming
 * the lifecycle. Start marks a record active and raises the pending and started totals. End clears
 * the transient fields and moves one from pending to finished. Update overwrites the latest
 * detail, extra and attempts. Null ids are ignored by all three.
 */
package app.log2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class RequestRegistry {
    public volatile static int pendingCount;
    public volatile static int startedCount;
    public volatile static int finishedCount;

    public static Map<String, RequestRecord> requests;

    public static ReentrantLock lock;

    static {
        RequestRegistry.requests = new HashMap<String, RequestRecord>();
        RequestRegistry.lock = new ReentrantLock();
    }

    public static void startRequest(String id, String url) {
        if (id == null) return;
        try {
            lock.lock();
            RequestRecord record = requests.get(id);
            // A repeated start reuses the existing record, keeping its first url, and still adds
            // to both totals.
            if (record == null) {
                record = new RequestRecord(id, url);
            }
            record.active = true;
            requests.put(id, record);

            ++pendingCount;
            ++startedCount;
        } catch (Exception ignored) {
        } finally {
            lock.unlock();
        }
    }

    public static void endRequest(String id) {
        if (id == null) return;
        try {
            lock.lock();
            RequestRecord record = requests.get(id);
            // Only an active record is ended, so a second end for the same id changes no totals.
            if (record != null && record.active) {

                record.active = false;
                record.extra = null;
                record.detail = null;
                --pendingCount;
                ++finishedCount;
            }
        } catch (Exception ignored) {
        } finally {
            lock.unlock();
        }
    }

    public static void updateRequest(String id, String detail, String extra, int attempts) {
        if (id == null) return;
        try {
            lock.lock();
            RequestRecord log2Request = requests.get(id);
            if (log2Request != null) {
                if (detail != null) {
                    // elapsed counts updates that carried a detail, not time; a null detail still
                    // clears the stored one below.
                    ++log2Request.elapsed;
                }
                log2Request.attempts = attempts;
                log2Request.detail = detail;
                log2Request.extra = extra;
            }
        } catch (Exception err) {
        } finally {
            lock.unlock();
        }
    }


}

/*
 * Remembers the server time from the most recent response head, together with the device's elapsed
 * realtime at the moment it was stored. Both are guarded by a shared read-write lock. Updates come
 * only from network scenes whose head carries a positive serverTime. Readers get the stored value,
 * which is 0 until the first update.
 */
package app.support;

import android.os.SystemClock;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;
import com.bralelix.service.utils.Logger2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ServerTimeUtil {

    /**
     * Many readers may hold the read lock at once, while an update holds the write lock alone.
     */
    public static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static long lastServerTime;
    public static long lastElapsedRealtime;
    public static boolean logEnabled = true;


    public static long getLastRequestServerTime() {
        // The lock is taken before the try, so the unlock in finally always matches a lock that is
        // held.
        lock.readLock().lock();
        long serverTime = 0L;
        try {
            serverTime = lastServerTime;
            if (logEnabled) {
                Logger2.info("GdmServerTimeUtil", "getLastRequestServerTime serverTime: " + serverTime);
            }
        } catch (Exception e) {
            Logger2.logThrowable("GdmServerTimeUtil", e);
        } finally {
            lock.readLock().unlock();
        }
        return serverTime;
    }

    public static void updateLastRequestServerTime(GdmOceanNetScene object) {
        // the message is built but not output
        if (logEnabled) {
            new StringBuilder().append("updateLastRequestServerTime object: ").append(object);
        }
        if (object != null) {
            GdmOceanParam2Result.Head head = object.getResponseHead();
            // A missing scene, a missing head or a non-positive server time leaves both stored
            // values unchanged.
            if (head != null && head.serverTime > 0) {
                lock.writeLock().lock();
                try {
                    lastServerTime = head.serverTime;
                    // Both values are set within the same write-lock section, which keeps them a
                    // matched pair.
                    lastElapsedRealtime = SystemClock.elapsedRealtime();
                    if (logEnabled)
                        new StringBuilder().append("updateLastRequestServerTime sLastRequestServerTime: ").append(lastServerTime);
                } catch (Exception e) {
                    Logger2.logThrowable("GdmServerTimeUtil", e);
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }
    }
}

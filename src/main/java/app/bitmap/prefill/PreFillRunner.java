/*
 * Allocates bitmaps from a PreFillQueue in short bursts on a Handler, which by default is on the
 * main thread. Each run calls allocate. allocate takes sizes from the queue until the queue is
 * empty or 32 ms of clock time have passed. Each bitmap goes into the memory cache when it fits
 * and is passed to bitmapPool's b otherwise. While work remains and cancel has not been called,
 * run reposts itself after 40, 160, 640 and then 1000 ms on every later pass.
 */
package app.bitmap.prefill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import cachekey.CacheKey;

import com.bumptech.glide.load.engine.bitmap_recycle.d_2;
import com.bumptech.glide.load.resource.bitmap.f_2;

import io.BitmapSizes;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import memcache.BitmapMemoryCache;

/**
 * A task that allocates bitmaps based on the given queue of sizes and reposts itself with a
 * growing delay until the queue is empty or it is cancelled.
 */
public final class PreFillRunner implements Runnable {
  public static final Clock defaultClock = new Clock();
  public static final long oneSecondMillis = TimeUnit.SECONDS.toMillis(1L);
  private static final int maxDuration = 32;

  public final Handler handler;
  public final d_2 bitmapPool;
  public final BitmapMemoryCache memoryCache;
  public final Clock clock;
  /**
   * Holds the sizes already requested once. Only a size's first allocation goes through
   * bitmapPool's c; later ones use Bitmap.createBitmap.
   */
  public final Set<PreFillSize> requestedSizes = new HashSet<>();
  public final PreFillQueue preFillQueue;

  /**
   * Holds the delay for the next repost. getNextDelay returns it, then multiplies it by four,
   * capped at oneSecondMillis.
   */
  public long currentDelay = INITIAL_DELAY;
  /**
   * This flag is read only after allocate's loop ends, so a cancel stops reposting but not the
   * burst already in progress.
   */
  public boolean cancelled;

  public PreFillRunner(d_2 bitmapPool, BitmapMemoryCache memoryCache, PreFillQueue allocationOrder) {
    this(
        bitmapPool,
        memoryCache,
        allocationOrder,
        defaultClock,
        new Handler(Looper.getMainLooper()));
  }

  @VisibleForTesting
  public PreFillRunner(
      d_2 bitmapPool,
      BitmapMemoryCache memoryCache,
      PreFillQueue allocationOrder,
      Clock clock,
      Handler handler) {
    this.bitmapPool = bitmapPool;
    this.memoryCache = memoryCache;
    this.preFillQueue = allocationOrder;
    this.clock = clock;
    this.handler = handler;
  }

  public void cancel() {
    cancelled = true;
  }

  @Override
  public void run() {
    if (allocate()) {
      handler.postDelayed(this, getNextDelay());
    }
  }

  public final long getFreeSize() {
    return memoryCache.getMaxSize() - memoryCache.getCurrentSize();
  }

  public final long getNextDelay() {
    long result = currentDelay;
    currentDelay = Math.min(4 * currentDelay, oneSecondMillis);
    return result;
  }

  @VisibleForTesting
  public boolean allocate() {
    // This is the start of the 32 ms budget, measured by the injected clock.
    long started = clock.now();
    while (!preFillQueue.isEmpty() && !isGcDetected(started)) {

      PreFillSize next = preFillQueue.next();

      Bitmap bitmap;
      if (!requestedSizes.contains(next)) {
        requestedSizes.add(next);
        bitmap = bitmapPool.c(next.getWidth(), next.getHeight(), next.getConfig());
      } else {
        bitmap = Bitmap.createBitmap(next.getWidth(), next.getHeight(), next.getConfig());
      }

      int size = BitmapSizes.byteSizeOf(bitmap);
      if (getFreeSize() >= size) {
        // Each entry gets a new NoOpCacheKey, which keeps Object identity equality, so no two
        // pre-filled bitmaps share a key.
        memoryCache.put(
            new PreFillRunner.NoOpCacheKey(), f_2.f(bitmap, bitmapPool));
      } else {
        bitmapPool.b(bitmap);
      }
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        new StringBuilder()
            .append("allocated [")
            .append(next.getWidth())
            .append("x")
            .append(next.getHeight())
            .append("] ")
            .append(next.getConfig())
            .append(" size: ")
            .append(size);
      }
    }

    // True means work is left. For example, a queue of 100 sizes cut off after 40 by the time
    // budget returns true, and run reposts.
    return !cancelled && !preFillQueue.isEmpty();
  }

  /** Whether at least {@link #maxDuration} ms have passed since {@code now}. */
  public final boolean isGcDetected(long now) {
    return clock.now() - now >= maxDuration;
  }

  @VisibleForTesting
  public static class Clock {

    public long now() {
      // This is thread CPU time, so time the thread spends not running does not count toward the
      // budget.
      return SystemClock.currentThreadTimeMillis();
    }
  }

  private static final String TAG = "PreFillRunner";

  private static final long INITIAL_DELAY = 40;

  public static final class NoOpCacheKey implements CacheKey {
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      // The key adds nothing to a disk cache digest; calling this always throws.
      throw new UnsupportedOperationException();
    }
  }
}

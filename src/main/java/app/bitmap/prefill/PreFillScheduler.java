/*
 * Splits the room left in the memory cache, plus the bitmap pool's maximum size, among the
 * requested sizes by weight. Each share becomes a bitmap count, and a PreFillRunner over that
 * queue is posted to the main thread. Scheduling again first cancels the runner from the previous
 * call.
 */
package app.bitmap.prefill;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.d_2;

import io.BitmapSizes;

import java.util.HashMap;
import java.util.Map;

import memcache.BitmapMemoryCache;

/**
 * Responsible for determining how many bitmaps of each size we might want in memory based on the
 * available memory cache and bitmap pool size and then preemptively allocating those bitmaps.
 */
public final class PreFillScheduler {
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final d_2 bitmapPool;
  public final BitmapMemoryCache memoryCache;
  public final DecodeFormat decodeFormat;
  public PreFillRunner runner;

  public PreFillScheduler(
          BitmapMemoryCache memoryCache,
          d_2 bitmapPool,
          DecodeFormat decodeFormat) {
    this.memoryCache = memoryCache;
    this.bitmapPool = bitmapPool;
    this.decodeFormat = decodeFormat;
  }

  @VisibleForTesting
  public PreFillQueue createQueue(PreFillSize... preFillSize) {
    long maxSize = memoryCache.getMaxSize() - memoryCache.getCurrentSize() + bitmapPool.getMaxSize();

    int weightsSum = 0;
    for (PreFillSize size : preFillSize) {
      weightsSum += size.getWeight();
    }
    // Example: 10,000,000 bytes over weights 1 and 3 gives 2,500,000 bytes per weight. If the
    // weight-3 size takes 500,000 bytes, it gets 7,500,000 / 500,000 = 15 bitmaps.
    float bytesPerWeight = maxSize / (float) weightsSum;

    Map<PreFillSize, Integer> bitmapsPerSize = new HashMap<>();
    for (PreFillSize size : preFillSize) {
      int bytesForSize = Math.round(bytesPerWeight * size.getWeight());
      int sizeInBytes = getSizeInBytes(size);
      // Integer division rounds down, so a size larger than its share gets a count of zero.
      int bitmapsForWeight = bytesForSize / sizeInBytes;
      bitmapsPerSize.put(size, bitmapsForWeight);
    }

    return new PreFillQueue(bitmapsPerSize);
  }

  public static int getSizeInBytes(PreFillSize size) {
    return BitmapSizes.byteSizeFor(
            size.getWidth(), size.getHeight(), size.getConfig());
  }

  public void schedule(PreFillSize.PreFillSizeBuilder... bitmapAttributeBuilders) {
    // Cancelling only stops the old runner from reposting; the old runner keeps its own queue.
    if (runner != null) {
      runner.cancel();
    }

    PreFillSize[] sizes = new PreFillSize[bitmapAttributeBuilders.length];
    if (bitmapAttributeBuilders.length > 0) {
      // Builders carry no attributes, so any requested size fails here.
      PreFillSize.PreFillSizeBuilder builder = bitmapAttributeBuilders[0];
      throw null;
    }

    // With no builders the queue is empty, so the posted runner's first allocate returns false and
    // it never reposts.
    PreFillQueue queue = createQueue(sizes);
    runner = new PreFillRunner(bitmapPool, memoryCache, queue);
    handler.post(runner);
  }

}

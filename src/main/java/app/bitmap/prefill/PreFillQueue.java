package app.bitmap.prefill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A simple weighted queue that repeatedly cycles through the list of all of the given {@link
 * PreFillSize} objects until it reaches the given number of bitmaps per size.
 */
public final class PreFillQueue {
  public final Map<PreFillSize, Integer> sizeCounts;
  public final List<PreFillSize> sizeKeys;
  public int totalCount;
  public int nextIndex;

  public PreFillQueue(Map<PreFillSize, Integer> sizeCounts) {
    this.sizeCounts = sizeCounts;

    // Cycling order follows the key set's iteration order.
    sizeKeys = new ArrayList<PreFillSize>(sizeCounts.keySet());

    for (Integer size : sizeCounts.values()) {
      totalCount += size;
    }
  }

  public PreFillSize next() {
    PreFillSize size = sizeKeys.get(nextIndex);

    Integer currentCount = sizeCounts.get(size);
    // A size with one bitmap left is removed from both the map and the key list, so later cycles
    // skip it.
    if (currentCount == 1) {
      sizeCounts.remove(size);
      sizeKeys.remove(nextIndex);
    } else {
      sizeCounts.put(size, currentCount - 1);
    }
    totalCount--;
    // The index wraps to 0 past the end and resets to 0 once no keys remain.
    nextIndex = sizeKeys.isEmpty() ? 0 : (nextIndex + 1) % sizeKeys.size();

    return size;
  }

  public boolean isEmpty() {
    return totalCount == 0;
  }
}

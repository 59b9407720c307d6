/*
 * Carries what an Aztec detection found: the parent result holds the sampled bits and corner
 * points, and this class adds whether the symbol is compact and its layer and data block counts.
 * All values are fixed at construction.
 */
package aztec;

import com.google.zxing.ResultPoint;

import common.BitImage;
import common.DetectionResult;

public final class AztecDetectionResult extends DetectionResult {

  private final boolean compact;
  private final int datablocks;
  private final int layers;

  /**
   * Takes layers before datablocks, so callers must pass them in that order. The values are stored
   * without any range check.
   */
  public AztecDetectionResult(BitImage bits,
                              ResultPoint[] corners,
                              boolean compact,
                              int layers,
                              int datablocks) {
    super(bits, corners);
    this.compact = compact;
    this.datablocks = datablocks;
    this.layers = layers;
  }

  public int getLayers() {
    return layers;
  }

  public int getDatablocks() {
    return datablocks;
  }

  public boolean isCompact() {
    return compact;
  }

}

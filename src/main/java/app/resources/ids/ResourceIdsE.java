package app.resources.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

public final class ResourceIdsE {
  /**
   * Compile-time constants, so callers inline these values and must be recompiled after changes.
   */
  public static final int firstId = 2131951723;

  public static final int secondId = 2131951725;

  /** The message of a media file that could not be compressed. */
  public static final int errorCode = R.string.media_compress_failed;
}

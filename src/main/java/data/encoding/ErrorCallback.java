/*
 * Single-method callback that reports a failure; the exception passed in may be null.
 */
package data.encoding;

import androidx.annotation.Nullable;

public interface ErrorCallback {
   void onError(@Nullable Exception error);
}

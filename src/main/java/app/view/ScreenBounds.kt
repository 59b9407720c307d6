/*
 * Gives the system display's width and height as a Rect anchored at the origin, computed once when
 * the companion loads.
 */
package app.view

import android.content.res.Resources
import android.graphics.Rect
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics

class ScreenBounds {

  companion object {
    val screenRect = Resources.getSystem().displayMetrics.run {
      Rect(
          0,
          0,
          DisplayMetrics.getwidthPixels(this@run),
          DisplayMetrics.getheightPixels(this@run)
      )
    }
  }
}

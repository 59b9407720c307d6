package app.view

import android.graphics.Rect
import android.view.View

/**
 * A view is considered as visible if its global visible rect and the valid,
 * parent rect are intersected
 *
 * @receiver Target to check
 * @param validRect Parent rect
 */
fun View?.isVisibleInRect(validRect: Rect?): Boolean {
  if (
    validRect == null
    || validRect.isEmpty
    || this == null
    || !this.isShown
  ) return false

  // Rect.intersect returns false when the rects do not overlap; only the temporary rect is
  // changed.
  return Rect().also { this.getGlobalVisibleRect(it) }.intersect(validRect)
}

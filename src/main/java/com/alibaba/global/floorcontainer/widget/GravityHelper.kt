/*
 * Fills in missing gravity axes. START is added when no horizontal bits are set and TOP when no
 * vertical bits are set, and axes already given are left as they are.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.Gravity

object GravityHelper {
    fun applyDefaultGravity(gravity: Int): Int {
        var gravity = gravity
        if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == 0) {
            gravity = gravity or Gravity.START
        }
        if (gravity and Gravity.VERTICAL_GRAVITY_MASK == 0) {
            gravity = gravity or Gravity.TOP
        }
        return gravity
    }
}

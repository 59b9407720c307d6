/*
 * Reads a view's CoordinatorLayout behavior. It gives null when the layout params are not
 * CoordinatorLayout's or no behavior is set.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

val View.behavior: CoordinatorLayout.Behavior<View>?
    get() = (this.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as CoordinatorLayout.Behavior<View>?

/*
 * Reports the active scrolling view and all views a container scrolls.
 */
package com.alibaba.global.floorcontainer.v2

import android.view.View

interface ScrollerContainer {

    val currentScrollerView: View

    val scrolledViews: List<View>
}

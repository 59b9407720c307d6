/*
 * Abstract nested behavior whose subclasses must accept a possibly null title view.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.View

abstract class AbstractTitleBehavior : NestedBehavior() {
    abstract fun setTitleView(title: View?)
}

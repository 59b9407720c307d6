/*
 * Returns the rectangle held since construction, possibly null, as the epicenter of every
 * transition it is set on.
 */
package com.alibaba.aliexpress.uikit.popupwindow

import android.graphics.Rect
import android.transition.Transition

class FixedEpicenterCallbackAlt constructor(private val epicenter: Rect?) : Transition.EpicenterCallback() {
    override fun onGetEpicenter(transition: Transition): Rect? {
        return epicenter
    }
}

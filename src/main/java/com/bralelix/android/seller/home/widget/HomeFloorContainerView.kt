package com.bralelix.android.seller.home.widget

import android.content.Context
import android.util.AttributeSet
import com.alibaba.global.floorcontainer.widget.FloorContainerView

/**
 * The home page's floor container: pulling to refresh is switched off while a row scrolls
 * sideways.
 */
class HomeFloorContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FloorContainerView(context, attrs) {

    /** Lets the container take the pull gesture again, or not. */
    fun setPullEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}

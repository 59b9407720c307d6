/*
 * Corner style options for a floor; CommonFloorBean defaults to NONE.
 */
package com.bralelix.android.seller.mine.bean

enum class CornerStyle {
    NONE,
    TOP,
    BOTTOM,
    WHOLE
}

package com.bralelix.android.seller.mine.bean

import app.language.LanguageEntry

/**
 * One row of the language page: the language, how the row is drawn, and whether it is chosen
 * (null until a tap decides, so that the app's language marks the row).
 */
class LanguageData(
    val height: Float,
    val needTopSpline: Boolean = false,
    val needMiddleSpline: Boolean = true,
    val needBottomSpline: Boolean = false,
    val cornerStyle: CornerStyle = CornerStyle.NONE,
    val data: LanguageEntry,
    val contentTextColor: Int = -1,
    var select: Boolean? = null
)

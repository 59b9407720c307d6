package com.bralelix.android.seller.mine.bean

/**
 * What a floor reports when it is shown (exposureArg1) and when it is clicked (clickArg1).
 */
data class TrackParams(
    val pageName: String,
    val exposureArg1: String,
    val clickArg1: String,
    val spmCnt: String
)

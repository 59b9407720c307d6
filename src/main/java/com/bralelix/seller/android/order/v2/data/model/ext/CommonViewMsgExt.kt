/*
 * Holds a single message string for a common view.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

/**
 * 格式如
 * ```
 * {
 *  "message": "aaaaaaa"
 * }
 * ```
 */
class CommonViewMsgExt {
    @JvmField
    var message: String? = null
}

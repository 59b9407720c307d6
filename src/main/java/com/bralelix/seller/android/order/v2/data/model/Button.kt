/*
 * Server-described button: text, colours, enablement, delay and action data, with colour strings
 * parsed lazily into Android colour ints.
 */
package com.bralelix.seller.android.order.v2.data.model

import android.graphics.Color

class Button {
    @JvmField
    var type: String? = null
    @JvmField
    var style: String? = null
    @JvmField
    var text: String? = null
    @JvmField
    var textColor: String? = null
    @JvmField
    var borderColor: String? = null
    @JvmField
    var disable: Boolean? = null
    @JvmField
    var disabledText: String? = null
    @JvmField
    var delayTime: Long? = null
    @JvmField
    var action: String? = null
    @JvmField
    var url: String? = null
    @JvmField
    var refresh: Boolean? = null

    @JvmField
    var requestData: Map<String, String>? = null

    /**
     * Parsed on first read and cached without locking, so reassigning borderColor later has no
     * effect; null or an unparsable string gives black.
     */
    val borderColorInt: Int by lazy(mode = LazyThreadSafetyMode.NONE) {
        try {
            Color.parseColor(borderColor ?: return@lazy Color.BLACK)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Color.BLACK
        }
    }

    /**
     * Same rules as borderColorInt: cached on first read, black when null or invalid.
     */
    val textColorInt: Int by lazy(mode = LazyThreadSafetyMode.NONE) {
        try {
            Color.parseColor(textColor ?: return@lazy Color.BLACK)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Color.BLACK
        }
    }

    /**
     * Only an explicit true disables; null means enabled.
     */
    val isEnabled: Boolean
        get() = disable == null || disable == false
}

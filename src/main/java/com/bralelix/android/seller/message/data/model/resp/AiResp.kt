/*
 * Base response whose success flag stays true unless the payload sets it.
 */
package com.bralelix.android.seller.message.data.model.resp

open class AiResp {
    @JvmField
    var success: Boolean = true
}

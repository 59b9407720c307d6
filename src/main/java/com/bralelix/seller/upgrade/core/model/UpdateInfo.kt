/*
 * Describes one update entry that wraps a Payload with its ids and a biz tag; CheckVersionResult
 * picks entries by biz and checks them with isValid.
 */
package com.bralelix.seller.upgrade.core.model

import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class UpdateInfo {

    @JvmField
    var batchId: String? = null

    @JvmField
    var applicationId: String? = null

    @JvmField
    var biz: String? = null

    @JvmField
    var payload: Payload? = null

    @JvmField
    var version: String? = null

    @JvmField
    var productId: String? = null

    @JSONField(deserialize = false, serialize = false)
    fun getRequestPayload(): Payload {
        // Throws instead of returning null, so callers should check isValid first.
        return payload ?: throw NullPointerException("payload is null")
    }

    @JSONField(deserialize = false, serialize = false)
    fun isValid(): Boolean {
        // A null payload yields false through the elvis, so a valid entry needs a non-empty biz
        // and a payload that passes its own check.
        return !TextUtils.isEmpty(biz) && payload?.isValid() ?: false
    }

}

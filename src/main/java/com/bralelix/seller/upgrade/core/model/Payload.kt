/*
 * Holds one update payload as a plain bean whose public fields a JSON library fills by name, with
 * the class kept from code shrinking. The two helper methods are excluded from fastjson
 * serialization and only read the fields: one compares the strategy to the force constant, the
 * other checks that the required values are present.
 */
package com.bralelix.seller.upgrade.core.model

import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class Payload {

    @JvmField
    var httpsUrl: String? = null

    @Deprecated(message = "is not https")
    @JvmField
    var packageUrl: String? = null

    @JvmField
    var isBeta: Boolean = false

    @JvmField
    var version: String? = null

    @JvmField
    var remindCount: Long = 0

    /**
     * UPDATE_TYPE_REMIND
     * UPDATE_TYPE_FORCE
     */
    @JvmField
    var remindStrategy: Long = 0

    @JvmField
    var info: String? = null

    @JvmField
    var channel: String? = null

    @JvmField
    var noticeType: String? = null

    @JvmField
    var size: String? = null

    @JvmField
    var md5: String? = null

    @JvmField
    var batchType: String? = null

    @JvmField
    var batchCreateTime: String? = null

    @JvmField
    var title: String? = null

    @JSONField(deserialize = false, serialize = false)
    fun isForceUpdate(): Boolean {
        // Any strategy other than 2, including the default 0, counts as not forced.
        return remindStrategy == UPDATE_TYPE_FORCE
    }

    @JSONField(deserialize = false, serialize = false)
    fun isValid(): Boolean {
        // packageUrl is not consulted here, so a payload that has only that URL counts as invalid.
        return !TextUtils.isEmpty(httpsUrl) && remindCount > 0 && !TextUtils.isEmpty(info)
    }

    companion object {
        const val UPDATE_TYPE_REMIND = 1L
        const val UPDATE_TYPE_FORCE = 2L

        const val BATCH_TYPE_BETA = "BETA"
    }
}

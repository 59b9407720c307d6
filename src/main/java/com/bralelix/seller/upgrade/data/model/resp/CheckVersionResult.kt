/*
 * Holds the version-check reply: a hasUpdate flag and a list of UpdateInfo entries, each wrapping
 * a Payload with download and prompt details. findMainAppUpdateInfo is the entry point and returns
 * the "main" entry only when it passes isValid. An entry is valid when its biz is non-empty and
 * its payload has a non-empty httpsUrl, a positive remindCount and non-empty info. The computed
 * properties are annotated so fastjson neither writes nor reads them.
 */
package com.bralelix.seller.upgrade.data.model.resp

import android.text.TextUtils

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
class CheckVersionResult {

    @JvmField
    var hasUpdate: Boolean = false

    @JvmField
    var updateInfo: MutableList<UpdateInfo>? = null

    fun findMainAppUpdateInfo(): UpdateInfo? {
        if (!hasUpdate) {
            return null
        }

        val updateInfo = updateInfo
        if (updateInfo == null || updateInfo.isEmpty()) {
            return null
        }

        for (info in updateInfo) {
            // Only the first "main" entry is judged. If it is invalid, the method returns null
            // even when a later "main" entry would be valid. The comparison is written this way
            // round so a null biz just fails to match.
            if (!"main".equals(info.biz)) {
                continue
            }
            return if (info.isValid) {
                info
            } else {
                null
            }
        }
        return null
    }

    @Keep
    class Payload {
        companion object {
            /**
             * 只报建议升级，程序可忽略，不强制，可取消；
             */
            const val UPDATE_TYPE_REMIND = 1L

            /**
             * 强制升级，不可忽略
             */
            const val UPDATE_TYPE_FORCE = 2L

            const val BATCH_TYPE_BETA = "BETA"
        }

        @JvmField
        var isBeta = false

        @JvmField
        var batchCreateTime: String? = null

        @JvmField
        var batchType: String? = null

        @JvmField
        var remindCount: Long = 0

        @JvmField
        var remindStrategy: Long = 0

        @JvmField
        var channel: String? = null

        @JvmField
        var size: String? = null

        @JvmField
        var md5: String? = null

        @Deprecated("is not https")
        @JvmField
        var packageUrl: String? = null

        @JvmField
        var httpsUrl: String? = null

        @JvmField
        var title: String? = null

        @JvmField
        var version: String? = null

        @JvmField
        var noticeType: String? = null

        @JvmField
        var info: String? = null

        /**
         * True only when remindStrategy is exactly 2. The default 0 and the reminder value 1 both
         * give false.
         */
        @get:JSONField(serialize = false, deserialize = false)
        val isForceUpdate: Boolean
            get() = remindStrategy == UPDATE_TYPE_FORCE

        /**
         * For example, a payload with a URL and info but remindCount 0 is invalid.
         */
        @get:JSONField(serialize = false, deserialize = false)
        val isValid: Boolean
            get() = !TextUtils.isEmpty(httpsUrl) && remindCount > 0 && !TextUtils.isEmpty(info)
    }

    @Keep
    class UpdateInfo {
        @JvmField
        var applicationId: String? = null

        @JvmField
        var batchId: String? = null

        @JvmField
        var biz: String? = null

        @JvmField
        var version: String? = null

        @JvmField
        var productId: String? = null

        @JvmField
        var payload: Payload? = null

        @get:JSONField(serialize = false, deserialize = false)
        val requestPayload: Payload
            get() {
                // Throws when payload is null. If isValid is true, payload is non-null, so reading
                // this after that check does not throw.
                return payload ?: throw NullPointerException("payload is null")
            }

        @get:JSONField(deserialize = false, serialize = false)
        val isValid: Boolean
            get() = !TextUtils.isEmpty(biz) && payload?.isValid ?: false
    }
}

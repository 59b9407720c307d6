/*
 * Holds two optional lists of feedback choices, and its checks report whether each list has at
 * least one entry.
 */
package com.bralelix.android.seller.message.data.model.resp

import com.bralelix.android.seller.message.data.model.AiFeedback

class AiCloseReason {
    @JvmField
    var forMessage: List<AiFeedback>? = null

    @JvmField
    var forAiSetting: List<AiFeedback>? = null


    fun hasMessageReason(): Boolean {
        return !forMessage.isNullOrEmpty()
    }

    fun hasSettingReason(): Boolean {
        return !forAiSetting.isNullOrEmpty()
    }
}

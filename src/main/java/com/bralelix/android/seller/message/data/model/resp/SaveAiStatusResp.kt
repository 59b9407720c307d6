/*
 * Adds to the success flag whether an agreement must be signed, plus its URL and title.
 */
package com.bralelix.android.seller.message.data.model.resp

class SaveAiStatusResp : AiResp() {
    @JvmField
    var needSignAgreement: Boolean = false

    @JvmField
    var agreementUrl: String? = null

    @JvmField
    var agreementTitle: String? = null
}

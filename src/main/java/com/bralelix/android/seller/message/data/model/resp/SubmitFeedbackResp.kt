/*
 * Response holding an optional toast text returned after submitting feedback.
 */
package com.bralelix.android.seller.message.data.model.resp

class SubmitFeedbackResp {
    @JvmField
    var toast: String? = null
}

/*
 * Holds one feedback option: a code, its text, and a flag for showing a textarea.
 */
package com.bralelix.android.seller.message.data.model

class AiFeedback {
    @JvmField
    var feedbackCode: String? = null

    @JvmField
    var feedbackContent: String? = null

    @JvmField
    var showTextarea: Boolean = false
}

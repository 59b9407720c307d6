/*
 * Source-retained lint annotation limiting annotated strings to the single BizCode.IM_CHAT value.
 */
package com.bralelix.seller.android.order.v2.data.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(BizCode.IM_CHAT)
annotation class BizCode {
    companion object {
        const val IM_CHAT = "IMChat"
    }
}

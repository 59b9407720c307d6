/*
 * Stateless function object that sets two boolean options on an image RequestParams to true, so
 * one shared instance can serve every call.
 */
package com.bralelix.android.seller.mine.adapter.viewholder

import com.alibaba.aliexpress.painter.image.request.RequestParams

internal
object VideoViewHolderOnBind1 : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {
        params.g0(true)
        params.d(true)
    }

}

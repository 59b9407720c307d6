/*
 * Configures banner image requests. It sets the loader's placeholder only when the id is positive,
 * and it always enables disk caching.
 */
package com.bralelix.android.seller.home.floor.banner

import app.image.track.ImageLoader
import com.alibaba.aliexpress.painter.image.request.RequestParams

object BannerViewHolderOnBind: (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {
        val pr = ImageLoader.getPlaceholderRes()
        if (pr > 0) {
            params.setPlaceholderResource(pr)
        }
        params.setDiskCacheEnabled(true)
    }

}

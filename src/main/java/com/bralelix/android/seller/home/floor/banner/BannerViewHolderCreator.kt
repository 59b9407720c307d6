package com.bralelix.android.seller.home.floor.banner

import android.view.ViewGroup
import banner.BannerWidget
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import floor.widgets.SectionViewHolder

/** The banner floor: one line that opens the banner's page. */
class BannerViewHolderCreator : ViewHolderFactory<SectionViewHolder<BannerWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<BannerWidget> =
        SectionViewHolder(parent, { null }) {
            listOfNotNull(it.data.url?.let { url -> SectionViewHolder.Row(url, url) })
        }
}

/*
 * Builds the holders of the banner floor. Each holder inflates home_floor_banner, whose root must
 * be an ImageView or the cast throws. On bind it loads the widget's image url. On tap it
 * navigates, through Nav, to the url the widget carries.
 */
package com.bralelix.android.seller.home.floor.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import banner.BannerWidget
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.home.R
import com.bralelix.service.nav.Nav
import floor.widgets.WidgetViewHolder

/** The banner floor: the banner's image, which opens the banner's page. */
class BannerViewHolderCreator : ViewHolderFactory<BannerViewHolderCreator.Holder> {
    override fun createViewHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.home_floor_banner, parent, false) as ImageView)

    class Holder(private val image: ImageView) : WidgetViewHolder<BannerWidget>(image) {
        init {
            // The listener is set once, in init, and reads the holder's viewModel only when the
            // banner is tapped, so it stays right after every rebind. A missing model, a null url
            // or an empty url makes the tap do nothing.
            image.setOnClickListener {
                viewModel?.data?.url?.takeIf { it.isNotEmpty() }?.let { Nav.from(image.context).navigate(it) }
            }
        }

        override fun onBind(viewModel: BannerWidget, viewModelChanged: Boolean) {
            image.loadPhoto(url = viewModel.data.imgUrl, paramsSettings = BannerViewHolderOnBind)
        }
    }
}

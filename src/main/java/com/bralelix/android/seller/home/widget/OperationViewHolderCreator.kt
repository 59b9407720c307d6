/*
 * Renders a single banner floor. The holder loads the imgUrl from the OperationViewModel's JSON
 * into the banner and wires a tap to open the url. Tracking with the model's track params happens
 * once on bind and again on a tap that has a url.
 */
package com.bralelix.android.seller.home.widget

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.nav.Nav
import modules.floor.container.base.creator.ViewHolderCreator
import modules.home.app.main.core.support.TrackingUtils
import modules.home.app.main.core.model.OperationViewModel

class OperationViewHolderCreator : ViewHolderCreator<OperationViewHolderCreator.OperationViewHolder> {
    override fun create(parent: ViewGroup): OperationViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.m_home_view_ad_operation, parent, false)
        return OperationViewHolder(view)
    }

    class OperationViewHolder(itemView: View) : ViewHolderFactory.Holder<OperationViewModel>(itemView) {
        val bannerView: RemoteImageView = itemView.findViewById(R.id.iv_banner)

        override fun bindViewModel(data: OperationViewModel?) {
            val jsonObject = data?.getData()
            if (jsonObject == null) {
                return
            }
            val url = jsonObject.getString("url")
            val imgUrl = jsonObject.getString("imgUrl")
            // Without an imgUrl, the banner keeps whatever image it already shows.
            if (imgUrl != null) {
                bannerView.load(imgUrl)
            }
            val context = itemView.context
            val trackParams = data?.getTrackParams()
            TrackingUtils.track(trackParams, true)
            // Here the tap-time tracking call sits inside the url check, so a banner with no url
            // neither navigates nor tracks.
            bannerView.setOnClickListener {
                if (!TextUtils.isEmpty(url)) {
                    Nav.with(context).open(url)
                    TrackingUtils.track(trackParams, false)
                }
            }
        }
    }
}

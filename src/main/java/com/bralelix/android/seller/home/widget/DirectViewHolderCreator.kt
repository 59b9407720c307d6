/*
 * Inflates the direct-account home card and binds a DirectViewModel's JSON data into it.
 * onBindContent runs first on every bind and sets the title. Only with permission and a "more"
 * object does it show the right container and wire the more link and promotion through bindMore.
 * showContent fills the four summary texts and records tracking with true, while clicks on the
 * more link or promotion record tracking with false. showNoPermission fills the tip text.
 */
package com.bralelix.android.seller.home.widget

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.floor.container.creator.ViewHolderCreator
import app.seller.android.module.home.model.DirectViewModel
import app.seller.android.module.home.model.HomeEventListener
import app.seller.android.module.home.trackdata.TrackingInfo
import app.seller.android.module.home.tracking.TrackingUtils
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.fastjson.JSONObject
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.nav.Nav

class DirectViewHolderCreator(private val mListener: HomeEventListener) :
    ViewHolderCreator<DirectViewHolderCreator.DirectViewHolder> {
    override fun create(parent: ViewGroup): DirectViewHolder {
        // attachToRoot is false, so the view takes the parent's layout params but is not added to
        // the parent here.
        val direct = LayoutInflater.from(parent.context).inflate(
            R.layout.m_home_view_directoy,
            parent,
            false
        )
        return DirectViewHolder(
            direct,
            mListener
        )
    }

    class DirectViewHolder(root: View, listener: HomeEventListener) : BaseHomeViewHolder<DirectViewModel>(root, listener) {
        private val titleView: TextView = root.findViewById(R.id.tv_title)
        private val couponTipView: TextView = root.findViewById(R.id.tv_coupon_tip)
        private val couponIcon: RemoteImageView = root.findViewById(R.id.iv_coupon)
        private val totalBalanceView: TextView = root.findViewById(R.id.tv_total_balance)
        private val todaySpendView: TextView = root.findViewById(R.id.tv_today_spend)
        private val balanceTitleView: TextView = root.findViewById(R.id.tv_balance_title)
        private val todaySpendTipView: TextView = root.findViewById(R.id.tv_today_spend_tip)
        private val moreView: TextView = root.findViewById(R.id.tv_more)
        private val rightContainer: View = root.findViewById(R.id.ll_right_container)
        private val promotionContainer: LinearLayout = root.findViewById(R.id.promotion_container)
        private val noPermissionView: TextView = root.findViewById(R.id.tv_no_permission)
        /**
         * Toggles only the four summary texts. The title, right container and promotion are set in
         * onBindContent and bindMore instead.
         */
        override fun setContentVisible(visible: Boolean) {
            val vis = if (visible) View.VISIBLE else View.GONE
            todaySpendView.visibility = vis
            balanceTitleView.visibility = vis
            todaySpendTipView.visibility = vis
            totalBalanceView.visibility = vis
        }

        override fun setNoPermissionVisible(visible: Boolean) {
            super.setNoPermissionVisible(visible)
            noPermissionView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Runs on every bind that has permission and a "more" object, replacing both click
         * listeners each time. A missing title or url passes through as null. A null or empty url
         * skips navigation, but the click is still tracked with false.
         */
        private fun bindMore(more: JSONObject, trackingInfo: TrackingInfo) {
            val title = more.getString("title")
            val url = more.getString("url")
            val promotion = more.getJSONObject("promotion")

            val context = itemView.context

            // Without a promotion the whole row is GONE, so it takes no clicks.
            if (promotion == null) {
                promotionContainer.visibility = View.GONE
            } else {
                promotionContainer.visibility = View.VISIBLE

                val promotionImgUrl = promotion.getString("imgUrl")
                val promotionText = promotion.getString("text")
                val promotionUrl = promotion.getString("url")
                couponTipView.text = promotionText

                // A null image URL skips load, so a recycled holder can keep the previous
                // promotion's icon.
                if (promotionImgUrl != null) {
                    couponIcon.load(promotionImgUrl)
                }

                promotionContainer.setOnClickListener { v: View ->
                    if (!TextUtils.isEmpty(promotionUrl)) {
                        Nav.from(context).navigate(promotionUrl)
                    }
                    TrackingUtils.track(trackingInfo, false)
                }
            }
            moreView.text = title
            rightContainer.setOnClickListener({ v: View ->
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(context).navigate(url)
                }
                TrackingUtils.track(trackingInfo, false)
            })
        }

        /**
         * Records tracking with true each time a bind reaches the content state.
         */
        override fun showContent(viewModel: DirectViewModel) {
            super.showContent(viewModel)

            val data = viewModel.getData()

            TrackingUtils.track(viewModel.getTrackingInfo(), true)

            // A missing summary leaves the four texts as last set, possibly by an earlier item.
            val summary = data.getJSONObject("summary")
            if (summary != null) {
                totalBalanceView.text = summary.getString("leftTitle")
                todaySpendView.text = summary.getString("rightTitle")
                todaySpendTipView.text = summary.getString("rightSubTitle")
                balanceTitleView.text = summary.getString("leftSubTitle")
            }
        }

        override fun showNoPermission(viewModel: DirectViewModel) {
            super.showNoPermission(viewModel)
            val tip = viewModel.getData().getString("noPermissionTip")
            noPermissionView.text = tip
        }

        /**
         * Called by bindViewModel before any show method. The title is set in every state. The
         * right container stays GONE unless there is permission and a "more" object, so with no
         * permission it is hidden before showNoPermission runs.
         */
        override fun onBindContent(viewModel: DirectViewModel, hasPermission: Boolean) {
            super.onBindContent(viewModel, hasPermission)

            val data = viewModel.getData()

            val title = data.getString("title")
            titleView.text = title

            if (!hasPermission) {
                rightContainer.visibility = View.GONE
                return
            }

            val more = data.getJSONObject("more")
            if (more == null) {
                rightContainer.visibility = View.GONE
                return
            }
            rightContainer.visibility = View.VISIBLE

            bindMore(more, viewModel.getTrackingInfo())
        }
    }
}

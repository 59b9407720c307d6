/*
 * Builds and binds a notification row of the mine page floor list. createViewHolder inflates its
 * layout, and on each bind NotificationViewHolder sets the title, an optional title color, the
 * three divider lines and the container height from the model. The holder registers no click
 * listener and sends no tracking events.
 */
package com.bralelix.android.seller.mine.floor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import platform.framework.floor.container.creator.ViewHolderCreator
import platform.seller.module.mine.floor.model.NotificationFloorModel
import platform.seller.util.display.DensityUtil

class NotificationViewHolderCreator : ViewHolderCreator<NotificationViewHolderCreator.NotificationViewHolder> {
    override fun createViewHolder(parent: ViewGroup): NotificationViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m_mine_view_notification_floor, parent, false)
        return NotificationViewHolder(view)
    }

    class NotificationViewHolder(itemView: View) :
        ViewHolderFactory.Holder<NotificationFloorModel>(itemView) {
        val topSpline = itemView.findViewById<View>(R.id.top_spline)
        val middleSpline = itemView.findViewById<View>(R.id.middle_spline)
        val bottomSpline = itemView.findViewById<View>(R.id.bottom_spline)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val contentContainer = itemView.findViewById<LinearLayout>(R.id.content_container)

        /**
         * A null model returns without touching the views, and a titleColor of -1 keeps the
         * current text color.
         */
        override fun bind(model: NotificationFloorModel?) {
            val item = model ?: return
            val bottom = item.item.showBottomSpline
            val top = item.item.showTopSpline
            val middle = item.item.showMiddleSpline
            tvTitle.text = item.item.title
            if (item.item.titleColor != -1) {
                tvTitle.setTextColor(item.item.titleColor)
            }
            // Each divider is set in both branches because holders are reused, so a line hidden
            // for an earlier model is shown again when needed.
            if (bottom) {
                bottomSpline.visibility = View.VISIBLE
            } else {
                bottomSpline.visibility = View.GONE
            }
            if (top) {
                topSpline.visibility = View.VISIBLE
            } else {
                topSpline.visibility = View.GONE
            }
            if (middle) {
                middleSpline.visibility = View.VISIBLE
            } else {
                middleSpline.visibility = View.GONE
            }
            // The height is applied only when the container already has layout params, after
            // conversion by DensityUtil.px.
            val layoutParams = contentContainer.layoutParams
            layoutParams?.run {
                height = DensityUtil.px(itemView.context, item.item.height)
            }
        }

    }
}

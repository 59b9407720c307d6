/*
 * Builds and binds the notification row of a floor list. createViewHolder inflates the row layout,
 * and onBind copies the NotificationFloorModel's bean onto it: title text and color, the three
 * separator lines, and the container height. Unlike the logout row, it sets no corner background
 * and no click handling.
 */
package com.bralelix.android.seller.mine.floor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.mine.LayoutIds
import com.bralelix.android.seller.mine.MineIds
import com.bralelix.service.utils.AndroidUtil

class NotificationFloorFactory : ViewHolderFactory<NotificationFloorFactory.NotificationViewHolder> {
    override fun createViewHolder(parent: ViewGroup): NotificationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.floor_notification, parent, false)
        return NotificationViewHolder(view)
    }

    class NotificationViewHolder(itemView: View) :
        FloorAdapter.FloorViewHolder<NotificationFloorModel>(itemView) {

        val topSpline: View = itemView.findViewById(MineIds.top_spline)
        val middleSpline: View = itemView.findViewById(MineIds.middle_spline)
        val bottomSpline: View = itemView.findViewById(MineIds.bottom_spline)
        val titleView: TextView = itemView.findViewById(MineIds.tv_title)
        val contentContainer: LinearLayout = itemView.findViewById(MineIds.content_container)

        override fun onBind(data: NotificationFloorModel?) {
            // A null model binds nothing, so a recycled row keeps what it showed before.
            if (data == null) return
            val floorBean = data.floorBean
            val needBottomSpline = floorBean.needBottomSpline
            val needTopSpline = floorBean.needTopSpline
            val needMiddleSpline = floorBean.needMiddleSpline
            titleView.text = floorBean.content
            // -1 means no color was set, so the color already on the title view is kept.
            if (floorBean.contentTextColor != -1) {
                titleView.setTextColor(floorBean.contentTextColor)
            }
            bottomSpline.visibility = if (needBottomSpline) View.VISIBLE else View.GONE
            topSpline.visibility = if (needTopSpline) View.VISIBLE else View.GONE
            middleSpline.visibility = if (needMiddleSpline) View.VISIBLE else View.GONE

            val layoutParams = contentContainer.layoutParams
            // Height is applied only when the container already has layout params.
            layoutParams?.let {
                it.height = AndroidUtil.dpToPx(itemView.context, floorBean.height)
            }
        }
    }
}

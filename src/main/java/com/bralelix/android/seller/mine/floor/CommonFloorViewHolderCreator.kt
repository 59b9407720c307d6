/*
 * Builds and binds the generic row of the mine page floor list. createViewHolder inflates the row
 * layout and wraps it in CommonFloorViewHolder, which looks up its child views once. On each bind
 * it shows or hides the icon, the tips text or arrow, and the three divider lines, sets the title
 * and the container height, and records an exposure. A click on the content container sends the
 * row's FloorItem to handleFloorAction, which picks an action by the item's type, and then records
 * a page track event from the same track info.
 */
package com.bralelix.android.seller.mine.floor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.android.seller.mine.bean.ViewHolderType
import com.bralelix.seller.user.service.IUserService
import com.bralelix.service.nav.Nav
import platform.framework.analytics.track.util.TrackUtil
import platform.framework.service.locator.ServiceManager
import platform.framework.floor.container.creator.ViewHolderCreator
import platform.seller.module.mine.floor.item.FloorItem
import platform.seller.module.mine.floor.item.PageTrackInfo
import platform.seller.module.mine.floor.model.FloorModel
import platform.seller.config.app.ttid.TtidUtil
import platform.seller.feedback.ui.FeedbackDialogFragment
import platform.seller.util.app.AppContext
import platform.seller.util.display.DensityUtil

class CommonFloorViewHolderCreator : ViewHolderCreator<CommonFloorViewHolderCreator.CommonFloorViewHolder> {
    override fun createViewHolder(parent: ViewGroup): CommonFloorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m_mine_view_common_floor, parent, false)
        return CommonFloorViewHolder(view)
    }

    /**
     * Child views are looked up once per holder and reused across binds, so bind sets every
     * visibility in both branches to undo state left by the previous model.
     */
    class CommonFloorViewHolder(itemView: View) :
        ViewHolderFactory.Holder<FloorModel>(itemView) {
        val topSpline = itemView.findViewById<View>(R.id.top_spline)
        val middleSpline = itemView.findViewById<View>(R.id.middle_spline)
        val bottomSpline = itemView.findViewById<View>(R.id.bottom_spline)
        val tvTips = itemView.findViewById<TextView>(R.id.tv_tips)
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvArrow = itemView.findViewById<TextView>(R.id.tv_arrow)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val contentContainer = itemView.findViewById<LinearLayout>(R.id.content_container)


        override fun bind(model: FloorModel?) {
            val item = model ?: return
            val bottom = item.item.showBottomSpline
            val top = item.item.showTopSpline
            val middle = item.item.showMiddleSpline
            // An iconRes of -1 means no icon and hides the image view; any other value is loaded
            // as a drawable resource.
            if (item.item.iconRes != -1) {
                ivIcon.visibility = View.VISIBLE
                val drawable = AppCompatResources.getDrawable(itemView.context, item.item.iconRes)
                ivIcon.setImageDrawable(drawable)
            } else {
                ivIcon.visibility = View.GONE
            }
            // Tips and arrow exclude each other: a non-null tips string, even an empty one, hides
            // the arrow and shows the text, while null shows the arrow.
            if (item.item.tips != null) {
                tvArrow.visibility = View.GONE
                tvTips.visibility = View.VISIBLE
                tvTips.text = item.item.tips
            } else {
                tvArrow.visibility = View.VISIBLE
                tvTips.visibility = View.GONE
            }
            tvTitle.text = item.item.title
            // A titleColor of -1 leaves the text view's current color untouched.
            if (item.item.titleColor != -1) {
                tvTitle.setTextColor(item.item.titleColor)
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
            if (bottom) {
                bottomSpline.visibility = View.VISIBLE
            } else {
                bottomSpline.visibility = View.GONE
            }
            // Height is set only when the container already has layout params; the item's height
            // goes through DensityUtil.px before it is assigned.
            val layoutParams = contentContainer.layoutParams
            layoutParams?.run {
                height = DensityUtil.px(itemView.context, item.item.height)
            }

            // Exposure is recorded on every bind, so a row that is bound again is tracked again.
            trackExposure(item.item.trackInfo)

            // The listener captures this bind's item, and each bind replaces it, so a reused
            // holder acts on its latest model.
            contentContainer.setOnClickListener {
                val context = itemView.context
                handleFloorAction(context, item.item)
                trackNavigation(item.item.trackInfo)
            }
        }

        // Opens the system settings page of this app; failures are ignored.
        fun openAppDetailsSettings(context: Context) {
            context.runCatching {
                val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                localIntent.data = Uri.fromParts("package", packageName, null)
                startActivity(localIntent)
            }
        }

        /**
         * Dispatches on item.type. SYSTEM_OPERATION opens the app settings page and DEBUG_SETTINGS
         * sends a local broadcast. Every other type may show the feedback dialog and then may open
         * the item's url.
         */
        fun handleFloorAction(context: Context, item: FloorItem) {
            val type = item.type
            when (type) {
                ViewHolderType.SYSTEM_OPERATION -> {
                    openAppDetailsSettings(context)
                }
                ViewHolderType.DEBUG_SETTINGS -> {
                    val intent = Intent("AliExpressSeller.OpenDebugTools")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
                else -> {
                    // For HELP_CENTER and FEEDBACK the dialog is shown first and the url check
                    // below still runs, so such an item that also has a url navigates as well.
                    if (type == ViewHolderType.HELP_CENTER || type == ViewHolderType.FEEDBACK) {
                        val feedbackDialog = FeedbackDialogFragment()
                        val extra: MutableMap<String, String> = LinkedHashMap<String, String>()
                        extra["content"] = "HelpCenter-AutoV4"
                        extra["feedbackId"] = "HelpCenter-AutoV4"
                        val serviceInstance = ServiceManager.getServiceInstance<IUserService>(
                            IUserService::class.java
                        )
                        val id = serviceInstance?.curUserInfo?.memberSeq
                        // A missing service or user makes id null, and toString then stores the
                        // text "null" under loginUserId.
                        extra["loginUserId"] = id.toString()
                        val serviceInstance1 =
                            ServiceManager.getServiceInstance<IUserService>(IUserService::class.java)
                        // The user service is looked up again for this field; if it or its current
                        // user is missing, aliId falls back to an empty string.
                        val id1 = serviceInstance1?.curUserInfo?.aliId ?: ""
                        extra["aliId"] = id1
                        val ttid: String = TtidUtil.getTTID()
                        extra["appTtid"] = ttid;
                        feedbackDialog.show(
                            AppContext.getApplication(), "FEEDBACK", "AliExpress_Seller_feedback",
                            extra
                        )
                    }
                    // Navigation happens only for a non-empty url. When the holder's context is an
                    // Activity, the transition animation is turned off by passing zero for both
                    // the enter and exit resources.
                    if (!TextUtils.isEmpty(item.url)) {
                        Nav.of(itemView.context).open(item.url)
                        itemView.context.run {
                            if (this is Activity) {
                                this.overridePendingTransition(0, 0)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Sends a page event built from trackInfo, with its pageName repeated in the data map.
         * Null track info sends nothing. trackExposure below makes the same call.
         */
        fun trackNavigation(trackInfo: PageTrackInfo?) {
            trackInfo ?: return
            val data = LinkedHashMap<String, String>()
            data["pageName"] = trackInfo.pageName
            TrackUtil.trackPage(
                trackInfo.pageName,
                trackInfo.pageId,
                trackInfo.pageType,
                data
            )
        }

        fun trackExposure(trackInfo: PageTrackInfo?) {
            trackInfo ?: return
            val data = LinkedHashMap<String, String>()
            data["pageName"] = trackInfo.pageName
            TrackUtil.trackPage(
                trackInfo.pageName,
                trackInfo.pageId,
                trackInfo.pageType,
                data
            )
        }
    }

}

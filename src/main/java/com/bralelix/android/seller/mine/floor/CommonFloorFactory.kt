/*
 * Inflates and binds one kind of settings-style list row for a floor adapter. The factory inflates
 * item_common_floor, and the view holder fills the row's icon, title, tips, red dot, divider
 * lines, corner background and height from the CommonFloorModel's bean. Each bind also sends an
 * exposure tracking hit and installs a click listener that dispatches on the row type: open the
 * system app-details screen, send a debug broadcast, start an upgrade, or optionally upload a
 * feedback log and then navigate to the row's action URL. The upgrade host is found once per
 * holder by unwrapping the item view's context.
 */
package com.bralelix.android.seller.mine.floor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
import broadcast.BroadcastHelper
import appcontext.AppContextHolder
import app.info.UserAgent
import app.language.SellerLanguageManager
import app.monitor4.TrackUtil
import launch.BaseService as RipperService
import app.tlog.TLogUploadHandler
import app.upgrade.UpgradeController
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.mine.R
import com.bralelix.android.seller.mine.bean.CommonFloorBean
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.android.seller.mine.bean.TrackParams
import com.bralelix.android.seller.mine.bean.ViewHolderType
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.user.service.IUserService
import com.bralelix.service.nav.Nav
import com.bralelix.service.utils.AndroidUtil
import java.util.LinkedHashMap

class CommonFloorFactory : ViewHolderFactory<CommonFloorFactory.CommonFloorViewHolder> {

    override fun createViewHolder(parent: ViewGroup): CommonFloorViewHolder {
        // attachToRoot is false, so the adapter, not the inflater, adds the row to the parent.
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_common_floor, parent, false
        )
        return CommonFloorViewHolder(view)
    }

    class CommonFloorViewHolder(itemView: View) :
        FloorAdapter.FloorViewHolder<CommonFloorModel>(itemView) {
        val topSpline: View =
            itemView.findViewById(R.id.top_spline)
        val middleSpline: View =
            itemView.findViewById(R.id.middle_spline)
        val bottomSpline: View =
            itemView.findViewById(R.id.bottom_spline)
        val tvTips: TextView = itemView.findViewById(R.id.tv_tips)
        val tipsSpace: View = itemView.findViewById(R.id.tips_space)
        val redPointView: View = itemView.findViewById(R.id.red_point_view)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvArrow: TextView = itemView.findViewById(R.id.tv_arrow)
        val tvTitle: TextView =
            itemView.findViewById(R.id.tv_title)
        val contentContainer: LinearLayout =
            itemView.findViewById(R.id.content_container)
        /**
         * Captured before any bind changes the colour, so a reused holder can be reset to the
         * layout's original colour state list after showing a custom colour.
         */
        private val defaultTitleColors = tvTitle.textColors
        /**
         * Resolved once, when the holder is constructed; null when no context in the wrapper chain
         * implements UpgradeController, which keeps the version-update row disabled and its click
         * inert.
         */
        val host: UpgradeController? =
            itemView.context.findUpgradeHost()

        override fun onBind(viewModel: CommonFloorModel?) {
            // Every branch below sets both the shown and the hidden state, because a reused holder
            // may still carry values from a previous row.
            if (viewModel == null) return

            val needBottomSpline: Boolean = viewModel.data.needBottomSpline
            val needTopSpline: Boolean = viewModel.data.needTopSpline
            val needMiddleSpline: Boolean = viewModel.data.needMiddleSpline

            // 设置图标
            if (viewModel.data.drawableId != -1) {
                // -1 is the sentinel for no icon.
                ivIcon.visibility = View.VISIBLE
                val drawable = AppCompatResources.getDrawable(
                    itemView.context,
                    viewModel.data.drawableId
                )
                ivIcon.setImageDrawable(drawable)
            } else ivIcon.visibility = View.GONE
            // With a tips message, the row is enabled only for a version-update row whose host
            // reports an update; without tips, it is always enabled with an arrow. Example:
            // VERSION_UPDATE with tips and isUpdateAvailable false gives visible tips, a hidden
            // arrow and a disabled container that ignores clicks.
            if (viewModel.data.tipsMessage != null) {
                if (viewModel.data.type === ViewHolderType.VERSION_UPDATE
                    && host?.isUpdateAvailable() == true
                ) {
                    contentContainer.isEnabled = true
                    tvArrow.visibility = View.VISIBLE
                    tipsSpace.visibility = View.VISIBLE
                } else {
                    contentContainer.isEnabled = false
                    tvArrow.visibility = View.GONE
                    tipsSpace.visibility = View.GONE
                }
                tvTips.visibility = View.VISIBLE
                tvTips.text = viewModel.data.tipsMessage
            } else {
                contentContainer.isEnabled = true
                tvArrow.visibility = View.VISIBLE
                tipsSpace.visibility = View.GONE
                tvTips.visibility = View.GONE
            }
            if (viewModel.data.hasRedPoint) redPointView.visibility =
                View.VISIBLE
            else redPointView.visibility = View.GONE
            tvTitle.text = viewModel.data.content
            // -1 means use the layout's default colours, restored from defaultTitleColors.
            if (viewModel.data.contentTextColor != -1) {
                tvTitle.setTextColor(viewModel.data.contentTextColor)
            } else {
                tvTitle.setTextColor(defaultTitleColors)
            }
            if (needTopSpline) topSpline.visibility =
                View.VISIBLE else topSpline.visibility = View.GONE
            if (needMiddleSpline) middleSpline.visibility =
                View.VISIBLE else middleSpline.visibility = View.GONE
            if (needBottomSpline) bottomSpline.visibility =
                View.VISIBLE else bottomSpline.visibility = View.GONE
            val drawableId: Int
            // Any other cornerStyle value falls back to the background without rounded corners.
            drawableId = when (viewModel.data.cornerStyle) {
                CornerStyle.TOP -> R.drawable.bg_corner_top
                CornerStyle.WHOLE -> R.drawable.bg_corner_whole
                CornerStyle.BOTTOM -> R.drawable.bg_corner_bottom
                else -> R.drawable.bg_corner_none
            }
            contentContainer.background = AppCompatResources.getDrawable(
                itemView.context,
                drawableId
            )
            // The height is given in dp and converted to pixels; if the container has no layout
            // params, the ?. skips the height.
            val layoutParams = contentContainer.layoutParams
            layoutParams?.height = AndroidUtil.dpToPx(
                itemView.context, viewModel.data.height
            )

            // 曝光埋点
            reportExposureTrack(viewModel.data.trackParams)

            // 点击事件
            contentContainer.setOnClickListener {
                // The listener is replaced on every bind so it captures the current viewModel; the
                // action runs before the click hit is sent.
                handleAction(itemView.context, viewModel.data)
                reportClickTrack(viewModel.data.trackParams)
            }
        }

        /**
         * Sends a hit with exposureArg1 as the event argument and a one-entry map holding
         * pageName; nothing is sent when the bean has no track params. Because onBind calls it,
         * every bind sends one hit.
         */
        fun reportExposureTrack(trackParams: TrackParams?) {
            if (trackParams == null) return

            val params = LinkedHashMap<String, String?>()
            params["pageName"] = trackParams.pageName
            TrackUtil.sendOriginalCustomHit(
                trackParams.pageName,
                trackParams.exposureArg1,
                trackParams.spmCnt,
                params
            )
        }

        /**
         * Same as reportExposureTrack except that clickArg1 is used as the event argument.
         */
        fun reportClickTrack(trackParams: TrackParams?) {
            if (trackParams == null) return

            val params = LinkedHashMap<String, String?>()
            params["pageName"] = trackParams.pageName
            TrackUtil.sendOriginalCustomHit(
                trackParams.pageName,
                trackParams.clickArg1,
                trackParams.spmCnt,
                params
            )
        }


        /**
         * 打开应用详情页
         */
        fun openAppSettings(context: Context) {
            // Any exception from building or starting the intent is swallowed, so the click then
            // does nothing.
            runCatching {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package: URI with this app's own package name targets this app's details
                // screen.
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                context.startActivity(intent)
            }
        }

        /**
         * 处理 item 点击事件
         */
        fun handleAction(context: Context, item: CommonFloorBean) {
            // The host used for upgrades comes from the holder, and the context for settings and
            // broadcasts comes from the caller.
            when (item.type) {
                ViewHolderType.SYSTEM_OPERATION -> {
                    // 打开应用详情
                    openAppSettings(context)
                }

                ViewHolderType.DEBUG_SETTINGS -> {
                    // 调试设置
                    BroadcastHelper.getInstance(context)
                        .sendBroadcast(Intent("AliExpressSeller.OpenDebugTools"))
                }

                ViewHolderType.VERSION_UPDATE -> {
                    // Returns from handleAction without doing anything when the host is null or
                    // reports no update, which matches the disabled state set in onBind.
                    if (host?.isUpdateAvailable() != true) return
                    // Passes the current app language, turns off the fatigue check and turns on
                    // loading and error toasts; the numeric behavior and show-type values are
                    // passed through unchanged.
                    host?.startUpgrade(
                        UpgradeConfig.Builder()
                            .setBehavior(1)
                            .setLanguageCode(
                                SellerLanguageManager.getInstance()
                                    .appLanguage
                            )
                            .setCheckFatigue(false)
                            .setShowErrorToast(true)
                            .setShowLoading(true)
                            .setShowProgressType(0)
                            .setShowInstallType(0)
                            .build()
                    )
                }

                else -> {
                    // Help-centre and feedback rows first upload a log tagged with a fixed content
                    // and feedbackId, the current user's ids and the user agent. Any exception is
                    // printed and does not stop the navigation below.
                    if (item.type === ViewHolderType.HELP_CENTER || item.type === ViewHolderType.FEEDBACK) {
                        try {
                            val uploadHandler = TLogUploadHandler()
                            val feedbackInfo = LinkedHashMap<String, String?>()
                            feedbackInfo["content"] = "HelpCenter-AutoV4"
                            feedbackInfo["feedbackId"] = "HelpCenter-AutoV4"

                            // 提交人信息
                            feedbackInfo["loginUserId"] = RipperService.getServiceInstance(
                                IUserService::class.java
                            )?.getCurUserInfo()?.memberSeq.toString()
                            // The user service is looked up again here; a missing service or user
                            // leaves aliId as an empty string.
                            feedbackInfo["aliId"] = RipperService.getServiceInstance(
                                IUserService::class.java
                            )?.getCurUserInfo()?.aliId ?: ""
                            feedbackInfo["appTtid"] = UserAgent.getUserAgent()

                            // This shadows the handleAction parameter, so the upload uses the
                            // context held by AppContextHolder.
                            val context = AppContextHolder.getContext()
                            uploadHandler.upload(
                                context, "FEEDBACK",
                                "AliExpress_Seller_feedback", feedbackInfo
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached for every type not handled above, including help-centre and feedback
                    // after the upload; a null or empty URL means no navigation.
                    val actionUrl = item.actionUrl
                    if (!TextUtils.isEmpty(actionUrl)) {
                        Nav.from(itemView.context).toUri(actionUrl)
                        // The transition override runs only when the row's context is itself an
                        // Activity, and 0, 0 removes the animation for the screen just opened.
                        val activity =
                            (if (itemView.context is Activity) itemView.context else null) as Activity?
                        activity?.overridePendingTransition(0, 0)
                    }
                }
            }
        }
    }

}

/**
 * Walks the ContextWrapper chain, such as a theme wrapper around an Activity, until a context
 * implements UpgradeController. It returns null at the first context that is not a wrapper, and
 * tailrec turns the recursion into a loop.
 */
private tailrec fun Context.findUpgradeHost(): UpgradeController? {
    if (this is UpgradeController) return this
    val wrapped = (this as? ContextWrapper)?.baseContext ?: return null
    return wrapped.findUpgradeHost()
}

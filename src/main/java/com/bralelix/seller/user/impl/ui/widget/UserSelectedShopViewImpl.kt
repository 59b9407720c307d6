/*
 * Shows the currently selected shop as a logo, a name and a row of IMG or TEXT labels, and opens
 * ShopSelectionPopup with a SwitchShopListener when the row or the name is tapped. Its content
 * comes from IUserService.getSelectedShopInfo through refreshShopInfo, which runs once at
 * construction and again whenever shopChangeCallback is told of a shop switch. That callback is
 * registered with UserCallbackManager on attach and removed on detach, so updates reach the view
 * only while it is in a window. When the useAiUI config flag is on, setShowing can also show a
 * notice view from the message service.
 */
package com.bralelix.seller.user.impl.ui.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import app.image.track.ImageLoader
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.aliexpress.uikit.utils.SizeDeterminerCancelable
import com.alibaba.aliexpress.uikit.utils.findLifecycleOwner
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.android.seller.message.service.SellerMsgService
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.widget.UserSelectedShopView
import com.bralelix.service.config.IAppConfig
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback
import broadcast.BroadcastHelper
import app.resources.DialogIds
import env.BaseProvider
import env.EnvProvider
import env.RuntimeManager
import launch.BaseService as ServiceLocator
import app.res2.R
import viewbinding.ItemBannerBinding
import app.monitor4.TrackUtil

/**
 * 展示选中的店铺
 * 点击后显示 ShopSelectionPopup
 */
class UserSelectedShopViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr:Int = 0, @StyleRes defStyleRes: Int = 0) : UserSelectedShopView(context, attrs, defStyleAttr, defStyleRes) {
    private val userService: IUserService = ServiceLocator.getServiceInstance(IUserService::class.java)

    private val binding: ItemBannerBinding = ItemBannerBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Read once at construction: true only when a BaseProvider exists and its useAiUI config value
     * equals Boolean TRUE; a missing provider, a missing value or any other value gives false.
     */
    private val showNotice: Boolean = run {
        val config: IAppConfig? = RuntimeManager.getProvider(
            BaseProvider::class.java
        )?.getAppConfig()
        config != null && java.lang.Boolean.TRUE == config.getValue("useAiUI")
    }

    private var noticeView: View? = null
    private var selectedShop: ShopItem? = null

    /**
     * Invoked through UserCallbackManager on a shop switch; the finally block completes the
     * caller's CompletionCallback even if refreshShopInfo throws.
     */
    private val shopChangeCallback : AccountActions = object : AccountActions {
        override fun switchShop(shop: ShopItem, callback: CompletionCallback?) {
            try {
                refreshShopInfo()
            } finally {
                callback?.onCompleted()
            }
        }
    }

    private val switchShopListener = SwitchShopListener()

    init {
        binding.contentRow.setOnClickListener { v: View? -> showShopSwitch() }
        if (showNotice) {
            binding.labelText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.aeis_ai_seller_user_vector_drawable_uf9, 0
            )
        } else {
            binding.labelText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.aeis_ic_outline_arrow_drop_down_24, 0
            )
        }
        binding.labelText.setOnClickListener { v: View? -> showShopSwitch() }
        // A long press on the name sends the debug-tools broadcast only when EnvProvider reports
        // enabled, and it always returns true, so the long press is consumed either way.
        binding.labelText.setOnLongClickListener { v: View? ->
            if (RuntimeManager.getProvider(
                    EnvProvider::class.java
                ).isEnabled()
            ) {
                val broadcastMgr =
                    BroadcastHelper.getInstance(context).manager
                broadcastMgr.sendBroadcast(Intent("AliExpressSeller.OpenDebugTools"))
            }
            true
        }

        refreshShopInfo()
    }

    /**
     * Logs the tap with the shop shown now, using empty strings when no shop is selected, then
     * opens the popup anchored to this view; the listener performs the switch once a shop is
     * picked.
     */
    private fun showShopSwitch() {
        val shopItem = ServiceLocator.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
        val properties: MutableMap<String, String> = LinkedHashMap()
        properties["curChannelSellerId"] = shopItem?.channelSellerId ?: ""
        properties["curShopId"] = shopItem?.shopId ?: ""
        TrackUtil.trackButtonClick(
            "Page_AESeller_switchShop",
            "switch_shop_arrow_click",
            properties
        )
        ShopSelectionPopup.show(context, this@UserSelectedShopViewImpl, switchShopListener)
    }

    private fun refreshShopInfo() {
        selectedShop = userService.getSelectedShopInfo()

        val imageView: ImageView = binding.imageView
        // Cancels any pending size measurement and image load left from an earlier refresh, so a
        // previous shop's logo cannot land after the new one is set.
        val tag = imageView.getTag(DialogIds.sizeDeterminerTag)
        (tag as? SizeDeterminerCancelable)?.let {
            it.cancel()
            imageView.setTag(DialogIds.sizeDeterminerTag, null)
        }
        ImageLoader.getInstance(imageView.context).cancelDisplay(imageView)
        // The name and the label row are cleared first, so with no selected shop the view ends up
        // empty instead of still showing the old shop.
        binding.labelText.setText(null as CharSequence?)
        binding.contentRow.removeAllViews()
        if (selectedShop != null) {
            imageView.loadPhoto(url = selectedShop!!.shopLogoUrl)
            binding.labelText.text = selectedShop!!.shopName
            val shopLabels = selectedShop!!.shopLabelList
            if (shopLabels != null && shopLabels.isNotEmpty()) {
                // isFirst keeps a start margin off the first label; later IMG labels get 6dp
                // before them and later TEXT labels get 2dp.
                var isFirst = true
                for (shopLabel in shopLabels) {
                    // Labels with a null or empty value are skipped and add no view; types other
                    // than IMG and TEXT add no view either.
                    if (TextUtils.isEmpty(shopLabel.value)) {
                        continue
                    }
                    if ("IMG" == shopLabel.type) {
                        val image = RemoteImageView(context)
                        image.scaleType = ImageView.ScaleType.FIT_XY
                        image.adjustViewBounds = true
                        image.loadImage(shopLabel.value)
                        // The dp value is converted to pixels and rounded by adding 0.5 before
                        // truncation: at density 2.0, 16dp gives 32.5 and so 32 px, and at density
                        // 1.5 it gives 24.5 and so 24 px.
                        val size = (TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
                        ) + 0.5f).toInt()
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size)
                        if (!isFirst) {
                            params.marginStart = (TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics
                            ) + 0.5f).toInt()
                        }
                        binding.contentRow.addView(image, params)
                    } else if ("TEXT" == shopLabel.type) {
                        val text = TextView(context)
                        TextViewCompat.setTextAppearance(text, R.style.AEIS_SE_TextAppearance_AppTheme_Body_4)
                        text.text = shopLabel.value
                        text.minHeight = (TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
                        ) + 0.5f).toInt()
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        if (!isFirst) {
                            params.marginStart = (TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics
                            ) + 0.5f).toInt()
                        }
                        binding.contentRow.addView(text, params)
                    }
                    isFirst = false
                }
            }
        }
        // The row is hidden whenever no label view was added, including when no shop is selected
        // or every label is skipped.
        binding.contentRow.visibility = if (binding.contentRow.childCount == 0) GONE else VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        this.clipChildren = false
        val parent = parent as ViewGroup
        parent.clipChildren = false
        parent.clipToPadding = false

        val lifecycleOwner = findLifecycleOwner()
        // Removing first means a repeated attach leaves a single registration; when a lifecycle
        // owner is found the callback is registered against it, otherwise it is added without one.
        UserCallbackManager.instance.removeCallback(shopChangeCallback)
        if (lifecycleOwner != null) {
            UserCallbackManager.instance.registerCallback(
                lifecycleOwner,
                shopChangeCallback
            )
        } else {
            UserCallbackManager.instance.addCallback(shopChangeCallback)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching unregisters the callback, so a detached view is not refreshed on shop
        // switches.
        UserCallbackManager.instance.removeCallback(shopChangeCallback)
    }

    override fun setShowing(isShow: Boolean) {
        if (!showNotice) {
            return
        }
        // The notice view is created once and then kept; if the message service or its view is
        // missing, the frame keeps its current visibility and a later show tries again. Hiding
        // only sets the frame to GONE and keeps the view.
        if (isShow) {
            if (noticeView == null) {
                val noticeService = ServiceLocator.getServiceInstance(
                    SellerMsgService::class.java
                )?.getUnreadService()
                if (noticeService != null) {
                    val noticeRet = noticeService.createNoticeView(context)
                    if (noticeRet != null) {
                        binding.containerFrame.visibility = VISIBLE
                        binding.containerFrame.addView(noticeRet)
                        noticeView = noticeRet
                    }
                }
            } else {
                binding.containerFrame.visibility = VISIBLE
            }
        } else {
            binding.containerFrame.visibility = GONE
        }
    }
}

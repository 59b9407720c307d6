/*
 * A rounded, shadowed card that shows the AI assistant state for cross-border shops. While
 * attached it observes AiHeadManager's instance, and on each AiCustomer showCustomer swaps in the
 * opened or the not-opened child layout. Each child is created lazily and reused after that. Shop
 * changes toggle the panel's visibility, and its click listener is handed to whichever children
 * exist and to any created later.
 */
package com.bralelix.android.seller.message.messagebiz.views.aihead

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import com.alibaba.aliexpress.uikit.utils.findLifecycleOwner
import com.bralelix.android.seller.message.messagebiz.views.ShopChangeLinearLayout
import com.bralelix.seller.user.service.pojo.ShopItem
import com.google.android.material.shape.MaterialShapeDrawable
import androidx.core.graphics.ColorUtils
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer
import app.res.DrawableResources
import app.shadow.ShadowColorRenderer
import chat.settings.ImTrackerKt.trackAiInfoExposure

/**
 * AI 助手标头，仅 CB 卖家可用
 */
class AiHeadPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr, defStyleRes
), ShopChangeLinearLayout.ShopChangeListener {

    private var openedLayout: AiHeadOpenedLayout? = null
    private var notOpenLayout: AiHeadNotOpenLayout? = null
    private var clickListener: AiHeadPanelClickListener? = null

    init {
        // Elevation is set first because the shadow drawable below copies it.
        elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
        )
        // The background has two layers. The bottom shape draws only the 12dp-corner shadow, since
        // its fill is transparent, and the ai_head_panel_bg drawable is drawn on top of it.
        background = MaterialShapeDrawable().apply {
            ShadowColorRenderer.installShadowRenderer(this)
            setCornerSize(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
                )
            )
            fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            // Compat mode ALWAYS makes the drawable paint its own shadow; alpha 127 of 255 is
            // about half-opaque black.
            setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
            elevation = this@AiHeadPanel.elevation
            setShadowColor(ColorUtils.setAlphaComponent(Color.BLACK, 127))
        }.let {
            LayerDrawable(
                arrayOf<Drawable?>(
                    it,
                    AppCompatResources.getDrawable(context, DrawableResources.ai_head_panel_bg)
                )
            )
        }
    }

    override fun onShopChanged(shop: ShopItem?) {
        // A null shop and a shop that is not cross-border both hide the panel with GONE, which
        // also frees its layout space.
        visibility = if (shop?.isCrossBorder == true) View.VISIBLE else View.GONE
    }

    /**
     * Kept as one instance so the same observer can be removed before re-registering and again on
     * detach.
     */
    private val customerLiveData = Observer<AiCustomer> {
        showCustomer(it)
    }

    /**
     * Children are swapped only when the wanted one is not already attached, and removeAllViews
     * drops the other state's layout. Exposure is tracked only on a swap while the panel is
     * visible, so repeated updates in the same state are not logged again. The child's data is
     * still refreshed on every call.
     */
    private fun showCustomer(aiCustomer: AiCustomer) {
        if (aiCustomer.opened) {
            val openedLayout = openedLayout ?: AiHeadOpenedLayout(context).also {
                openedLayout = it
                it.layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The panel listener implements both child listener interfaces, so this call
                // resolves to the child's own overload, not View.setOnClickListener.
                it.setOnClickListener(clickListener)
            }
            if (openedLayout.parent == null) {
                removeAllViews()
                // AI 助手当前状态信息曝光
                if (visibility == View.VISIBLE) {
                    trackAiInfoExposure(true)
                }
                addView(openedLayout)
            }
            openedLayout.updateTimeRange(aiCustomer)
        } else {
            val notOpenLayout = notOpenLayout ?: AiHeadNotOpenLayout(context).also {
                notOpenLayout = it
                it.layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.setOnClickListener(clickListener)
            }
            if (notOpenLayout.parent == null) {
                removeAllViews()
                // AI 助手当前状态信息曝光
                if (visibility == View.VISIBLE) {
                    trackAiInfoExposure(false)
                }
                addView(notOpenLayout)
            }
            notOpenLayout.setAiCustomer(aiCustomer)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as ViewGroup).clipChildren = false
        findLifecycleOwner().run owner@{
            AiHeadManager.getInstance().run {
                // Removing the observer first keeps a re-attach from registering it twice.
                removeObserver(customerLiveData)
                // With a lifecycle owner, updates follow that owner's lifecycle. Without one, the
                // observer stays active until onDetachedFromWindow removes it.
                if (this@owner != null) {
                    observe(this@owner, customerLiveData)
                } else {
                    observeForever(customerLiveData)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AiHeadManager.getInstance().removeObserver(customerLiveData)
    }

    /**
     * Children that are not built yet pick up clickListener when showCustomer creates them.
     */
    fun setOnClickListener(listener: AiHeadPanelClickListener?) {
        clickListener = listener
        openedLayout?.setOnClickListener(listener)
        notOpenLayout?.setOnClickListener(listener)
    }

    /**
     * Lets one object handle both the more click and the open click.
     */
    interface AiHeadPanelClickListener : AiHeadOpenedLayout.OpenedClickListener,
        AiHeadNotOpenLayout.NotOpenClickListener
}

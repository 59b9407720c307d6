/*
 * Shows a dropdown under an anchor view listing the user's shops from IUserService, with the
 * selected shop passed to ShopItemAdapter. When a BaseActivity wraps the context and gives a page
 * background, that background is shifted down to the anchor's bottom edge on screen. A row tap
 * dismisses the popup and calls the caller's listener 180 ms later; a tap on the root container
 * only dismisses it.
 */
package com.bralelix.seller.user.impl.ui.widget

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.popupwindow.MaskPopupWindow
import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.pojo.ShopItem
import app.drawable.ViewOffsetDrawable
import app.res2.IdRes2
import app.res2.LayoutIds
import app.res2.LayoutRes2
import app.res2.StringRes2
import launch.BaseService as ServiceLocator
import app.shop.picker.ShopItemAdapter
import app.shop.picker.ShopSelectListener

class ShopSelectionPopup {
    companion object ShopPopupLauncher {

        fun show(
            context: Context,
            anchorView: View,
            onPopUpOperationListener: ShopSelectListener
        ) {
            // No parent is given because the view becomes the popup's content rather than joining
            // a view hierarchy.
            val contentView = LayoutInflater.from(context).inflate(
                LayoutIds.shop_selection_popup, null, false
            )
            val rvContent: RecyclerView = contentView.findViewById(IdRes2.rv_content)
            val flSelectionRoot: ViewGroup = contentView.findViewById(IdRes2.fl_selection_root)

            rvContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            val pop = MaskPopupWindow(context, null, 0, StringRes2.fourthResId)
            // Walk the wrapped contexts up to the hosting BaseActivity, if any
            val drawableRef: Drawable? = (generateSequence(context) {
                if (it is ContextWrapper) it.baseContext else null
            }.filterIsInstance<BaseActivity>().firstOrNull())?.getPageBackground()
            // With no BaseActivity in the context chain, or a null background, this step is
            // skipped and the popup keeps its own background.
            if (drawableRef != null) {
                val location = intArrayOf(0, 0)
                anchorView.getLocationOnScreen(location)
                // Example: an anchor whose top is at screen y 300 and whose height is 48 gives a
                // vertical offset of 348, its bottom edge, and a horizontal offset of 0.
                val offsetDrawable = ViewOffsetDrawable(
                    drawableRef, 0, location[1] + anchorView.height
                )
                pop.setBackgroundDrawable(offsetDrawable)
            }
            pop.contentView = contentView
            val selectListener = object : ShopSelectListener {
                override fun onSelect(shopItem: ShopItem?) {
                    pop.dismiss()

                    anchorView.postDelayed({
                        onPopUpOperationListener.onSelect(shopItem)
                    }, 180)
                }
            }
            // The adapter receives the wrapping listener, not the caller's, so every selection
            // dismisses the popup before the caller hears of it; the selected shop may be null.
            val adapter = ShopItemAdapter(
                selectListener,
                ServiceLocator.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
            )
            rvContent.adapter = adapter
            // A null or empty shop list leaves the adapter unfilled; otherwise the list is copied
            // into a new ArrayList.
            ServiceLocator.getServiceInstance(IUserService::class.java).getShopList()?.let {
                if (it.isNotEmpty()) {
                    adapter.setList(ArrayList(it))
                }
            }
            pop.isTouchable = true
            pop.isOutsideTouchable = true
            pop.isFocusable = true
            pop.setBackgroundColor(context.resources.getColor(LayoutRes2.resourceId))
            pop.showAsDropDown(anchorView)

            flSelectionRoot.setOnClickListener {
                dismissPopup(pop, it)
            }
        }

        private fun dismissPopup(window: MaskPopupWindow, view: View) {
            window.dismiss()
        }
    }
}

/*
 * Base floor view holder that turns attach, resume and visibility callbacks into onShow and onHide
 * hooks for subclasses, and keeps the last bound item typed as T. Nothing tracks whether the view
 * is already showing, so onShow can run more than once in a row, once from each of those paths.
 */
package com.bralelix.seller.pelrito.floorcontainer.viewholder

import android.graphics.Rect
import android.view.View
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import lib.app.view.holder.visibility.ViewVisibility
import lib.app.view.holder.visibility.VisibilityConfig
import lib.floor.container.core.item.FloorItem
import lib.floor.container.core.support.model.FloorViewModel

abstract class AENativeViewHolder<T: FloorViewModel>(itemView: View): ViewHolderFactory.Holder<T>(itemView, true) {

    /**
     * Set only in bind; it stays null until then, or when the bound item fails the cast.
     */
    var item: T? = null
        private set

    open fun onShow() {
    }

    open fun onHide() {
    }

    override fun onAttach() {
        super.onAttach()

        // Checked after layout so the visible area of the view is known
        itemView.post {
            if (ViewVisibility.isVisible(itemView, VisibilityConfig.DEFAULT.threshold())) {
                onShow()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (itemView.isShown) {
            onShow()
        }
    }

    override fun onVisibilityChanged(visible: Boolean, rect: Rect?) {
        super.onVisibilityChanged(visible, rect)

        if (visible) {
            // A visible change with an empty rect means no area is on screen, so it counts as
            // hidden; a null rect counts as shown.
            if (rect?.isEmpty == true) {
                onHide()
            } else {
                onShow()
            }
        } else {
            onHide()
        }
    }

    override fun bind(item: FloorItem?, position: Int, payloads: List<Any>?) {
        super.bind(item, position, payloads)

        // Stored after super.bind so subclasses can read it from their hooks; the as? cast yields
        // null instead of throwing when the cast fails.
        this.item = item as? T
    }
}

/*
 * Shows mTipCount tip rows first, then the shipping modes. selectPosition counts only modes, so it
 * is shifted by mTipCount to get an adapter position. When a mode is selected, the previous
 * selection is cleared. A single mode tip row, at mModeTipIndex, is then inserted, updated or
 * removed to match the new mode's alarm text. selectedIndex and mTipCount are shifted whenever
 * that row is added or removed.
 */
package com.bralelix.seller.android.order.v2.adapter

import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.delegate.ShippingModeDelegate
import com.bralelix.seller.android.order.v2.adapter.delegate.TipDelegate
import com.bralelix.seller.android.order.v2.adapter.model.TipItem
import com.bralelix.seller.android.order.v2.data.model.ShippingMode
import delegateadapter.BaseDelegateAdapter
import k1.e_2
import selection.SelectionHolder

class ShippingModeAdapter(
    itemArray: List<TypeData>,
    private var mTipCount: Int,
    private var mModeTipIndex: Int,
    selectPosition: Int
) : BaseDelegateAdapter(itemArray) {

    /**
     * Adapter position of the selected mode, or -1 when nothing is selected.
     */
    private var selectedIndex = 0

    private val mModeListener = object : ShippingModeDelegate.ModeListener {
        override fun onModeSelected(item: ShippingMode, position: Int) {
            // Unselects the old mode in its data and refreshes it with a SelectionHolder payload,
            // so only its selection state is rebound.
            if (selectedIndex != -1) {
                val holidayTipItem = getItem(selectedIndex) as? ShippingMode
                holidayTipItem?.select = false
                notifyItemChanged(selectedIndex, SelectionHolder(false))
            }
            selectedIndex = position
            // keep the mode tip row in sync with the alarm text of the selected mode
            val alarmText = item.alarmText
            val emptyTip = alarmText.isNullOrEmpty()
            // Removing the tip row moves every row below it up by one. With 2 tips, the mode tip
            // at 1 and the selected mode at 4, the result is 1 tip and selectedIndex 3.
            if (emptyTip && mModeTipIndex != -1) {
                items.removeAt(mModeTipIndex)
                notifyItemRemoved(mModeTipIndex)
                selectedIndex -= 1
                mModeTipIndex = -1
                mTipCount -= 1
            } else if (!emptyTip && mModeTipIndex != -1) {
                val tipItem = getItem(mModeTipIndex) as? TipItem
                tipItem?.tip = e_2.a(alarmText ?: "", 0)
                notifyItemChanged(mModeTipIndex)
            } else if (!emptyTip) {
                // The new tip goes just after the existing tips and before the modes. With
                // mTipCount 1, it lands at 1 and a mode at 3 moves to 4.
                items.add(mTipCount, TipItem(e_2.a(alarmText ?: "", 0)))
                notifyItemInserted(mTipCount)
                selectedIndex += 1
                mModeTipIndex = mTipCount
                mTipCount += 1
            }
        }
    }

    val selectedShippingMode: ShippingMode?
        get() {
            // Fast path: the mode at selectedIndex is still marked as selected.
            val selectMode = getItem(selectedIndex) as? ShippingMode ?: return null
            if (selectMode.select) {
                return selectMode
            }
            // Otherwise returns the first mode whose select flag is set.
            items.forEach {
                if (it is ShippingMode && it.select) {
                    return it
                }
            }
            return null
        }

    init {
        // With 2 tips, selectPosition 0 becomes adapter position 2.
        this.selectedIndex = if (selectPosition != -1)
            selectPosition + mTipCount
        else
            -1
        addDelegate(5, TipDelegate())
        addDelegate(6, ShippingModeDelegate(mModeListener))
    }
}

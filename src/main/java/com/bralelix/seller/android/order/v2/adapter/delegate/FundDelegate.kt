/*
 * Supplies fund sub-item rows: createProcessor ignores the view type and always builds a
 * FundViewHolder attached to the given parent.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import android.view.ViewGroup
import com.bralelix.seller.android.order.v2.adapter.viewholder.OrderViewHolder
import com.bralelix.seller.android.order.v2.data.model.Fund
import app.listadapter.BaseViewHolder
import processor.BaseProcessorFactory
import app.res.values.LayoutIds

class FundDelegate : BaseProcessorFactory() {
    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<Fund.SubItem> {
        return FundViewHolder(parent)
    }

    /**
     * The class body is empty, so it only fixes the layout for the base order holder.
     */
    class FundViewHolder(parent: ViewGroup) : OrderViewHolder<Fund.SubItem>(parent, LayoutIds.fund_sub_item)
}

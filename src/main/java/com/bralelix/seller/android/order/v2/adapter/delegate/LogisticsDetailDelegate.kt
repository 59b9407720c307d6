/*
 * Builds the view holder for the head row of a shipment's track, which shows the logistics service
 * name and the tracking number in two text views. The factory returns this holder whatever the
 * view type is.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.LogisticsDetail
import processor.BaseProcessorFactory

/** The head row of a shipment's track: its logistics service and tracking number. */
class LogisticsDetailDelegate : BaseProcessorFactory() {
    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> {
        return LogisticsDetailViewHolder(parent)
    }

    class LogisticsDetailViewHolder(parent: ViewGroup) :
        BaseViewHolder<LogisticsDetail>(parent, R.layout.order_v2_logistics_detail_item) {
        /**
         * Both text views are looked up once, when the holder is made, not on every bind.
         */
        private val serviceName: TextView = itemView.findViewById(R.id.logistics_service_name)
        private val trackingNumber: TextView = itemView.findViewById(R.id.logistics_number)

        override fun bind(adapter: RecyclerView.Adapter<*>, data: LogisticsDetail?, position: Int) {
            // With null data both texts are set to null, so a reused row keeps no values from an
            // earlier shipment.
            serviceName.text = data?.logisticsServiceName
            trackingNumber.text = data?.logisticsNumber
        }
    }
}

/*
 * Holds a logistics service's name, number, icon and tracking rows as typed list data;
 * LogisticsDetail reports type code 3 and each nested Tracking row reports 4.
 */
package com.bralelix.seller.android.order.v2.data.model

import com.alibaba.aliexpress.uikit.model.TypeData

class LogisticsDetail : TypeData {
    var logisticsServiceName: String? = null
    var logisticsNumber: String? = null
    var logisticsServiceIcon: String? = null
    var logisticsTrackingInfo: List<Tracking>? = null

    /**
     * Counts tracking rows, and returns 0 when the list is null.
     */
    fun size(): Int {
        return logisticsTrackingInfo?.size ?: 0
    }

    override fun getDataType(): Int {
        return 3
    }

    class Tracking : TypeData {
        var label: String? = null
        var value: String? = null

        override fun getDataType(): Int {
            return 4
        }
    }
}

/*
 * P4P floor with tips, metrics blocks, a summary and an activity banner; detailItems flattens the
 * metrics into one list.
 */
package com.bralelix.android.seller.home.data.bean.floor

import com.alibaba.aliexpress.uikit.model.TypeData

class P4PModel : FloorModel() {
    @JvmField
    var tips: P4PTip? = null

    @JvmField
    var metricses: List<P4PMetrics>? = null

    @JvmField
    var summary: Summary? = null

    @JvmField
    var activityTips: P4PBanner? = null

    @Transient
    private var mDetailItems: List<TypeData>? = null

    val detailItems: List<TypeData>
        get() {
            if (mDetailItems != null)
                return mDetailItems!!

            val myItems = ArrayList<TypeData>()
            // The cache is set before filling, so later reads return it even if metricses changes;
            // empty metricses caches an empty list.
            mDetailItems = myItems

            if (metricses.isNullOrEmpty())
                return myItems

            // Two blocks of 3 and 2 cells give 7 entries; null gridItems adds only the title.
            for (metric in metricses!!) {
                val title = P4PDetailTitleItem()
                title.title = metric.title
                title.time = metric.updateDate
                myItems.add(title)

                if (metric.gridItems == null) continue
                myItems.addAll(metric.gridItems!!)
            }

            return myItems
        }
}

/*
 * Response whose data is one page of sales, with the page size, current page, page count and
 * total.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.Sale

class SaleResp : DataResponse<SaleResp.Data>() {

    class Data {

        @JvmField var list: List<Sale>? = null
        var pageSize: Int = 0
        var current: Int = 0
        var totalPage: Int = 0
        var total: Long = 0

        fun count(): Int {
            // Returns 0 when list is null.
            return if (list == null) 0 else list!!.size
        }

    }

}

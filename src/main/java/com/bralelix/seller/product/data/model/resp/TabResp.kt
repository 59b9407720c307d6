/*
 * Response whose model holds a list of TabItem entries in busModelInfo, along with a sellerType
 * string.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.TabItem

class TabResp : Response<TabResp.Model>() {

    class Model {

        @JvmField var busModelInfo: List<TabItem>? = null
        @JvmField var sellerType: String? = null

        fun count(): Int {
            // Returns 0 when busModelInfo is null.
            return if (busModelInfo != null) busModelInfo!!.size else 0
        }

    }

}

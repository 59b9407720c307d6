/*
 * Paged list of ProductChoose items in the older ResultResponse format, with the page number, page
 * count, page size and total count beside the list.
 */
package com.bralelix.seller.product.data.model.resp

import com.alibaba.fastjson.annotation.JSONField
import com.bralelix.seller.product.data.model.ProductChoose

@Deprecated("use for old product choose")
class ProductChooseResp : ResultResponse<List<ProductChoose>>() {

    @JvmField var pageNo: Int = 0
    @JvmField var totalPage: Int = 0
    @JvmField var pageSize: Int = 0
    @JvmField var totalCount: Long = 0

    @JSONField(serialize = false, deserialize = false)
    fun count(): Int {
        // Returns 0 when result is null.
        return if (result != null) result!!.size else 0
    }

}

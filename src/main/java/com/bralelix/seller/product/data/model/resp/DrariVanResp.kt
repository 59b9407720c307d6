/*
 * Response whose data carries two optional lists of DrariVan filters, precondition and itemType,
 * plus helpers that report which of the two are present. The helpers are marked with JSONField so
 * that fastjson skips them when it reads or writes JSON.
 */
package com.bralelix.seller.product.data.model.resp

import com.alibaba.fastjson.annotation.JSONField
import com.bralelix.seller.product.data.model.DrariVan

class DrariVanResp : DataResponse<DrariVanResp.Data>() {

    class Data {

        @JvmField var itemType: List<DrariVan>? = null
        @JvmField var precondition: List<DrariVan>? = null

        @JSONField(serialize = false, deserialize = false)
        fun getSingleTypeFilter() = precondition ?: itemType

        @JSONField(serialize = false, deserialize = false)
        fun isEmptyFilter() = precondition == null && itemType == null

        /**
         * filters include at most one of 'precondition' and 'itemType'
         */
        @JSONField(serialize = false, deserialize = false)
        fun isSingleTypeFilter() = precondition == null || itemType == null
    }

}

/*
 * A paged voucher response whose result is the voucher list, alongside the page number, page size,
 * total count and total pages.
 */
package com.bralelix.seller.voucher.data.model.resp

import com.alibaba.fastjson.annotation.JSONField
import com.bralelix.seller.voucher.data.model.VoucherChoose
import kotlin.jvm.JvmField

@Deprecated("use for old voucher choose")
class VoucherChooseResp : ResultResponse<List<VoucherChoose>>() {
    @JvmField
    var pageNo = 0
    @JvmField
    var pageSize = 0
    @JvmField
    var totalCount: Long = 0
    @JvmField
    var totalPage = 0

    @JSONField(serialize = false, deserialize = false)
    fun count(): Int {
        return result?.size ?: 0
    }
}

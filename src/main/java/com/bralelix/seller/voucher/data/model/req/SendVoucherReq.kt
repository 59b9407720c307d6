/*
 * Builds the parameters for sending vouchers to one receiver, collecting voucher ids before
 * getParams serializes them.
 */
package com.bralelix.seller.voucher.data.model.req

import com.alibaba.fastjson.JSON
import androidx.collection.ArrayMap as ParamMap

@Deprecated("use for old voucher choose")
class SendVoucherReq(
    @JvmField
    val receiveUserId : String?
) : Request {
    private var voucherIdList:ArrayList<String>? = null
    /**
     * The list is created on first use, so a request with no add calls leaves out voucherIdList
     * instead of sending an empty array.
     */
    private fun ensureVoucherIdList():ArrayList<String>{
        return voucherIdList ?: kotlin.run {
            voucherIdList = ArrayList()
            voucherIdList!!
        }
    }

    fun add(voucherId: String){
        ensureVoucherIdList().add(voucherId)
    }

    fun addAll(voucherIds: Collection<String>){
        ensureVoucherIdList().addAll(voucherIds)
    }

    override fun getParams(): Map<String, String> {
        return ParamMap<String, String>().also { map ->
            receiveUserId?.let {
                map["receiveUserId"] = it
            }
            voucherIdList?.let {
                // The whole list is sent as one JSON array string, for example ["a","b"].
                map["voucherIdList"] = JSON.toJSONString(it)
            }
        }
    }
}

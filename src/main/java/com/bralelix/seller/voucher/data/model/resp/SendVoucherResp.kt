/*
 * A send response with a Boolean result plus an error code and message.
 */
package com.bralelix.seller.voucher.data.model.resp

class SendVoucherResp : ResultResponse<Boolean>() {
    var errorCode: String? = null
    var errorMessage: String? = null
}

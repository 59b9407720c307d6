/*
 * Plain holder for an error code and its text, carried by Response as appErrorCode.
 */
package com.bralelix.seller.product.data.model.resp

class AppErrorCode {

    @JvmField var code: String? = null
    @JvmField var text: String? = null

}

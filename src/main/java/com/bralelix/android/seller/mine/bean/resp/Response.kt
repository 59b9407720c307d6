/*
 * Generic reply wrapper with a payload, a status code defaulting to 200 and a succeed flag.
 */
package com.bralelix.android.seller.mine.bean.resp

import kotlin.jvm.JvmField

open class Response<T> {

    @JvmField
    var data: T? = null

    @JvmField
    var code: Int = 200

    @JvmField
    var succeed: Boolean = true

}

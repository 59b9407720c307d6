/*
 * Generic wrapper whose data field stays null until something assigns it.
 */
package com.bralelix.android.seller.home.data.bean

import androidx.annotation.Keep

@Keep
class DataResponse<T>{
    @JvmField
    var data: T ?= null
}

/*
 * Login request base: account, nullable shopId and page, extended per credential type.
 */
package com.bralelix.seller.user.impl.data.pojo.req

import kotlin.jvm.JvmField

open class LoginReq(
    @JvmField
    val account: String,
    @JvmField
    var shopId: String?,
    @JvmField
    val page: String
)

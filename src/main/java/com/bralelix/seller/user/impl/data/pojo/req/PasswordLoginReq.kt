/*
 * Password login request: passes account, shopId and page to LoginReq, adds password.
 */
package com.bralelix.seller.user.impl.data.pojo.req

import kotlin.jvm.JvmField

class PasswordLoginReq(account: String, @JvmField val password: String, shopId: String?, page: String) : LoginReq(account, shopId, page) {

}

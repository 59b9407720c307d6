/*
 * Reasons a logout can happen: user action, session expiry or account switch.
 */
package com.bralelix.seller.user.service.utils

enum class LogoutType {
    //用户主动
    USER_BEHAVIOR,

    //session过期
    SESSION_OUTDATED,

    //切换账号
    SWITCH_ACCOUNT
}

package com.bralelix.seller.android.order.track;

/**
 * Same constants in the same order as LoginCountStatistics$TypeEnum, so the ordinals match too.
 */
public enum LoginOptStatistics$TypeEnum {
        login, //用户主动进行登录操作
        autologin, //自动登录
        logout, //用户主动进行登出操作
        kickout //被踢出
    }

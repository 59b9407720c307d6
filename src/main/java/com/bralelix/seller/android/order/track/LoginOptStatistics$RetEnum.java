package com.bralelix.seller.android.order.track;

/**
 * ok and the api_ constants share names with PageStatistics.ErrMsg, but the two enums are separate
 * types.
 */
public enum LoginOptStatistics$RetEnum {
        ok, //成功
        api_no_data, //接口返回数据为空
        api_failed, //接口调用失败
        loadcookie_failed, //load cookie 失败
        api_block, //接口有被拦截
        kickedOut,
        cancel,//取消登录
        tooFrequent //刷新太频繁的拦截
    }

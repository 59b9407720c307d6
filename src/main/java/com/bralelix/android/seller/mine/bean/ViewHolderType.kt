package com.bralelix.android.seller.mine.bean

/**
 * Adding or reordering entries changes each entry's ordinal value.
 */
enum class ViewHolderType {
    NORMAL,
    SYSTEM_OPERATION,   //系统操作
    DEBUG_SETTINGS,     //调试
    CANCEL_ACCOUNT,     //注销账号
    LOG_OUT,            //注销登录
    HELP_CENTER,        //帮助中心
    FEEDBACK,           //反馈
    VERSION_UPDATE,     //版本号
}

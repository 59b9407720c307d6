package com.bralelix.android.aeflash.error

/**
 * CRASH covers known and unknown crashes; entering safe mode after a crash is reported as
 * SAFE_MODE.
 */
enum class SreErrorType { //故障类型


    /**
     * 包括未知的 Crash 和已知的 Crash，所以粒度比较大
     */
    CRASH,


    /**
     * 展示错误、展示异常，比如对比度过低，文字显示不全等
     */
    UI_ERROR,

    /**
     * 页面内整体或者大部分接口失败
     */
    NETWORK_ERROR,

    /**
     * 加载不出来图片
     */
    IMAGE_ERROR,

    /**
     * 因为 Crash 崩溃而进入安全模式
     */
    SAFE_MODE,


    /**
     * 自定义隐患
     */
    CUSTOM_ERROR
}

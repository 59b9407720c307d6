package com.bralelix.android.seller.home.bean

/**首页/组件当前加载状态
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DataType

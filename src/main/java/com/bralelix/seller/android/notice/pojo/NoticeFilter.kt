/*
 * Generic filter pairing a string-resource label with a value of any type.
 */
package com.bralelix.seller.android.notice.pojo

import androidx.annotation.StringRes

open class NoticeFilter<T>(
    @JvmField @StringRes val name: Int,
    @JvmField val value: T
)

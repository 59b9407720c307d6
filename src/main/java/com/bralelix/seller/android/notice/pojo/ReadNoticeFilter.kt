/*
 * Filter whose value is a Boolean, labelled by a string resource.
 */
package com.bralelix.seller.android.notice.pojo

import androidx.annotation.StringRes

class ReadNoticeFilter(@StringRes name: Int, value: Boolean) : NoticeFilter<Boolean>(name, value)

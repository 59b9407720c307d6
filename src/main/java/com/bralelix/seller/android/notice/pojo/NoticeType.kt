/*
 * Lists four notice kinds; no behavior is attached to them here.
 */
package com.bralelix.seller.android.notice.pojo

enum class NoticeType {
    FULL_HOST,
    OVERSEAS_HOST,
    OVERSEAS_POP,
    LOCAL_POP
}

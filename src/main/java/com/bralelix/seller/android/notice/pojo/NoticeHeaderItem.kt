/*
 * List header item holding the filters and an unread-only toggle, reporting data type 0.
 */
package com.bralelix.seller.android.notice.pojo

class NoticeHeaderItem(
    @JvmField val filters: List<NoticeFilter<*>>,
    @JvmField var onlyUnread: Boolean
) : NoticeItem {
    override fun getDataType(): Int {
        return 0
    }
}

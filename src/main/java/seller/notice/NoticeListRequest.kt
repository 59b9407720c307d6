/*
 * Builds a POST request for one page of notices, filtered by category, subcategory, start time and
 * unread flag.
 */
package seller.notice

import app.belverel.BaseBelveRel
import com.bralelix.seller.android.notice.pojo.NoticeListResult

/**
 * 消息列表拉取
 */
class NoticeListRequest(
    shopMode: String,
    categoryId: String,
    subCategoryId: String,
    startTime: String,
    unRead: String
) : BaseBelveRel<NoticeListResult>(
    "mtop.aliexpress.seller.iopnotify.app.message.list",
    "mtop.aliexpress.seller.iopnotify.app.message.list",
    "1.0",
    "POST"
) {

    /**
     * Every value goes to s as a string, and pageSize is always "20" because the constructor
     * offers no way to change it.
     */
    init {
        s("shopMode", shopMode)
        s("path", "notice")
        s("categoryId", categoryId)
        s("subCategoryId", subCategoryId)
        s("startTime", startTime)
        s("unRead", unRead)
        s("pageSize", "20")
    }
}

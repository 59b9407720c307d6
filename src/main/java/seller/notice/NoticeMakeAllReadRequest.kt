/*
 * Builds a POST request that marks every notice in one category and subcategory as read for a shop
 * mode.
 */
package seller.notice

import app.belverel.BaseBelveRel
import com.bralelix.seller.android.notice.pojo.NoticeMakeAllReadResult

/**
 * 消息全部已读
 */
class NoticeMakeAllReadRequest(
    shopMode: String,
    categoryId: String,
    subCategoryId: String
) : BaseBelveRel<NoticeMakeAllReadResult>(
    "mtop.aliexpress.seller.iopnotify.app.category.read",
    "mtop.aliexpress.seller.iopnotify.app.category.read",
    "1.0",
    "POST"
) {

    /**
     * Sends the fixed path "notice" together with the three constructor values.
     */
    init {
        s("shopMode", shopMode)
        s("path", "notice")
        s("categoryId", categoryId)
        s("subCategoryId", subCategoryId)
    }
}

/*
 * Builds a POST request that sets the subscribe status of one notice category and subcategory for
 * a shop mode.
 */
package seller.notice

import app.belverel.BaseBelveRel
import com.bralelix.seller.android.notice.pojo.NoticeConfigModifyResult

class NoticeCategorySubscribeRequest(
    shopMode: String,
    categoryId: String,
    subCategoryId: String,
    subscribeStatus: String
) :
    BaseBelveRel<NoticeConfigModifyResult>(
        "mtop.aliexpress.seller.iopnotify.app.category.subscribe",
        "mtop.aliexpress.seller.iopnotify.app.category.subscribe",
        "1.0",
        "POST"
    ) {

    /**
     * Each constructor value is passed to s under its own key, together with the fixed path
     * "notice".
     */
    init {
        s("shopMode", shopMode)
        s("path", "notice")
        s("categoryId", categoryId)
        s("subCategoryId", subCategoryId)
        s("subscribeStatus", subscribeStatus)
    }
}

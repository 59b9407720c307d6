/*
 * Builds a POST request that changes the notice push status setting for a shop mode.
 */
package seller.notice

import app.belverel.BaseBelveRel
import com.bralelix.seller.android.notice.pojo.NoticeConfigModifyResult

class NoticeConfigModifyRequest(
    shopMode: String,
    subscribeStatus: String
) :
    BaseBelveRel<NoticeConfigModifyResult>(
        "mtop.aliexpress.seller.iopnotify.app.config.edit",
        "mtop.aliexpress.seller.iopnotify.app.config.edit",
        "1.0",
        "POST"
    ) {

    /**
     * Unlike the other notice requests, path is "/my", and the status is sent as configValue under
     * the fixed configKey "noticePushStatus".
     */
    init {
        s("shopMode", shopMode)
        s("path", "/my")
        s("configKey", "noticePushStatus")
        s("configValue", subscribeStatus)
    }
}

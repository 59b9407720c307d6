/*
 * Builds a POST request that reads the notice configuration for a shop mode, passing only shopMode
 * and the fixed path "notice" to s.
 */
package seller.notice

import app.belverel.BaseBelveRel
import com.bralelix.seller.android.notice.pojo.NoticeConfigResult

class NoticeConfigRequest(
    shopMode: String
) : BaseBelveRel<NoticeConfigResult>(
    "mtop.aliexpress.seller.iopnotify.app.config.get",
    "mtop.aliexpress.seller.iopnotify.app.config.get",
    "1.0",
    "POST"
) {


    init {
        s("shopMode", shopMode)
        s("path", "notice");
    }
}

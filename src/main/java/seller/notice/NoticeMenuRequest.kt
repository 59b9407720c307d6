/*
 * Builds a POST request for the notice menu of a shop mode, passing shopMode and the fixed path
 * "notice" to s.
 */
package seller.notice

import app.belverel.BaseBelveRel
import com.bralelix.seller.android.notice.pojo.NoticeMenuResult

/**
 * 消息菜单列表
 */
class NoticeMenuRequest(
    shopMode: String
) : BaseBelveRel<NoticeMenuResult>(
    "mtop.aliexpress.seller.iopnotify.app.menu.get",
    "mtop.aliexpress.seller.iopnotify.app.menu.get",
    "1.0",
    "POST"
) {

    init {
        s("shopMode", shopMode)
        s("path", "notice");
    }
}

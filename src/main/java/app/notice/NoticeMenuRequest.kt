package app.notice

import app.belverel.BaseBelveRel
import com.alibaba.fastjson.JSONObject

class NoticeMenuRequest : BaseBelveRel<JSONObject>("mtop.aliexpress.seller.iopnotify.app.menu.get",
    "mtop.aliexpress.seller.iopnotify.app.menu.get",
    "1.0", "POST") {
    override fun needLogin(): Boolean {
        return true
    }
}

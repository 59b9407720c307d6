package seller.unread

import android.os.Handler
import android.os.Looper
import app.notice.NoticeCategoryList
import app.notice.NoticeMenuRequest
import com.alibaba.fastjson.JSONObject

/**
 * The count of the seller's unread notices: refreshed from the notice menu on demand, and pulled
 * every minute while auto pull is on (while the message tab, which shows the notices itself, is
 * hidden).
 */
object UnreadManager {

    private const val PULL_INTERVAL_MILLIS = 60_000L

    private val handler = Handler(Looper.getMainLooper())
    private var autoPull = false

    @JvmStatic
    var noticeUnreadCount = 0
        private set

    private val pull = object : Runnable {
        override fun run() {
            refreshNoticeUnread()
            if (autoPull) {
                handler.postDelayed(this, PULL_INTERVAL_MILLIS)
            }
        }
    }

    fun refreshNoticeUnread() {
        val request = NoticeMenuRequest()
        request.addParam("path", "/notice")
        request.execute { result ->
            val data = result.data
            if (result.isSuccessful && data is JSONObject) {
                NoticeCategoryList.parse(data)?.let { updateNoticeUnreadCount(it.getUnreadTotal()) }
            }
        }
    }

    fun setAutoPullNoticeUnread(enabled: Boolean) {
        if (autoPull == enabled) {
            return
        }
        autoPull = enabled
        handler.removeCallbacks(pull)
        if (enabled) {
            handler.postDelayed(pull, PULL_INTERVAL_MILLIS)
        }
    }

    @JvmStatic
    fun updateNoticeUnreadCount(count: Int) {
        noticeUnreadCount = count
    }
}

/*
 * Reports one ActivityStack entry: the closed page summaries of PageMonitor, serialized to a JSON
 * string.
 */
package app.monitor

import com.alibaba.fastjson.JSON
import com.bralelix.android.aeflash.monitor.page.PageMonitor

internal object ActivityStackInfoProvider : InfoProvider {
    override fun collectInfo(): Map<String, String> = HashMap<String, String>().apply {
        this["ActivityStack"] =
            JSON.toJSONString(PageMonitor.closedPageSummaries)
    }
}

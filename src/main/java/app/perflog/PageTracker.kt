/*
 * Stamps the PageRecord held in currentTracker when an APM state arrives for that same page name:
 * state 2 sets its startTime and state 3 sets its endTime from Clock.now(). Nothing is stamped
 * while currentTracker is null.
 */
package app.perflog

import com.bralelix.service.utils.StringUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

object PageTracker {

    var startTime = -1L
    val trackers = ConcurrentHashMap<String, PageRecord>()
    /**
     * Null means no page is being tracked, so startCurrent and finishCurrent do nothing.
     */
    val currentTracker = AtomicReference<PageRecord?>(null)

    /**
     * A repeated state 2 overwrites the earlier start time rather than keeping the first.
     */
    fun startCurrent() {
        currentTracker.get()?.apply {
            startTime = Clock.now()
        }
    }

    fun finishCurrent() {
        currentTracker.get()?.apply {
            endTime = Clock.now()
        }
    }

    fun onPageStateChanged(pageName: String?, state: Int, internalTime: Long) {
        // A state for any other page name is ignored, even if it is 2 or 3.
        currentTracker.get()?.let { pageRecord->
            if (StringUtils.isEqual(pageRecord.pageName, pageName)) {
                // state 2 stamps the record's start, state 3 its end
                when(state) {
                    2->{
                        startCurrent()
                    }
                    3->{
                        finishCurrent()
                    }
                }
            }
        }
    }
}

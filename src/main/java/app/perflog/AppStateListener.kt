/*
 * Tracks foreground and background switches reported as APM events in currentState, which stays 0
 * until the first event arrives.
 */
package app.perflog

import com.bralelix.service.utils.Logger2
import com.taobao.application.common.Apm

/**
 * monitor app state
 */
object AppStateListener: Apm.OnApmEventListener {

    /**
     * Becomes -1 after event 1 and 1 after event 2.
     */
    var currentState: Int = 0

    override fun onEvent(event: Int) {
        // Any other event code leaves currentState unchanged and logs nothing.
        when(event) {
            1 -> {
                currentState = -1
                Logger2.debug("AEApmEventListener", "FOREGROUND_2_BACKGROUND, currentState: $currentState")
            }
            2 -> {
                currentState = 1
                Logger2.debug("AEApmEventListener", "BACKGROUND_2_FOREGROUND, currentState: $currentState")
            }
        }
    }
}

package db

import abtest.task.Controller
import abtest.task.Runner
import com.bralelix.android.aeflash.safemode.exception.FrequentlyCrashException

/**
 * The safe-mode check's runner: it is run with the crash counter when the app crashed at least
 * twice in a row while starting, and then stops the start by throwing, so that the application
 * opens the safe-mode screen.
 */
class CrashListener : Runner {

    override fun execute(controller: Controller?) {
        val startupCrashCount = controller?.status ?: 0
        if (startupCrashCount >= 2) {
            throw FrequentlyCrashException("the app crashed $startupCrashCount times in a row while starting")
        }
    }

    /** Nothing of this runner waits to run later, so there is nothing to call off. */
    override fun cancel() {
    }
}

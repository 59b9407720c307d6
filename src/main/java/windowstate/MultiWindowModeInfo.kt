/*
 * Tells whether multi-window mode is active; the configuration is set only by the two-argument
 * constructor and stays null otherwise.
 */
package windowstate

import android.content.res.Configuration
import androidx.annotation.RequiresApi

class MultiWindowModeInfo(val isInMultiWindowMode: Boolean) {
    @RequiresApi
    var configuration: Configuration? = null
        private set

    @RequiresApi
    constructor(isInMultiWindowMode: Boolean, newConfig: Configuration) : this(isInMultiWindowMode) {
        configuration = newConfig
    }
}

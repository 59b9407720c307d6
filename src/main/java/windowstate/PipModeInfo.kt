/*
 * Tells whether picture-in-picture mode is active; the configuration is set only by the
 * two-argument constructor and stays null otherwise.
 */
package windowstate

import android.content.res.Configuration
import androidx.annotation.RequiresApi

class PipModeInfo(val isInPictureInPictureMode: Boolean) {
    @RequiresApi
    var configuration: Configuration? = null
        private set

    @RequiresApi
    constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) : this(isInPictureInPictureMode) {
        configuration = newConfig
    }
}

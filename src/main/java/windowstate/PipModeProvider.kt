/*
 * Contract for adding and removing callbacks that receive a PipModeInfo whenever
 * picture-in-picture mode changes.
 */
package windowstate

import androidx.core.util.Consumer

interface PipModeProvider {
    fun addOnPictureInPictureModeChangedListener(listener: Consumer<PipModeInfo>)

    fun removeOnPictureInPictureModeChangedListener(listener: Consumer<PipModeInfo>)
}

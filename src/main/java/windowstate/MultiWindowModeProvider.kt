/*
 * Contract for adding and removing callbacks that receive a MultiWindowModeInfo whenever
 * multi-window mode changes.
 */
package windowstate

import androidx.core.util.Consumer

interface MultiWindowModeProvider {
    fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)

    fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)
}

/*
 * Immutable flag telling whether delete mode is currently on.
 */
package app.state

import kotlin.jvm.JvmField

class DeleteModeState(
    @JvmField val isDeleteMode: Boolean
)

/*
 * Holds the selected user's ID and the ID being loaded.
 */
package app.state

import kotlin.jvm.JvmField

class UserLoadState(
    @JvmField val selectedUserId: Long,
    @JvmField val loadingUserId: Long
)

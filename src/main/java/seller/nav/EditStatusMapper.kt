/*
 * Maps an edit status name to its numeric code, with -1 for any unknown name; for example,
 * "NO_ADD" gives 2.
 */
package seller.nav

import kotlin.jvm.JvmStatic

internal object EditStatusMapper {
    @JvmStatic
    fun toCode(status: String): Int {
        return when (status) {
            "NO_REDUCE" -> 1
            "NO_ADD" -> 2
            "FULL_EDIT" -> 0
            else -> -1
        }
    }
}

/*
 * Runs block only when both values are non-null and otherwise returns null.
 */
package app.util

inline fun <T1, T2, R : Any> ifBothNotNull(
    v1: T1?,
    v2: T2?,
    block: (T1, T2) -> R
): R? = if (v1 != null && v2 != null) block(v1, v2) else null

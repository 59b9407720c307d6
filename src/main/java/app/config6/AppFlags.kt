/*
 * Both checks return the same constant ENABLED, which is false.
 */
package app.config6

/**
 * 功能开关，默认关闭。
 */
object AppFlags {
    @JvmField val ENABLED: Boolean = false

    fun isEnabled(): Boolean = ENABLED

    fun isLogEnabled(): Boolean = ENABLED
}

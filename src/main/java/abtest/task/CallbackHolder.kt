/*
 * Holds one process-wide, nullable callback slot with a single trigger method.
 */
package abtest.task

internal object CallbackHolder {
    interface Callback{
        fun onTrigger()
    }

    var callback: Callback? = null
}

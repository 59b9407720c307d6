/*
 * Defines a source with a namespace and a weakly held Android context, where the default context
 * getter reads through Helper.
 */
package env.context

import android.content.Context
import java.lang.ref.WeakReference

interface EnvContextProvider {
    val contextRef: WeakReference<Context?>?

    val context: Context?
        get() = Helper.contextOf(this)

    val namespace: String

    class Helper {
        companion object {
            /**
             * Yields null if contextRef is unset or the weakly held Context has already been
             * collected.
             */
            fun contextOf(ecp: EnvContextProvider): Context? {
                return ecp.contextRef?.get()
            }
        }
    }
}

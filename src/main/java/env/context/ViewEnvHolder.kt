/*
 * Pairs a weakly held View with an environment and free-form data, and its default members
 * delegate to Helper's static functions so that every implementer shares one behaviour.
 */
package env.context

import android.view.View
import java.lang.ref.WeakReference

interface ViewEnvHolder {
    var viewRef: WeakReference<View?>?

    var environment: EnvContextProvider?

    val view: View?
        get() = Helper.viewOf(this)

    var data: Any?

    fun requireEnvironment(): EnvContextProvider {
        return Helper.requireEnvironment(this)
    }

    class Helper {
        companion object {
            fun viewOf(i: ViewEnvHolder): View? {
                return i.viewRef?.get()
            }

            /**
             * Throws NullPointerException when no environment is set, so call it only after one is
             * assigned.
             */
            fun requireEnvironment(i: ViewEnvHolder): EnvContextProvider {
                return i.environment!!
            }

            /**
             * A null view leaves any existing viewRef unchanged instead of clearing it, and the
             * same holder is returned for chaining.
             */
            fun withView(i: ViewEnvHolder, v: View?): ViewEnvHolder {
                if (v != null) {
                    i.viewRef = WeakReference(v)
                }
                return i
            }
        }
    }
}

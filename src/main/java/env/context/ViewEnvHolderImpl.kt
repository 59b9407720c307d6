/*
 * Mutable ViewEnvHolder whose fields start null; the second constructor sets the environment, and
 * withView attaches a view through the shared Helper.
 */
package env.context

import android.view.View
import java.lang.ref.WeakReference

class ViewEnvHolderImpl : ViewEnvHolder {
    override var viewRef: WeakReference<View?>? = null
    override var environment: EnvContextProvider? = null

    override var data: Any? = null

    constructor()
    constructor(pEnv: EnvContextProvider?) {
        environment = pEnv
    }

    fun withView(v: View?): ViewEnvHolder {
        return ViewEnvHolder.Helper.withView(this, v)
    }
}

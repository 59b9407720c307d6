/*
 * Carries a business id and namespace for EnvContextProvider, plus a weak context reference and an
 * untyped environment value that withEnvironment sets before returning this.
 */
package env.context

import android.content.Context
import java.lang.ref.WeakReference

open class BusinessEnv @JvmOverloads constructor(
        open val businessId: String,
        override val namespace: String
) : EnvContextProvider {
    override var contextRef: WeakReference<Context?>? = null

    var environment: Any? = null

    fun withEnvironment(env: Any?): BusinessEnv {
        this.environment = env
        return this
    }
}

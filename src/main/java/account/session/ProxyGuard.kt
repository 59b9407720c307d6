package account.session

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * The app's guard of a system service's proxy: its handler wraps the proxy's own handler, kept in
 * h, and hands every call on to it.
 */
class ProxyGuard {
    class ProxyHandlerWrapper(@JvmField val h: InvocationHandler) : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? =
            h.invoke(proxy, method, args)
    }
}

package account.session

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import monitor.CommonMonitor
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Arrays

object ActivityManagerFix {
    // On API 33+, wraps the DroidPlugin handler of the activity manager service proxy with a loop guard
    @JvmStatic
    fun apply(context: Context) {
        // Any reflection failure, such as a missing method or denied access to the handler field,
        // is only logged and the service proxy is left unchanged.
        try {
            // Below SDK 33 nothing is touched.
            if (Build.VERSION.SDK_INT >= 33) {
                val am = context.getSystemService(ActivityManager::class.java)
                // getService is static, so the receiver passed to invoke is ignored.
                val getService = ActivityManager::class.java.getDeclaredMethod("getService")
                val ams = getService.invoke(am)
                if (ams is Proxy) {
                    // Proxy.h holds the handler of every java.lang.reflect.Proxy instance.
                    // Replacing it reroutes every call made through this service proxy.
                    val h = Proxy::class.java.getDeclaredField("h")
                    h.isAccessible = true
                    val hvalue = h.get(ams)
                    val name = hvalue?.javaClass?.name
                    if (hvalue is InvocationHandler && name != null) {
                        // Only handlers whose class is in this package are wrapped. Any other
                        // proxy handler stays as it is.
                        if (name.startsWith("com.morgoo.droidplugin")) {
                            replaceHandler(ams, h, hvalue)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e("ActivityManagerFix", "fix", e)
        }
    }

    fun replaceHandler(activityManagerService: Proxy, h: Field, hValue: InvocationHandler) {
        val TAG = "ActivityManagerFix"
        try {
            // The current handler becomes the delegate, so every call still reaches it.
            h.set(activityManagerService, LoopGuardHandler(hValue))
        } catch (e: Exception) {
            Log.e(TAG, "fix360 error", e)
        }
    }

    abstract class ProxyHandlerBase(
        sourceHandler: InvocationHandler
    ) : InvocationHandler {
        @JvmField
        val delegate: InvocationHandler = sourceHandler

        /**
         * Never throws. A failure while tracking or logging is swallowed, so reporting cannot
         * break the intercepted call.
         */
        fun reportError(method: Method, args: Array<Any?>?, e: Throwable) {
            val TAG = "ActivityManagerFix"
            try {
                CommonMonitor.track(
                    "ActivityManagerFix",
                    "activity_manager_service_error",
                    params = mapOf(
                        "method" to method.name,
                        "args" to (if (args != null) Arrays.toString(args) else "null"),
                        "error" to e.toString()
                    )
                )
                Log.e(
                    TAG,
                    "invoke method: ${method.name}, args: ${args?.let { Arrays.toString(it) }} error",
                    e
                )
            } catch (t: Throwable) {}
        }
    }

    class LoopGuardHandler(
        sourceHandler: InvocationHandler
    ) : ProxyHandlerBase(sourceHandler) {
        @JvmField
        var loopDepth = 0
        @JvmField
        var lastArgs: String? = null

        override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
            val TAG = "ActivityManagerFix"
            val methodName = method.name
            return when(methodName) {
                "getContentProvider" -> {
                    try {
                        val curArgs = args?.let { Arrays.toString(it) } ?: ""
                        // A match means a call with the same args is still in progress, because
                        // lastArgs is cleared once a call returns. That counts as one more nesting
                        // level. Different args restart the count at 0.
                        if (lastArgs != null && lastArgs == curArgs) {
                            loopDepth++
                            Log.e(TAG,"invoke method: $methodName," +
                                    " args: ${args?.let { Arrays.toString(it) }}" +
                                    " is same as pre," +
                                    " maybe a loop call, depth: $loopDepth"
                            )

                            // The first call sets depth 0 and each nested repeat adds 1. The
                            // twelfth nested call (depth 11) returns null instead of recursing
                            // further.
                            if (loopDepth > 10) {
                                Log.e(TAG,
                                    "invoke method: $methodName," +
                                            " args: ${args?.let { Arrays.toString(it) }}" +
                                            " exceed max depth, return null"
                                )
                                reportError(
                                    method,
                                    args,
                                    IllegalStateException("exceed max depth: 10")
                                )
                                return null
                            }
                        } else {
                            lastArgs = curArgs
                            loopDepth = 0
                        }
                        // Resetting after a normal return keeps later, separate calls with the
                        // same args from counting as a loop.
                        val ret = delegate.invoke(proxy, method, args)
                        lastArgs = null
                        loopDepth = 0
                        ret
                    } catch (e: StackOverflowError) {
                        lastArgs = null
                        loopDepth = 0
                        reportError(method, args, e)
                        null
                    } catch (e: InvocationTargetException) {
                        // A reflective delegate wraps the target's exception. An overflow inside
                        // it is handled the same way. Any other exception is rethrown unwrapped,
                        // so callers see the target's own exception and not a wrapper.
                        if (e.targetException is StackOverflowError) {
                            lastArgs = null
                            loopDepth = 0
                            reportError(method, args, e.targetException)
                            null
                        } else {
                            throw e.targetException
                        }
                    }
                }

                else -> {
                    // All other methods pass straight through and get the same unwrapping.
                    try {
                        delegate.invoke(proxy, method, args)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                }
            }
        }

        companion object
    }
}

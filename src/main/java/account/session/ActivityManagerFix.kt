/*
 * On API 33 and above, reaches the activity manager's service proxy through reflection and, when
 * its invocation handler comes from the matched package prefix, swaps that handler for a
 * LoopGuardHandler wrapping it. The guard forwards every call to the original handler and unwraps
 * InvocationTargetException so callers see the underlying exception. For getContentProvider it
 * keeps per-thread state to spot re-entrant calls with equal arguments, and returns null instead
 * of delegating when nesting grows too deep or a StackOverflowError surfaces. ProxyHandlerBase
 * holds the wrapped handler and reports such failures. apply has to run before the calls it should
 * guard, and any failure in it is only logged.
 */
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
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val am = context.getSystemService(ActivityManager::class.java)
                // getService is looked up reflectively and is static, so the am receiver passed to
                // invoke plays no part in the result.
                val getService = ActivityManager::class.java.getDeclaredMethod("getService")
                val ams = getService.invoke(am)
                // Only a java.lang.reflect.Proxy carries the h field that can be swapped; any
                // other service object is left untouched.
                if (ams is Proxy) {
                    // h is the Proxy field that holds the handler; making it accessible is
                    // required both to read it here and to overwrite it in replaceHandler.
                    val h = Proxy::class.java.getDeclaredField("h")
                    h.isAccessible = true
                    val hvalue = h.get(ams)
                    val name = hvalue?.javaClass?.name
                    // A null handler, or one that is not an InvocationHandler, leaves the proxy
                    // unchanged.
                    if (hvalue is InvocationHandler && name != null) {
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
            // The field is overwritten in place, so every later call through this proxy object
            // reaches the guard first, while the old handler survives as its delegate.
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
         * Tracking and logging both sit inside a try that swallows everything, so a reporting
         * failure can never escape into the proxied call.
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
        /**
         * Keeping the arguments and depth per thread means that equal calls made on different
         * threads at the same time are not counted as nesting.
         */
        private val threadArgs = ThreadLocal<String?>()
        private val threadDepth = ThreadLocal<Int>()

        override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
            val TAG = "ActivityManagerFix"
            val methodName = method.name
            return when(methodName) {
                "getContentProvider" -> {
                    try {
                        // A null args array becomes an empty string, so two nested calls without
                        // arguments also match each other.
                        val curArgs = args?.let { Arrays.toString(it) } ?: ""
                        // A match means a call with the same args is still in progress, because
                        // the calling thread's args are cleared once its call returns. That counts as one more nesting
                        // level. Different args restart the count at 0.
                        if (threadArgs.get() != null && threadArgs.get() == curArgs) {
                            // For example, the outer call stores depth 0; each nested call with
                            // the same args adds one, so the eleventh nested call reaches 11 and
                            // is stopped below.
                            val loopDepth = (threadDepth.get() ?: 0) + 1
                            threadDepth.set(loopDepth)
                            Log.e(TAG,"invoke method: $methodName," +
                                    " args: ${args?.let { Arrays.toString(it) }}" +
                                    " is same as pre," +
                                    " maybe a loop call, depth: $loopDepth"
                            )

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
                                // The delegate is skipped and the caller receives null as the
                                // provider result.
                                return null
                            }
                        } else {
                            threadArgs.set(curArgs)
                            threadDepth.set(0)
                        }
                        // The delegate can wrap failures of the real target in
                        // InvocationTargetException, which the catch blocks below handle.
                        val ret = delegate.invoke(proxy, method, args)
                        threadArgs.remove()
                        threadDepth.remove()
                        ret
                    } catch (e: StackOverflowError) {
                        threadArgs.remove()
                        threadDepth.remove()
                        reportError(method, args, e)
                        null
                    } catch (e: InvocationTargetException) {
                        threadArgs.remove()
                        threadDepth.remove()
                        // An overflow inside the target gets the same treatment; any other cause
                        // is rethrown unwrapped, so the caller sees its original exception type.
                        if (e.targetException is StackOverflowError) {
                            reportError(method, args, e.targetException)
                            null
                        } else {
                            throw e.targetException
                        }
                    } catch (e: Throwable) {
                        // The state is cleared before rethrowing, so the next call on this thread
                        // starts again at depth 0.
                        threadArgs.remove()
                        threadDepth.remove()
                        throw e
                    }
                }

                else -> {
                    try {
                        // Every method other than getContentProvider passes straight through, with
                        // only the unwrapping applied.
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

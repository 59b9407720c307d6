/*
 * Reports, on Android 13 (API 33) and later, when the activity manager service object returned
 * through reflection by the getService method declared on ActivityManager is a
 * java.lang.reflect.Proxy. For a proxy, checkProxy reads the invocation handler from the proxy's
 * field h. When that handler is a ProxyGuard.ProxyHandlerWrapper, it unwraps one more level. It
 * then sends the class names and string forms of all these objects as one SpmTracker event. Any
 * exception along the way is caught and only logged, so callers never see a failure.
 */
package account.session

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import app.velvarex.SpmTracker
import java.lang.reflect.Proxy
import kotlin.jvm.JvmStatic

object ActivityManagerChecker {

    @JvmStatic
    fun checkProxy(context: Context) {
        // Reflection here can throw if the method or field is not found, access is refused or the
        // service is null. onFailure logs any such exception instead of passing it to the caller.
        runCatching {
            // Below API 33 nothing is checked and the call returns without logging.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val activityManager = context.getSystemService(ActivityManager::class.java)
                val activityManagerServiceField =
                    ActivityManager::class.java.getDeclaredMethod("getService")
                // If invoke returns null, the javaClass access two lines below throws, and the
                // failure ends up in the onFailure log.
                val activityManagerService = activityManagerServiceField.invoke(activityManager)
                val activityManagerClass = activityManager.javaClass.name
                val activityManagerServiceClass = activityManagerService.javaClass.name

                // Description is built but not logged
                "activityManagerClass $activityManagerClass, object: $activityManager," +
                        " activityManagerServiceClass $activityManagerServiceClass, object: $activityManagerService"


                // Only the Proxy branch acts, and any other service object passes with no event or
                // log. Dynamic proxy classes extend java.lang.reflect.Proxy, so this check matches
                // any of them.
                when (activityManagerService) {
                    is Proxy -> {
                        Log.e("ActivityManagerChecker", "find proxy")

                        // Proxy keeps its InvocationHandler in the protected field h. Making it
                        // accessible lets get read the handler from outside the class.
                        val handlerField = Proxy::class.java.getDeclaredField("h")
                        handlerField.isAccessible = true
                        val handler = handlerField.get(activityManagerService)
                        val invocationHandlerClass = handler?.javaClass?.name
                        // Only a ProxyGuard.ProxyHandlerWrapper yields a source handler, its own
                        // h. For any other handler, both source values become null.
                        val sourceInvocationHandler = if (handler is ProxyGuard.ProxyHandlerWrapper) {
                            handler.h
                        } else null
                        val sourceInvocationHandlerClass = sourceInvocationHandler?.javaClass?.name

                        // Every map value goes through toString, so a null handler or source
                        // appears as the text null and the key is still sent.
                        SpmTracker.trackSpmEvent(
                            "ActivityManagerChecker",
                            "activity_manager_service_proxy",
                            null,
                            null,
                            null,
                            null,
                            mapOf(
                                "ActivityManagerClass" to activityManager.javaClass.name,
                                "ActivityManager" to activityManager.toString(),
                                "ActivityManagerServiceClass" to activityManagerService.javaClass.name,
                                "ActivityManagerService" to activityManagerService.toString(),
                                "InvocationHandlerClass" to invocationHandlerClass.toString(),
                                "InvocationHandler" to handler.toString(),
                                "SourceInvocationHandlerClass" to sourceInvocationHandlerClass.toString(),
                                "SourceInvocationHandler" to sourceInvocationHandler.toString()
                            )
                        )
                        Log.e(
                            "ActivityManagerChecker",
                            "proxy: $handler, source: $sourceInvocationHandler"
                        )
                    }
                }
            }
        }
            .onFailure {
                Log.e("ActivityManagerChecker", "get proxy", it)
            }
    }
}

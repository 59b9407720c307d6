/*
 * Reports the active network's description and a network type name, read through the application
 * context held by AESreFlash; collectInfo delegates to buildNetworkInfo, which fills a new map on
 * each call.
 */
package app.monitor

import android.content.Context
import android.net.ConnectivityManager
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.NetworkUtils

internal object NetworkInfoProvider : InfoProvider {
    override fun collectInfo(): Map<String, String> = buildNetworkInfo()

    internal fun buildNetworkInfo(): Map<String, String> = HashMap<String, String>().apply {
        try {
            // Without an application context the map stays empty.
            AESreFlash.instance.app?.let { context ->
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo =
                    com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(
                        connectivityManager
                    )
                // No active network is recorded as no-net, not omitted.
                if (networkInfo != null)
                    this["NetworkInfo"] = networkInfo.toString()
                else
                    this["NetworkInfo"] = "no-net"
                this["isWeakNet"] = NetworkUtils.checker.getNetworkType(context).name
            }
        } catch (e: Throwable) {
            Logger2.getInstance().logThrowable(e)
        }
    }
}

/*
 * Maps the device's current network to a NetworkType. Checker asks ConnectivityManager for the
 * active network's capabilities and reads its transport. One shared Checker is kept in the checker
 * field.
 */
package com.bralelix.android.aeflash.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The kind of network the device is on, as the stability module records it.
 */
object NetworkUtils {
    enum class NetworkType { NONE, WIFI, MOBILE, OTHER }

    enum class MobileNetworkType { MOBILE_NETWORK_TYPE_2G, MOBILE_NETWORK_TYPE_3G, MOBILE_NETWORK_TYPE_4G, MOBILE_NETWORK_TYPE_UNKNOWN }

    enum class ConnectType { CONNECT_TYPE_WIFI, CONNECT_TYPE_MOBILE, CONNECT_TYPE_DISCONNECT }

    class Checker {
        /**
         * Returns NONE when the context is null, when the connectivity service is missing, or when
         * the active network has no capabilities, as happens when no network is active.
         */
        fun getNetworkType(context: Context?): NetworkType {
            val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkType.NONE
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkType.NONE
            // Wi-Fi is tested before cellular, so a network that reports both transports counts as
            // WIFI. Any other transport, such as ethernet alone, gives OTHER.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                else -> NetworkType.OTHER
            }
        }
    }

    @JvmField
    val checker = Checker()
}

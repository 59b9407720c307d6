/*
 * Builds int arrays once, on the object's first use, that turn an enum constant's ordinal into a
 * small case number so that a switch can branch on plain ints. Each array is sized to its enum's
 * constant count, and any constant left unassigned keeps 0, which is the default branch.
 */
package com.bralelix.android.aeflash.utils

/** Ordinal-to-branch lookup tables for switches over the [NetworkUtils] enums. */
object NetworkSwitchMaps {
    @JvmField
    val mobileTypeUpTo3g = IntArray(NetworkUtils.MobileNetworkType.values().size)

    @JvmField
    val connectType: IntArray

    @JvmField
    val mobileTypeWithUnknown: IntArray

    @JvmField
    val mobileTypeUpTo4g: IntArray

    init {
        val type2g = NetworkUtils.MobileNetworkType.MOBILE_NETWORK_TYPE_2G
        // This array was allocated at its declaration, which runs before this init block, so
        // writing into it here is valid.
        mobileTypeUpTo3g[type2g.ordinal] = 1
        val type3g = NetworkUtils.MobileNetworkType.MOBILE_NETWORK_TYPE_3G
        mobileTypeUpTo3g[type3g.ordinal] = 2
        connectType = IntArray(NetworkUtils.ConnectType.values().size)
        connectType[NetworkUtils.ConnectType.CONNECT_TYPE_WIFI.ordinal] = 1
        connectType[NetworkUtils.ConnectType.CONNECT_TYPE_MOBILE.ordinal] = 2
        // For example, connectType[CONNECT_TYPE_MOBILE.ordinal] reads 2.
        connectType[NetworkUtils.ConnectType.CONNECT_TYPE_DISCONNECT.ordinal] = 3
        mobileTypeWithUnknown = IntArray(NetworkUtils.MobileNetworkType.values().size)
        mobileTypeWithUnknown[type2g.ordinal] = 1
        mobileTypeWithUnknown[type3g.ordinal] = 2
        val type4g = NetworkUtils.MobileNetworkType.MOBILE_NETWORK_TYPE_4G
        mobileTypeWithUnknown[type4g.ordinal] = 3
        // Of these tables, only this one gives UNKNOWN its own case, 4.
        mobileTypeWithUnknown[NetworkUtils.MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN.ordinal] = 4
        mobileTypeUpTo4g = IntArray(NetworkUtils.MobileNetworkType.values().size)
        mobileTypeUpTo4g[type2g.ordinal] = 1
        mobileTypeUpTo4g[type3g.ordinal] = 2
        mobileTypeUpTo4g[type4g.ordinal] = 3
    }
}

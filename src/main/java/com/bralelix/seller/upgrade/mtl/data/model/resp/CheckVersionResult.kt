/*
 * Holds a version check response and selects the main app's update entry from it.
 */
package com.bralelix.seller.upgrade.mtl.data.model.resp

import androidx.annotation.Keep
import com.bralelix.seller.upgrade.core.model.UpdateInfo

@Keep
class CheckVersionResult {

    @JvmField
    var updateInfo: List<UpdateInfo>? = null

    @JvmField
    var hasUpdate: Boolean = false

    fun findMainAppUpdateInfo(): UpdateInfo? {
        val hasUpdateInfo = updateInfo
        // Returns null when hasUpdate is false, the list is empty, no entry has biz "main", or the
        // first such entry fails isValid; later "main" entries are not tried.
        if (hasUpdate && !hasUpdateInfo.isNullOrEmpty()) {
            val options = hasUpdateInfo.firstOrNull {
                it.biz == "main"
            }
            if (options?.isValid() == true) {
                return options
            }
        }
        return null
    }
}

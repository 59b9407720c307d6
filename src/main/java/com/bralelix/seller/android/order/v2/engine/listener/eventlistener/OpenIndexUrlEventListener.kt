/*
 * Opens one URL from the "urls" array in the event fields, picked by the "index" event parameter,
 * and passes "https" to UriUtil.withScheme for it. Missing params, an empty array, a bad index or
 * an empty entry each end quietly. The method returns true on every path.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.bralelix.service.nav.Nav
import app.util5.UriUtil
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener

/**
 * Optional launcher that is attached to navigation when given, so the caller can get the opened
 * page's result.
 */
class OpenIndexUrlEventListener @JvmOverloads constructor(
    private val mRefreshLauncher: ActivityResultLauncher<Intent>? = null
) : EventTypeListener("openIndexUrl") {
    override fun onEvent(event: DXEventInfo): Boolean {
        val params = event.params
        if (params.isNullOrEmpty()) {
            return true
        }
        val json = event.event.fields?.getJSONArray("urls")
        if (json == null || json.isEmpty()) {
            return true
        }
        val index = params["index"]?.toIntOrNull()
        // The index must parse as an int within the array: with two URLs, "1" opens the second,
        // while "2", "-1" or "abc" open nothing.
        if (index != null && index >= 0 && index < json.size) {
            val url = json.getString(index)
            if (url.isNullOrEmpty()) {
                return true
            }
            val uri = UriUtil.withScheme(url, "https")
            val nav = Nav.from(event.context)
            mRefreshLauncher?.let { nav.withLauncher(it) }
            nav.toUri(uri)
        }
        return true
    }
}

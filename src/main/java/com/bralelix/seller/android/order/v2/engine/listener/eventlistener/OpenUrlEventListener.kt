/*
 * Navigates to the "url" string in the event fields, with "https" passed to UriUtil.withScheme. It
 * attaches the optional launcher when one is given. A missing or empty url does nothing, and the
 * method always returns true.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.bralelix.service.nav.Nav
import app.util5.UriUtil
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener

class OpenUrlEventListener @JvmOverloads constructor(
    private val mRefreshLauncher: ActivityResultLauncher<Intent>? = null
) : EventTypeListener("openUrl") {
    override fun onEvent(event: DXEventInfo): Boolean {
        val url = event.event.fields?.getString("url")
        if (url.isNullOrEmpty()) {
            return true
        }
        val uri = UriUtil.withScheme(url, "https")
        val nav = Nav.from(event.context)
        // The launcher has to be attached before toUri, so the navigation goes through it.
        mRefreshLauncher?.let { nav.withLauncher(it) }
        nav.toUri(uri)
        return true
    }
}

/*
 * Records click tracking for "trackClick" events. It walks up the event's user-context parent
 * chain to the nearest PageTrackContext. If that context's page track has a non-empty URL and is
 * valid, it parses the event fields into TrackEventFields and reports a page click with the event
 * name, spmc, spmd and params.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import app.config6.FloorLogger
import app.velvarex.SpmTracker
import com.bralelix.seller.android.order.v2.data.model.fields.TrackEventFields
import com.google.gson.Gson
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener
import pagecontext.DxContext
import pagecontext.PageTrackContext

class TrackClickListener: EventTypeListener(TRACK_CLICK) {
    override fun onEvent(event: DXEventInfo): Boolean {
        var c: PageTrackContext? = null
        var userContext: DxContext? = event.userContext
        // The loop stops at the first PageTrackContext, or at null once the chain ends.
        while (userContext !is PageTrackContext && userContext != null) {
            userContext = userContext.parent
        }

        c = userContext as? PageTrackContext
        // Without a tracking context, nothing is reported, a warning is logged, and false is
        // returned.
        if (c == null) {
            FloorLogger.logger.warn("ClickTrackEvent", "not find AETrackUserContext")
            return false
        }

        val pageTrack = c.pageTrack
        if (pageTrack.pageUrl?.isNotEmpty() == true && pageTrack.isValid()) {
            val field = Gson().fromJson<TrackEventFields>(event.event.fields.toString(), TrackEventFields::class.java)
            // Fields that fail to parse, or that lack a non-empty eventName, log a warning and
            // return false.
            if (field == null || field.eventName?.isNotEmpty() != true) {
                FloorLogger.logger.warn("ClickTrackEvent", "are you sure the fields is right?")
                return false
            }
            SpmTracker.trackPageClick(pageTrack,
                field.eventName!!, field.spmc, field.spmd, field.params
            )
            return true
        }

        // A page without a URL or with an invalid track is logged as an error but still returns
        // true.
        FloorLogger.logger.error("ClickTrackEvent", "the page not need track")
        return true
    }

    companion object
}

/*
 * Reports an exposure event to SpmTracker for the page that owns the dx view. It walks the
 * userContext parent chain to the first PageTrackContext. It then skips pages whose tracker has no
 * page URL or is not valid, parses the event fields with Gson into TrackEventFields, and passes
 * eventName, spmc, spmd and params to trackPageControl. A missing context or eventName returns
 * false; a page that needs no tracking returns true.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import app.velvarex.SpmTracker
import app.config6.FloorLogger
import com.bralelix.seller.android.order.v2.data.model.fields.TrackEventFields
import com.google.gson.Gson
import pelrito.event.DXEventInfo
import pelrito.event.EventTypeListener
import pagecontext.DxContext
import pagecontext.PageTrackContext

/**
 * dx曝光埋点，透传dx的action和fields（字段名参考TrackEventFields），示例:
 *        "type": "visibleChange",
 *        "action":"exposure",
 *        "fields": "{\"eventName\":\"order-exposure\",\"spmc\":\"contact-seller\",\"spmd\":\"contactseller\",\"params\":{\"orderId\":\"123\",\"taskID\":\"456\",\"displayWay\":\"1\"}}"
 */
class ExposureTrackListener: EventTypeListener("exposure") {
    override fun onEvent(eventInfo: DXEventInfo): Boolean {
        var pageTrackContext: PageTrackContext? = null
        var parent: DxContext? = eventInfo.userContext
        // 沿userContext的父链查找PageTrackContext
        while (parent != null) {
            if (parent is PageTrackContext) {
                pageTrackContext = parent
                break
            }
            // Each step moves to the parent; a context with no parent ends the walk with
            // pageTrackContext still null.
            parent = (parent as? DxContext)?.parent
        }
        if (pageTrackContext == null) {
            FloorLogger.logger.warning("ExposureTrackEvent", "not find AETrackUserContext")
            return false
        }
        val pageTrack = pageTrackContext.pageTrack
        // An empty page URL or an invalid tracker counts as handled, so nothing is reported but
        // true is returned.
        if (pageTrack.getPageUrl().isNullOrEmpty() || !pageTrack.isValid() ) {
            FloorLogger.logger.info("ExposureTrackEvent", "the page not need track")
            return true
        }
        val fields = eventInfo.event.fields
        // toString reserializes the fastjson object so that Gson maps its keys onto
        // TrackEventFields; the sample yields eventName "order-exposure", spmc "contact-seller"
        // and spmd "contactseller".
        val trackEventFields: TrackEventFields? = Gson().fromJson(fields.toString(), TrackEventFields::class.java)
        val eventName = trackEventFields?.eventName
        // Without an eventName there is nothing to report, so the event returns false.
        if (trackEventFields == null || eventName.isNullOrEmpty()) {
            FloorLogger.logger.warning("ExposureTrackEvent", "are you sure the fields is right?")
            return false
        }
        SpmTracker.trackPageControl(
            pageTrack,
            eventName,
            trackEventFields.spmc,
            trackEventFields.spmd,
            trackEventFields.params
        )
        return true
    }

    companion object
}

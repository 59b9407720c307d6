/*
 * Holds logistics details plus the text and URL of a track-detail link, behind private fields with
 * explicit getters and setters. Every accessor first asks the instrumentation hook whether its id
 * is supported. If it is, the call is dispatched there, and the field is neither read nor written.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.LogisticsDetail

class LogisticsDetailExt {
    /**
     * Private without JvmField, so outside code reaches these fields only through the accessors
     * below.
     */
    private var logisticsDetails: LogisticsDetail? = null
    private var viewTrackDetailText: String? = null
    private var viewTrackDetailUrl: String? = null

    fun getLogisticsDetails(): LogisticsDetail? {
        // The result is cast to a nullable type, so a dispatched null passes through unchanged.
        if (InstrumentAPI.support(surgeonFlag, "-1585494744")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1585494744", arrayOf(this)) as LogisticsDetail?
        }
        return logisticsDetails
    }

    fun setLogisticsDetails(logisticsDetails: LogisticsDetail?) {
        if (InstrumentAPI.support(surgeonFlag, "-908536734")) {
            // Passes this and the new value to the hook; the early return leaves the stored field
            // as it was.
            surgeonFlag!!.`surgeon$dispatch`("-908536734", arrayOf(this, logisticsDetails))
            return
        }
        this.logisticsDetails = logisticsDetails
    }

    fun getViewTrackDetailText(): String? {
        if (InstrumentAPI.support(surgeonFlag, "-1542569814")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1542569814", arrayOf(this)) as String?
        }
        return viewTrackDetailText
    }

    fun setViewTrackDetailText(viewTrackDetailText: String?) {
        if (InstrumentAPI.support(surgeonFlag, "1099665420")) {
            // Same routing as the other setters: a supporting hook takes the call and the field
            // keeps its old text.
            surgeonFlag!!.`surgeon$dispatch`("1099665420", arrayOf(this, viewTrackDetailText))
            return
        }
        this.viewTrackDetailText = viewTrackDetailText
    }

    fun getViewTrackDetailUrl(): String? {
        if (InstrumentAPI.support(surgeonFlag, "-838174392")) {
            return surgeonFlag!!.`surgeon$dispatch`("-838174392", arrayOf(this)) as String?
        }
        return viewTrackDetailUrl
    }

    fun setViewTrackDetailUrl(viewTrackDetailUrl: String?) {
        if (InstrumentAPI.support(surgeonFlag, "-255608938")) {
            // When the hook supports this id, the URL field is not updated here.
            surgeonFlag!!.`surgeon$dispatch`("-255608938", arrayOf(this, viewTrackDetailUrl))
            return
        }
        // Stores the given value as is, null included, with no checks on its format.
        this.viewTrackDetailUrl = viewTrackDetailUrl
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}

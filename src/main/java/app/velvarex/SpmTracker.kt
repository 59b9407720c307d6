/*
 * Sends analytics hits tagged with a four-segment spm code, built by buildSpmCode. Raw forms take
 * the page name and all four segments. Page forms fill the page name, spm A and spm B from a
 * TrackablePage. Context forms find that TrackablePage by unwrapping a Context. Events go to
 * TrackUtil.trackCustomPageEvent with the code under "spm-cnt"; control hits go to
 * sendOriginalCustomHit and clicks to sendControlHit, with the code as a separate argument. The
 * object-based overloads at the end add object fields to the params and reuse spm C as the event
 * or control name.
 */
package app.velvarex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.monitor4.TrackUtil
import app.monitor4.TrackablePage
import app.session2.CurrentUserName
import androidx.collection.ArrayMap as ParamMap

object SpmTracker {
    /**
     * The spmA default calls CurrentUserName.getUserName() on every call that omits it, including
     * Java calls through the generated overloads; pass null explicitly to get "0" instead.
     */
    @JvmStatic
    @JvmOverloads
    fun trackSpmEvent(
        page: String, eventName: String, spmA: String? = CurrentUserName.getUserName(), spmB: String? = null,
        spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        // The map is sized for the caller's entries plus two, and copying leaves the caller's
        // params untouched; "spm-cnt" is put last, so it replaces any caller value under that key.
        val trackArgs: MutableMap<String, String> = params?.let { ParamMap<String, String>(it.size + 2).apply { putAll(it) } }
            ?: ParamMap(2)
        trackArgs.put("spm-cnt", buildSpmCode(spmA, spmB, spmC, spmD))
        TrackUtil.trackCustomPageEvent(page, eventName, trackArgs)
    }

    @JvmStatic
    @JvmOverloads
    fun trackPageEvent(
        pageTrack: TrackablePage, eventName: String,
        spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        // The page's URL becomes the page name, its id becomes spm A and its spm value becomes spm
        // B; e.g. id "a", spm "b", spmC "c" and no spmD give "a.b.c.0".
        trackSpmEvent(pageTrack.getPageUrl(), eventName, pageTrack.getPageId(), pageTrack.getPageSpm(), spmC, spmD, params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackContextEvent(
        context: Context, controlName: String, spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        // Walks the ContextWrapper chain through baseContext until it reaches a TrackablePage or a
        // context that is not a wrapper, where the walk ends with null.
        var contextIt: Context? = context
        while (contextIt != null) {
            if (contextIt is TrackablePage) {
                break
            }
            contextIt = if (contextIt is ContextWrapper) contextIt.baseContext else null
        }
        val track = contextIt as? TrackablePage
        if (track == null) {
            // No TrackablePage was found: a second walk finds the nearest Activity only to name it
            // in the exception message, falling back to the given context.
            var act: Activity? = null
            contextIt = context
            while (contextIt != null) {
                if (contextIt is Activity) {
                    act = contextIt
                    break
                }
                contextIt = if (contextIt is ContextWrapper) contextIt.baseContext else null
            }
            throw IllegalArgumentException((act ?: context).toString() + " must implement SpmPageTrack")
        }
        trackPageEvent(track, controlName, spmC, spmD, params)
    }

    /**
     * Unlike trackSpmEvent, params reach TrackUtil exactly as given, possibly null, and the spm
     * code is passed as its own argument rather than as a map entry.
     */
    @JvmStatic
    @JvmOverloads
    fun trackSpmControl(
        page: String, controlName: String, spmA: String? = CurrentUserName.getUserName(), spmB: String? = null,
        spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        TrackUtil.sendOriginalCustomHit(page, controlName, buildSpmCode(spmA, spmB, spmC, spmD), params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackPageControl(
        pageTrack: TrackablePage, controlName: String,
        spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        trackSpmControl(pageTrack.getPageUrl(), controlName, pageTrack.getPageId(), pageTrack.getPageSpm(), spmC, spmD, params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackContextControl(
        context: Context, controlName: String, spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        // Same lookup and exception as trackContextEvent; once a page is found, it is reported
        // through trackPageClick.
        var contextIt: Context? = context
        while (contextIt != null) {
            if (contextIt is TrackablePage) {
                break
            }
            contextIt = if (contextIt is ContextWrapper) contextIt.baseContext else null
        }
        val track = contextIt as? TrackablePage
        if (track == null) {
            var act: Activity? = null
            contextIt = context
            while (contextIt != null) {
                if (contextIt is Activity) {
                    act = contextIt
                    break
                }
                contextIt = if (contextIt is ContextWrapper) contextIt.baseContext else null
            }
            throw IllegalArgumentException((act ?: context).toString() + " must implement SpmPageTrack")
        }
        trackPageClick(track, controlName, spmC, spmD, params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackSpmClick(
        page: String, controlName: String,
        spmA: String? = CurrentUserName.getUserName(), spmB: String? = null, spmC: String? = null,
        spmD: String? = null, params: Map<String, String>? = null
    ) {
        // Takes the same arguments as trackSpmControl but sends them through
        // TrackUtil.sendControlHit.
        TrackUtil.sendControlHit(page, controlName, buildSpmCode(spmA, spmB, spmC, spmD), params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackPageClick(
        pageTrack: TrackablePage, controlName: String,
        spmC: String? = null, spmD: String? = null, params: Map<String, String>? = null
    ) {
        trackSpmClick(pageTrack.getPageUrl(), controlName, pageTrack.getPageId(), pageTrack.getPageSpm(), spmC, spmD, params)
    }

    /**
     * The message screens' form: the page, its spm C segment (also the event's name) and the
     * object that the event is about (type, id, render type), sent in the event's params.
     */
    @JvmStatic
    fun trackSpmEvent(
        pageName: String, spmC: String, objectType: String, objectId: String? = null,
        renderType: String? = null, paramsMap: Map<String, String>? = null
    ) {
        // Named arguments select the general overload, leaving spmA at the user-name default and
        // spmB null; e.g. spmC "list" gives event name "list" and code "<user>.0.list.0". These
        // overloads lack @JvmOverloads, so Java callers must pass every argument.
        trackSpmEvent(page = pageName, eventName = spmC, spmC = spmC, params = objectParams(objectType, objectId, renderType, paramsMap))
    }

    @JvmStatic
    fun trackSpmControl(
        pageName: String, spmC: String, objectType: String, objectId: String? = null,
        renderType: String? = null, paramsMap: Map<String, String>? = null
    ) {
        trackSpmControl(page = pageName, controlName = spmC, spmC = spmC, params = objectParams(objectType, objectId, renderType, paramsMap))
    }

    @JvmStatic
    fun trackSpmClick(
        pageName: String, spmC: String, objectType: String, objectId: String? = null,
        renderType: String? = null, paramsMap: Map<String, String>? = null
    ) {
        trackSpmClick(page = pageName, controlName = spmC, spmC = spmC, params = objectParams(objectType, objectId, renderType, paramsMap))
    }

    /**
     * Caller entries go in first, so objectType, objectId and renderType replace keys of the same
     * name; a null objectId or renderType leaves that key absent or at the caller's value.
     */
    private fun objectParams(
        objectType: String, objectId: String?, renderType: String?, paramsMap: Map<String, String>?
    ): Map<String, String> = ParamMap<String, String>().apply {
        paramsMap?.let { putAll(it) }
        put("objectType", objectType)
        objectId?.let { put("objectId", it) }
        renderType?.let { put("renderType", it) }
    }

    // Joins the four spm segments with dots, using "0" for any missing segment.
    fun buildSpmCode(spmA: String?, spmB: String?, spmC: String?, spmD: String?): String =
        (if (spmA.isNullOrEmpty()) "0" else spmA) + "." +
                (if (spmB.isNullOrEmpty()) "0" else spmB) + "." +
                (if (spmC.isNullOrEmpty()) "0" else spmC) + "." +
                if (spmD.isNullOrEmpty()) "0" else spmD
}

/*
 * Sends analytics hits for the notice page's detail list, mark-all-read dialog, two sort controls
 * and unread control. Clicks go through TrackUtil.sendControlHit and exposures through
 * TrackUtil.sendOriginalCustomHit, each with page "Notice", an event name, a dotted identifier and
 * null as the last argument. Each call is wrapped in runCatching, so any exception from TrackUtil
 * is dropped and the caller carries on. There is no shared state, so the methods can be called in
 * any order.
 */
package app.notice.tracking

import app.monitor4.TrackUtil

object NoticeEventTracker {

    /**
     * The index goes unchecked into the identifier's last segment: 3 yields
     * "a2g3r.notice.detaillist.3" and -1 yields "...detaillist.-1".
     */
    fun trackDetailClick(index: Int) {
        // runCatching throws away both the result and any failure, so a tracking error never
        // reaches the UI code.
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_detaillist_click",
                "a2g3r.notice.detaillist.$index",
                null
            )
        }
    }

    fun trackDetailExposure(index: Int) {
        runCatching {
            TrackUtil.sendOriginalCustomHit(
                "Notice",
                "message_notice_detaillist_exposure",
                "a2g3r.notice.detaillist.$index",
                null
            )
        }
    }

    /**
     * The boolean is written as text, so the identifier ends in "allread.true" or "allread.false".
     * The dialog events below use a fixed "allread.0" instead.
     */
    fun trackMarkAllReadClick(hasUnRead: Boolean) {
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_make_all_as_read_click",
                "a2g3r.notice.allread.$hasUnRead",
                null
            )
        }
    }

    /**
     * Confirm and cancel send the same identifier, so only the event name tells the two apart.
     */
    fun trackMarkAllReadConfirmClick() {
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_make_all_as_read_dialog_confirm_click",
                "a2g3r.notice.allread.0",
                null
            )
        }
    }

    fun trackMarkAllReadCancelClick() {
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_make_all_as_read_dialog_cancel_click",
                "a2g3r.notice.allread.0",
                null
            )
        }
    }

    /**
     * This dialog exposure uses the custom-hit call, like the other exposure methods, rather than
     * the control-hit call used for clicks.
     */
    fun trackMarkAllReadExposure() {
        runCatching {
            TrackUtil.sendOriginalCustomHit(
                "Notice",
                "message_notice_make_all_as_read_dialog_exposure",
                "a2g3r.notice.allread.0",
                null
            )
        }
    }

    /**
     * Sort 1 and sort 2 each have their own identifier segment, noticesort1 or noticesort2.
     */
    fun trackSort1Click() {
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_sort1_click",
                "a2g3r.notice.noticesort1.0",
                null
            )
        }
    }

    fun trackSort1Exposure() {
        runCatching {
            TrackUtil.sendOriginalCustomHit(
                "Notice",
                "message_notice_sort1_exposure",
                "a2g3r.notice.noticesort1.0",
                null
            )
        }
    }

    fun trackSort2Click() {
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_sort2_click",
                "a2g3r.notice.noticesort2.0",
                null
            )
        }
    }

    fun trackSort2Exposure() {
        runCatching {
            TrackUtil.sendOriginalCustomHit(
                "Notice",
                "message_notice_sort2_exposure",
                "a2g3r.notice.noticesort2.0",
                null
            )
        }
    }

    fun trackUnreadClick() {
        runCatching {
            TrackUtil.sendControlHit(
                "Notice",
                "message_notice_unread_click",
                "a2g3r.notice.unread.0",
                null
            )
        }
    }

    fun trackUnreadExposure() {
        runCatching {
            TrackUtil.sendOriginalCustomHit(
                "Notice",
                "message_notice_unread_exposure",
                "a2g3r.notice.unread.0",
                null
            )
        }
    }
}

/*
 * Declares the event type names that listeners register for, including click tracking, and a
 * source-only annotation that restricts strings to them.
 */
package com.bralelix.seller.android.order.v2.engine.listener.eventlistener

import androidx.annotation.StringDef

const val MTOP_DIALOG = "mtopDialog"
const val DIALOG = "dialog"
// 点击埋点
const val TRACK_CLICK = "trackClick"


@Retention(AnnotationRetention.SOURCE)
@StringDef(
    MTOP_DIALOG,
    DIALOG, TRACK_CLICK
)
annotation class EventType

/*
 * Defines two string event-type constants and a source-only annotation that limits string values
 * to them.
 */
package com.bralelix.seller.android.order.v2.engine.listener

import androidx.annotation.StringDef

const val MTOP_DIALOG = "mtopDialog"
const val DIALOG = "dialog"


@Retention(AnnotationRetention.SOURCE)
@StringDef(
    value = [
        MTOP_DIALOG,
        DIALOG
    ]
)
annotation class Action

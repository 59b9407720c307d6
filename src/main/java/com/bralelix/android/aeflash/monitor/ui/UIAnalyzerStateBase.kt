package com.bralelix.android.aeflash.monitor.ui

/** @hide */
abstract class UIAnalyzerStateBase {

    /** @hide */
    var visible:Boolean = false

    /** @hide */
    var level = 0

    /** @hide */
    val errors = ArrayList<UIAnalyzerError>()

    /** @hide */
    var label = ""

    /** @hide */
    var timestamp = 0L

    /** @hide */
    var exposed = false

    /** @hide */
    var exposeCount = 0

    /** @hide */
    var clickCount = 0

    /** @hide */
    var duration = 0L

}

/*
 * Adds view helpers to the shared analyzer state: clicks increment clickCount, and only
 * View.VISIBLE counts as visible.
 */
package com.bralelix.android.aeflash.monitor.ui

import android.view.View

/** @hide */
abstract class UIAnalyzerViewBase :UIAnalyzerStateBase() , Analyzable {

    /** @hide */
    open fun recordClick(view: View) {
        view.let {
            clickCount ++
        }
    }

    /** @hide */
    open fun isViewVisible(view:View):Boolean= view.visibility == View.VISIBLE


}

/*
 * A dialog base that can hide the soft keyboard when a touch leaves the focused EditText. Its
 * params carry a soft-input mode and an auto-hide flag, which the Builder sets fluently. After
 * normal dispatch, each touch goes to a TouchKeyboardHelper, but only while auto-hide is on. The
 * helper's FocusHost requirement is met by the dialog's inherited getCurrentFocus().
 */
package com.bralelix.seller.common.base

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import app.dialog4.AlertParams
import app.dialog4.BaseAlertDialog

open class AutoHideKeyboardDialog<T : AutoHideKeyboardDialog.DialogParams>(dialogParams: T) :
    BaseAlertDialog<T>(dialogParams), TouchKeyboardHelper.FocusHost {

    open class DialogParams(context: Context) : AlertParams(context) {

        @JvmField
        var softInputMode: Int = 0

        @JvmField
        var autoHideSoft: Boolean = false
    }

    open class Builder<T, E : DialogParams>(params: E) : BaseAlertDialog.BaseBuilder<T, E>(params) {
        fun setAutoHideSoft(autoHideSoft: Boolean): T {
            params.autoHideSoft = autoHideSoft
            // The unchecked cast holds only when T is the concrete builder subclass itself.
            return this as T
        }

        fun setSoftInputMode(softInputMode: Int): T {
            params.softInputMode = softInputMode
            return this as T
        }
    }

    val keyboardHelper: TouchKeyboardHelper

    init {
        keyboardHelper = TouchKeyboardHelper(context, this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The dialog handles the touch first, so the helper reads focus as it stands after the
        // event.
        val result = super.dispatchTouchEvent(ev)
        if (params.autoHideSoft) {
            keyboardHelper.onTouchEvent(ev)
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setSoftInputMode(params.softInputMode)
        super.onCreate(savedInstanceState)
        // The helper's touch slop stays 0 until this runs, so any movement before onCreate counts
        // as a drag.
        keyboardHelper.updateTouchSlop()
    }
}

/*
 * A bottom sheet whose title and menu can be routed to an optional Toolbar. It can also hide the
 * keyboard on touches outside the focused EditText. The title is cached in `title`, so a toolbar
 * attached later by setToolbar still shows it. With no toolbar, the title goes to the window.
 * Toolbar menu clicks reach onOptionsItemSelected, where the close id dismisses the sheet.
 */
package com.bralelix.seller.common.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar
import menu.ActivityUtils2
import com.google.android.material.bottomsheet.BottomSheetDialog
import res.MenuIds

open class ToolbarBottomSheetDialog @JvmOverloads constructor(
    context: Context,
    @JvmField var autoHideEnabled: Boolean = false,
    @StyleRes theme: Int = 0,
) : BottomSheetDialog(context,theme), TouchKeyboardHelper.FocusHost {

    @JvmField
    var toolbar: Toolbar? = null
    @JvmField
    var title: CharSequence? = null
    val keyboardHelper: TouchKeyboardHelper

    /**
     * setToolbar reads this field when it is called, so a replacement only affects toolbars
     * attached afterwards.
     */
    @JvmField
    var menuItemClickListener =
        Toolbar.OnMenuItemClickListener { item -> onOptionsItemSelected(item) }

    init {
        keyboardHelper = TouchKeyboardHelper(context, this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        if (autoHideEnabled) {
            keyboardHelper.onTouchEvent(ev)
        }
        return result
    }

    /**
     * When no owner activity is set, the activity is resolved from the dialog's context instead.
     */
    fun getActivity(): Activity? = ownerActivity ?: ActivityUtils2.getActivity(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyboardHelper.updateTouchSlop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == MenuIds.close) {
            dismiss()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both branches throw IllegalArgumentException for a missing id rather than returning null.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return requireViewById(id)
        }
        return findViewById<T>(id)
            ?: throw IllegalArgumentException("ID does not reference a View inside this Dialog")
    }

    fun setToolbar(value: Toolbar?) {
        // The old toolbar is detached so its menu clicks no longer reach this dialog.
        toolbar?.setOnMenuItemClickListener(null)
        toolbar = value
        toolbar?.setTitle(title)
        toolbar?.setOnMenuItemClickListener(menuItemClickListener)
    }

    override fun setTitle(titleId: Int) {
        // This routes through the CharSequence overload, so the title is cached and the toolbar is
        // honoured.
        setTitle(context.getText(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
        // The local copy allows a smart cast, because `toolbar` is a mutable property.
        val toolbar = toolbar
        if (toolbar != null) {
            toolbar.setTitle(title)
        } else {
            super.setTitle(title)
        }
    }
}

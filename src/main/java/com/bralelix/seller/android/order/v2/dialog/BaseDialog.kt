/*
 * Base bottom-sheet dialog that inflates the subclass's layout in onCreate, then wires the toolbar
 * and finds the action bar view inside that layout.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.bralelix.seller.common.base.ToolbarBottomSheetDialog
import app.res.values.ViewIds
import kotlin.jvm.JvmField

abstract class BaseDialog @JvmOverloads constructor(
    context: Context,
    autoHideEnabled: Boolean = false,
    theme: Int = 0
) : ToolbarBottomSheetDialog(context, autoHideEnabled, theme) {
    @JvmField
    var actionBarView: View? = null


    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below, or findViewById returns null.
        setContentView(getLayoutResId())
        setToolbar(findViewById<Toolbar>(ViewIds.toolbar))
        actionBarView = findViewById(ViewIds.actionBar)
    }

    fun getActionBarView(): View {
        // Throws if called before onCreate, or if the layout has no action bar view.
        return actionBarView ?: throw NullPointerException("actionBar is null")
    }
}

/*
 * Adds DialogData to BaseDialog and shows its title once the dialog is created.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import com.bralelix.seller.android.order.v2.data.model.DialogData
import kotlin.jvm.JvmField

abstract class DataDialog<T> @JvmOverloads constructor(
    context: Context,
    @JvmField val data: DialogData<out T>,
    autoHideEnabled: Boolean = false,
    theme: Int = 0
) : BaseDialog(context, autoHideEnabled, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after BaseDialog's onCreate, so the layout and toolbar are already in place.
        setTitle(data.title)
    }
}

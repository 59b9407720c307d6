/*
 * Extends DataDialog with a view model and an Ultron component, both held as public fields for
 * subclasses.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import androidx.lifecycle.ViewModel
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.taobao.android.ultron.common.model.IDMComponent
import kotlin.jvm.JvmField

/**
 * Adds no behaviour of its own; all lifecycle work comes from DataDialog and BaseDialog.
 */
abstract class ViewModelDialog<V : ViewModel, T> @JvmOverloads constructor(
    context: Context,
    @JvmField val viewModel: V,
    @JvmField val component: IDMComponent,
    data: DialogData<out T>,
    autoHideEnabled: Boolean = false,
    theme: Int = 0
) : DataDialog<T>(context, data, autoHideEnabled, theme)

/*
 * Shows fund entries from the dialog data as a vertical list in a bottom sheet, with one close
 * button labelled by the first action. onCreate links the action bar to the sheet's slide, sets up
 * the list and configures the button. onStart then expands the sheet before the base start runs.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.values.LayoutIds
import res.StyleIds
import app.res.values.ViewIds
import app.ui.bottomsheet.ViewTranslationSlideCallback
import com.bralelix.seller.android.order.v2.adapter.FundListAdapter
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.FundDetailExt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton

class FundDetailDialog(
    context: Context,
    data: DialogData<FundDetailExt>
) : DataDialog<FundDetailExt>(context, data, false, StyleIds.dialogTheme) {

    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bsb = behavior
        // A slide callback is attached only when an action bar view exists.
        actionBarView?.let {
            bsb.addBottomSheetCallback(ViewTranslationSlideCallback(bsb, it))
        }

        recyclerView = findViewById(ViewIds.recyclerView)
        val closeView = findViewById<MaterialButton>(ViewIds.button)

        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@FundDetailDialog.context)
            // With a null fundList no adapter is set and the list stays empty.
            data.ext?.fundList?.let {
                adapter = FundListAdapter(it)
            }
        }

        closeView?.apply {
            // Only the first action is read; its text labels the button, and a click just
            // dismisses the dialog without dispatching the action.
            val close = data.actionList?.firstOrNull()
            if (close == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = close.text
                setOnClickListener { dismiss() }
            }
        }
    }

    override fun getLayoutResId() = LayoutIds.fundDetailDialog

    override fun onStart() {
        // Set before super.onStart so that the sheet opens fully expanded instead of in its
        // collapsed state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        super.onStart()
    }
}

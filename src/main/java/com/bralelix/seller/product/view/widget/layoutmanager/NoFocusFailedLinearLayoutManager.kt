package com.bralelix.seller.product.view.widget.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that keeps the focus where it is when a focus search finds no next view in the
 * laid-out rows, instead of scrolling to lay out more rows (the edit fields of the SKU lists would
 * otherwise make the list jump while typing).
 */
class NoFocusFailedLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onFocusSearchFailed(
        focused: View,
        direction: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): View? = null
}

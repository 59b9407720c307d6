/*
 * A title bar with a back control, a title and an optional edit action. bindViews() must run first
 * to set the lateinit views. bind() then sets the title, shows the edit text only when editText is
 * non-null, and sets the back and edit click handlers.
 */
package com.bralelix.android.seller.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralelix.android.seller.mine.MineIds

class MineSubTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {

    private lateinit var leftArrow: View
    private lateinit var tvTile: TextView
    private lateinit var tvEdit: TextView

    fun bindViews() {
        leftArrow = findViewById(MineIds.fr_back)
        tvTile = findViewById(MineIds.tv_title)
        tvEdit = findViewById(MineIds.tv_edit)
    }

    fun bind(title: String?, editText: String? = null, back: () -> Unit, editAction: (() -> Unit)? = null) {
        if(editText != null) {
            tvEdit.text = editText
            tvEdit.visibility = View.VISIBLE
        }else {
            tvEdit.visibility = View.GONE
        }
        // A null title keeps the existing text.
        title?.let { tvTile.text = it }
        leftArrow.setOnClickListener {
            back.invoke()
        }
        // Without an editAction, a click on the edit text does nothing.
        tvEdit.setOnClickListener {
            editAction?.invoke()
        }
    }

}

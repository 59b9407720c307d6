/*
 * An abstract ConstraintLayout that passes all four constructor arguments to its parent, and whose
 * subclasses must implement setShowing to show or hide themselves.
 */
package com.bralelix.seller.user.service.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout

abstract class UserSelectedShopView
constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr:Int, @StyleRes defStyleRes:Int) :  ConstraintLayout(context, attrs, defStyleAttr, defStyleRes){

    /**显示/隐藏*/
    abstract fun setShowing(isShow:Boolean)
}

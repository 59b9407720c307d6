/*
 * A concrete spinner that passes each of its six constructors straight to BaseAESpinner without
 * adding behavior, so the base's style attributes and width handling are available as a ready
 * widget.
 */
package androidx.appcompat.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

class AESpinner : BaseAESpinner {
    constructor(context: Context) : super(context)
    constructor(context: Context, mode: Int) : super(context, mode)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int) : super(context, attrs, defStyleAttr, mode)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int, popupTheme: Resources.Theme?)
            : super(context, attrs, defStyleAttr, mode, popupTheme)
}

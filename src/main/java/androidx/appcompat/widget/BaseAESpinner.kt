/*
 * A spinner base that reads two boolean style attributes and can adjust its width when measured
 * under an AT_MOST width spec. The measureChild override records the child's width whenever the
 * superclass measures a child, and onMeasure then either shrinks the spinner to that width plus
 * padding or measures again at the fixed result. wrapChild takes precedence over remeasureChild
 * when both are set.
 */
package androidx.appcompat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import app.resources.AttrIds
import app.resources.ResourceIds2

open class BaseAESpinner : AppCompatSpinner {

    private var mWrapChild = false
    private var mRemeasureChild = false
    /**
     * Width of the most recently measured child; 0 when no child was measured in the current pass.
     */
    private var mChildWidth = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, mode: Int) : this(context, null, AttrIds.aeSpinnerStyle, mode)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, AttrIds.aeSpinnerStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, MODE_THEME)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int) : this(context, attrs, defStyleAttr, mode, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int, popupTheme: Resources.Theme?)
            : super(context, attrs, defStyleAttr, mode, popupTheme) {
        val array = context.obtainStyledAttributes(attrs, ResourceIds2.BaseAESpinner, defStyleAttr, 0)
        mRemeasureChild = array.getBoolean(ResourceIds2.BaseAESpinner_remeasureChild, false)
        mWrapChild = array.getBoolean(ResourceIds2.BaseAESpinner_wrapChild, false)
        array.recycle()
    }

    public override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
        //cache the measured width of the child
        mChildWidth = child.measuredWidth
    }

    @SuppressLint("VisibleForTests")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reset before measuring so a width from an earlier pass is never reused.
        mChildWidth = 0
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            if (mWrapChild) {
                val width = mChildWidth + paddingLeft + paddingRight
                // Only ever shrinks: a child of 200 with padding 16 + 16 gives 232, applied when
                // the measured width is 300 but not when it is 200.
                if (width < measuredWidth) setMeasuredDimension(width, measuredHeight)
            } else if (mRemeasureChild) {
                // Measures again with exact specs equal to the first result, so the child is
                // measured at the spinner's final size.
                super.onMeasure(
                    View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
                )
            }
        }
    }

    fun setWrapChild(wrapChild: Boolean) {
        // Layout is requested only when the value actually changes.
        if (mWrapChild != wrapChild) {
            mWrapChild = wrapChild
            requestLayout()
        }
    }

    companion object {
        private const val MODE_THEME = -1
    }
}

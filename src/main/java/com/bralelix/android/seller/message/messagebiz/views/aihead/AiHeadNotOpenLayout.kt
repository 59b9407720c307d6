/*
 * Renders the prompt shown while the AI assistant is off: three two-part tips rotate in an
 * auto-scrolling switcher above an open button. The tips are built once in init. A click on the
 * button passes the last AiCustomer given to setAiCustomer, or null if none has been set, to the
 * listener registered through setOnClickListener.
 */
package com.bralelix.android.seller.message.messagebiz.views.aihead

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.aliexpress.uikit.text.span.GradientSpan
import com.alibaba.aliexpress.uikit.widget.viewswitcher.AutoScrollTextSwitcher
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer
import app.res.ColorRes2
import res.LayoutResources
import app.res.ResourceIds
import res.StringResources
import app.text2.SpanTextBuilder

/**
 * AI 助手未开启时的样式，引导用户开启
 */
class AiHeadNotOpenLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val textSwitcher: AutoScrollTextSwitcher
    private val openButton: AppCompatButton

    private var listener: NotOpenClickListener? = null
    private var aiCustomer: AiCustomer? = null

    /**
     * Converts 12dp to pixels and adds 0.5 before truncating, so the value rounds. At density 1.33
     * that is 15.96 + 0.5 = 16.46, which gives 16px on every side.
     */
    init {
        // 12dp，四舍五入为像素
        val padding = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
        ) + 0.5f).toInt()
        setPaddingRelative(padding, padding, padding, padding)
        LayoutInflater.from(context)
            .inflate(LayoutResources.layout_ai_head_not_open, this, true)
        textSwitcher = findViewById(ResourceIds.text_switcher)
        openButton = findViewById(ResourceIds.open_btn)

        // Three tips are set, each a prefix and suffix pair rendered by buildSpannedText;
        // auto-scroll is enabled only after the texts are in place.
        textSwitcher.setTexts(arrayOf<CharSequence?>(
            buildSpannedText(StringResources.ai_head_tip_1_prefix, StringResources.ai_head_tip_1_suffix),
            buildSpannedText(StringResources.ai_head_tip_2_prefix, StringResources.ai_head_tip_2_suffix),
            buildSpannedText(StringResources.ai_head_tip_3_prefix, StringResources.ai_head_tip_3_suffix),
        ))
        textSwitcher.enableAutoScroll()

        // The listener and the customer are both read at click time, so either can be set after
        // construction. If no listener is set, the click does nothing.
        openButton.setOnClickListener {
            listener?.onOpenClick(aiCustomer)
        }
    }

    /**
     * This overloads View.setOnClickListener by parameter type, so the view's own click handling
     * is left alone. Passing null silences the button.
     */
    fun setOnClickListener(listener: NotOpenClickListener?) {
        this.listener = listener
    }

    interface NotOpenClickListener {
        fun onOpenClick(aiCustomer: AiCustomer?)
    }

    /**
     * Builds one tip: the bold and gradient styling are chained right after the prefix, before the
     * suffix is appended. If a color state list is missing, that color falls back to 0, which is
     * fully transparent.
     */
    private fun buildSpannedText(@StringRes prefixResId: Int, @StringRes suffixResId: Int): CharSequence =
        context.run {
            val prefix = getString(prefixResId)
            val suffix = getString(suffixResId)

            val startColor = AppCompatResources.getColorStateList(
                context, ColorRes2.gradient_start_color
            )?.defaultColor ?: 0
            val endColor = AppCompatResources.getColorStateList(
                context, ColorRes2.gradient_end_color
            )?.defaultColor ?: 0

            SpanTextBuilder.from(prefix).bold()
                .span(
                    GradientSpan(
                        startColor, endColor,
                        GradientSpan.Orientation.BL_TR, true
                    )
                )
                .append(suffix).build()
        }

    /**
     * Only stores the customer for the next click; nothing on screen changes.
     */
    fun setAiCustomer(aiCustomer: AiCustomer) {
        this.aiCustomer = aiCustomer
    }
}

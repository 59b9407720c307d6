/*
 * Shows the AI assistant's active time range next to a more button. updateTimeRange both stores
 * the customer and rewrites the label. The more button reports that stored customer to the
 * listener, and the customer is null until the first update.
 */
package com.bralelix.android.seller.message.messagebiz.views.aihead

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralelix.android.seller.message.service.aicustomer.TimeType
import com.google.android.material.textview.MaterialTextView
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer
import res.LayoutResources
import app.res.ResourceIds

/**
 * AI 助手已打开开关
 */
class AiHeadOpenedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val timeText: MaterialTextView
    private val moreButton: AppCompatImageButton

    private var listener: OpenedClickListener? = null
    private var aiCustomer: AiCustomer? = null

    init {
        LayoutInflater.from(context)
            .inflate(LayoutResources.layout_ai_head_opened, this, true)
        timeText = findViewById(ResourceIds.time_tv)
        moreButton = findViewById(ResourceIds.more_btn)

        // The listener and the customer are read at click time, so a later updateTimeRange changes
        // what the next click reports.
        moreButton.setOnClickListener {
            listener?.onMoreClick(aiCustomer)
        }
    }

    fun setOnClickListener(listener: OpenedClickListener?) {
        this.listener = listener
    }

    /**
     * Only the first time slot is shown. ALL_DAY always yields (00:00 ~ 24:00). Otherwise a
     * missing slot, or an empty start or end, falls back to 00:00 or 24:00, so a slot with start
     * 08:30 and an empty end prints (08:30 ~ 24:00).
     */
    fun updateTimeRange(aiCustomer: AiCustomer) {
        this.aiCustomer = aiCustomer
        val timeSlot = aiCustomer.timeSlots.firstOrNull()
        val time = if (aiCustomer.timeType == TimeType.ALL_DAY) arrayOf("00:00", "24:00")
        else
            arrayOf(
                timeSlot?.start?.takeIf { it.isNotEmpty() } ?: "00:00",
                timeSlot?.end?.takeIf { it.isNotEmpty() } ?: "24:00"
            )
        // e.g. (01:00 ~ 23:00)
        timeText.text = "(%s ~ %s)".format(*time)
    }

    interface OpenedClickListener {
        fun onMoreClick(aiCustomer: AiCustomer?)
    }
}

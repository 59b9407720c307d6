/*
 * Shows a dialog where the user picks one of the supplied feedback options and, for options that
 * ask for it, types extra text, then hands the choice to mViewModel.closeAi. onCreate adds one
 * radio button per AiFeedback and uses each button's id as that entry's list index, so
 * onFeedbackChecked and onSubmitClicked both look the entry up with getOrNull(checkedId). Checking
 * an option switches between the text field and a placeholder space and sets whether submit is
 * enabled, and a text watcher keeps that enabled state in step with the field. Showing the dialog,
 * cancelling and confirming are each reported to MessageTracker.
 */
package seller.agreement.ui

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Space
import androidx.appcompat.content.res.AppCompatResources
import app.dialog2.DialogDismisser
import app.res.DrawableResources
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.ResourceIdsSecondary
import chat.settings.ImTrackerKt as MessageTracker
import com.alibaba.aliexpress.uikit.utils.resolveColorStateList
import com.bralelix.android.seller.message.data.model.AiFeedback
import com.bralelix.android.seller.message.viewmodel.FragmentMessageViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.AETextInputLayout

/**
 * The views below are looked up in onCreate and stay null until then.
 */
class AiFeedbackDialog(
    context: Context,
    private val mAiFeedbacks: List<AiFeedback>?,
    val mViewModel: FragmentMessageViewModel
) : BaseTimeSlotActivity(context, true) {

    private var radioGroup: RadioGroup? = null
    private var placeholderSpace: Space? = null
    private var textInputLayout: AETextInputLayout? = null
    private var submitButton: MaterialButton? = null

    override fun getLayoutId(): Int = ResourceIdsPrimary.dialog_ai_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(ResourceIdsSecondary.ai_feedback_title)

        radioGroup = findViewById(ResourceIds.radioGroup)
        placeholderSpace = findViewById(ResourceIds.radioPlaceholderSpace)
        textInputLayout = findViewById(ResourceIds.textInputLayout)
        submitButton = findViewById(ResourceIds.button)

        val feedbackList = mAiFeedbacks
        // With no options, the title and group are hidden and no text watcher is attached, but
        // submit and cancel still get their click listeners.
        if (feedbackList.isNullOrEmpty()) {
            findViewById<View>(ResourceIds.radioGroupTitle)?.visibility = View.GONE
            radioGroup?.visibility = View.GONE
        } else {
            radioGroup?.let { group ->
                feedbackList.forEachIndexed { index, feedback ->
                    val radioButton = createFeedbackButton(feedback)
                    // The button id doubles as the index into the feedback list
                    radioButton.id = index
                    group.addView(radioButton)
                }
                group.setOnCheckedChangeListener { rg, checkedId ->
                    onFeedbackChecked(rg, checkedId)
                }
            }

            textInputLayout?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val btn = submitButton
                    if (btn != null) {
                        // Submit is enabled only while the field holds at least one character.
                        btn.isEnabled = !textInputLayout?.editText?.text.isNullOrEmpty()
                    }
                }
            })
        }

        submitButton?.setOnClickListener { v -> onSubmitClicked(v) }

        findViewById<View>(ResourceIds.cancelButton)?.setOnClickListener { v -> onCancelClicked(v) }
    }

    override fun onStart() {
        super.onStart()
        MessageTracker.trackAiCloseDialogExposure()
    }

    private fun onCancelClicked(v: View) {
        MessageTracker.trackAiCloseDialogCancelClick()
        dismiss()
    }

    private fun onSubmitClicked(v: View) {
        val feedbackList = mAiFeedbacks
        val checkedId = radioGroup?.checkedRadioButtonId ?: View.NO_ID
        // With nothing checked, checkedId is View.NO_ID (-1), so getOrNull returns null and null
        // feedback and null text are sent.
        val selectedFeedback: AiFeedback? = feedbackList?.getOrNull(checkedId)

        val feedbackText: String?
        if (selectedFeedback?.showTextarea == true) {
            feedbackText = textInputLayout?.editText?.text?.toString()
        } else {
            feedbackText = null
        }

        MessageTracker.trackAiCloseDialogConfirmClick(selectedFeedback, feedbackText)
        // The dialog is not dismissed here; it is passed to closeAi wrapped in a DialogDismisser.
        mViewModel.closeAi(selectedFeedback, feedbackText, DialogDismisser(this))
    }

    private fun onFeedbackChecked(rg: RadioGroup, checkedId: Int) {
        // Ids with no matching list entry are ignored.
        val feedback = mAiFeedbacks?.getOrNull(checkedId) ?: return

        // Switching back to a text-area option keeps the text typed earlier and enables submit
        // only if that text is non-empty.
        if (feedback.showTextarea) {
            textInputLayout?.visibility = View.VISIBLE
            placeholderSpace?.visibility = View.GONE
            submitButton?.let { btn ->
                btn.isEnabled = !textInputLayout?.editText?.text.isNullOrEmpty()
            }
        } else {
            textInputLayout?.visibility = View.GONE
            placeholderSpace?.visibility = View.VISIBLE
            // Options without a text area can be submitted straight away.
            submitButton?.isEnabled = true
        }
    }

    private fun createFeedbackButton(feedback: AiFeedback): RadioButton {
        val ctx = context
        val radioButton = MaterialRadioButton(ctx)

        radioButton.text = feedback.feedbackContent
        radioButton.textSize = 14f

        // resolve attr by int
        radioButton.setTextColor(ctx.resolveColorStateList(android.R.attr.textColorPrimary))

        val buttonDrawable = AppCompatResources.getDrawable(ctx, DrawableResources.radio_button)
        val metrics = ctx.resources.displayMetrics
        // Adding 0.5 before toInt rounds to the nearest pixel, e.g. at density 2.75, 1dp gives
        // 3.25 → 3 and 3dp gives 8.75 → 8.
        val paddingLeftRight = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics) + 0.5f).toInt()
        val paddingTopBottom = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics) + 0.5f).toInt()

        // The radio icon is inset by 1dp on the left and right and 3dp on the top and bottom.
        radioButton.buttonDrawable = InsetDrawable(buttonDrawable, paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom)
        // Top-aligned text with no minimum height lets the 7dp padding alone set the row height,
        // and the icon stays level with the first line of wrapped text.
        radioButton.gravity = Gravity.START or Gravity.TOP
        radioButton.minHeight = 0
        val padding7 = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, metrics) + 0.5f).toInt()
        // The start padding reuses the 3dp value, and the end padding is zero.
        radioButton.setPaddingRelative(paddingTopBottom, padding7, 0, padding7)

        return radioButton
    }
}

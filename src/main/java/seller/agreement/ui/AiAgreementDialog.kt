/*
 * Bottom sheet that asks the user to tick a linked agreement before turning an AI setting on.
 * onCreate inflates the layout and sizes an icon beside the content text. It gives the confirm
 * button's parent a pill-shaped shadow, paints the button with gradients, and builds the checkbox
 * label with a link taken from mData. onStart records an exposure event. Confirm calls
 * mViewModel.saveAiStatus(true, ...) only when the box is ticked, handing it a DialogDismisser
 * built on this dialog; otherwise it shows a toast naming the agreement. Cancel only dismisses.
 */
package seller.agreement.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.dialog2.DialogDismisser
import com.alibaba.aliexpress.uikit.widget.AECheckBox
import com.bralelix.android.seller.message.data.model.resp.SaveAiStatusResp
import com.bralelix.android.seller.message.viewmodel.FragmentMessageViewModel
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ToolbarBottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.textview.MaterialTextView
import com.netease.cloudmusic.ui.drawable.StrokeGradientDrawable
import movement.LinkMovementHelper as MovementMethods
import res.ColorResources
import app.res.DrawableResources
import res.IdResources
import res.LayoutResources
import res.StringResources
import res.StyleResources
import com.google.android.material.shape.RelativeCornerSize as FractionCornerSize
import app.text2.SpanTextBuilder
import chat.settings.ImTrackerKt as AiTrack

class AiAgreementDialog(
    context: Context,
    @JvmField val mData: SaveAiStatusResp,
    @JvmField val mViewModel: FragmentMessageViewModel
) : ToolbarBottomSheetDialog(context, false, StyleResources.Seller_Agreement_BottomSheetDialog) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.seller_agreement_ui_dialog)

        val tvContent = findViewById<MaterialTextView>(IdResources.tvContent)
        val btnCancel = findViewById<View>(IdResources.btnCancel)
        val btnConfirm = findViewById<View>(IdResources.btnConfirm)
        val cbCheckBox = findViewById<AECheckBox>(IdResources.cbCheckBox)

        // let only gives the context a short name for the view setup below.
        context.let { ctx ->
            // tvContent
            val drawable1 = AppCompatResources.getDrawable(ctx, DrawableResources.seller_agreement_ui_content_icon)
            if (drawable1 != null) {
                // The icon is 18dp high and keeps its aspect ratio: at density 2 a 48x32 drawable
                // gets 36px high and 36 * 48 / 32 = 54px wide.
                val size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    18f,
                    ctx.resources.displayMetrics
                )
                drawable1.setBounds(
                    0,
                    0,
                    (size * drawable1.intrinsicWidth / drawable1.intrinsicHeight).toInt(),
                    size.toInt()
                )
                // setCompoundDrawablesRelative draws with the bounds already set on the drawable,
                // so setBounds must come first or the icon would not be sized.
                tvContent?.setCompoundDrawablesRelative(drawable1, null, null, null)
            }

            // btnCancel
            btnCancel?.setOnClickListener { onCancelClick(it) }

            // btnConfirm
            btnConfirm?.setOnClickListener { onConfirmClick(cbCheckBox, ctx, it) }
            // The parent container, not the button, carries the shadow: 16dp elevation plus a
            // transparent MaterialShapeDrawable whose corners are half its height, giving fully
            // rounded ends.
            btnConfirm?.let {
                (it.parent as View).let { parentView ->
                    parentView.setElevation(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            16f,
                            ctx.resources.displayMetrics
                        )
                    )
                    val drawable = MaterialShapeDrawable()
                    drawable.setCornerSize(FractionCornerSize(0.5f))
                    drawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
                    // Mode 2 is MaterialShapeDrawable's always-draw-shadow compatibility mode, so
                    // the custom shadow colour below is painted on all API levels rather than
                    // relying on the platform shadow.
                    drawable.shadowCompatibilityMode = 2
                    // This reads the elevation just set on parentView, so it must stay after that
                    // setElevation call.
                    drawable.setElevation(parentView.elevation)
                    drawable.setShadowColor(
                        ContextCompat.getColor(
                            ctx,
                            ColorResources.seller_agreement_ui_shadow,
                        )
                    )
                    parentView.background = drawable
                }
            }
            // The button fill is a top-to-bottom gradient between two colours, outlined by a
            // second top-to-bottom gradient stroke.
            btnConfirm?.background = StrokeGradientDrawable().apply {
                halfCornerRadius = true
                orientation = StrokeGradientDrawable.Orientation.TOP_BOTTOM
                colors = (
                    intArrayOf(
                        ContextCompat.getColor(
                            ctx,
                            ColorResources.seller_agreement_ui_confirm_start
                        ),
                        ContextCompat.getColor(
                            ctx,
                            ColorResources.seller_agreement_ui_confirm_end
                        )
                    )
                )
                strokeOrientation = StrokeGradientDrawable.Orientation.TOP_BOTTOM
                // Stroke width is 1dp rounded to the nearest pixel by adding 0.5 before
                // truncating; at density 2.625 that is 3.125, giving 3px.
                setStroke(
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        ctx.resources.displayMetrics
                    ) + 0.5f)
                        .toInt(), intArrayOf(
                        ContextCompat.getColor(
                            ctx,
                            ColorResources.seller_agreement_ui_stroke_start
                        ), ContextCompat.getColor(ctx, ColorResources.seller_agreement_ui_stroke_end)
                    )
                )
            }

            // cbCheckBox
            SpanTextBuilder.from(ctx.getString(StringResources.seller_agreement_ui_ai_open))
                .appendLink(
                    ctx.getString(
                        StringResources.seller_agreement_ui_agreement_label,
                        mData.agreementTitle ?: ""
                    ), mData.agreementUrl ?: "", false
                )
                .into(cbCheckBox)
            // A clickable link span does not respond to taps unless a movement method is set on
            // the view. If agreementTitle or agreementUrl is null, an empty string is used for
            // each.
            cbCheckBox?.setCompatMovementMethod(MovementMethods.getInstance())
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so showing the dialog again records another exposure.
        AiTrack.trackAiAgreementDialogExposure()
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(checkBox: AECheckBox?, ctx: Context, v: View) {
        // A missing checkbox counts as unticked and leads to the toast.
        if (checkBox?.isChecked == true) {
            AiTrack.trackAiOpenClick(true)
            // Only true is ever sent from this dialog; the dismisser lets the view model act on
            // this dialog once the save finishes.
            mViewModel.saveAiStatus(
                true,
                DialogDismisser(this)
            )
        } else {
            ToastUtil.showText(
                ctx,
                ctx.getString(StringResources.seller_agreement_ui_check_tips, mData.agreementTitle ?: "")
            )
        }
    }

}

/*
 * Builds the price change form: the current price with its detail list, the new price box, a trial
 * calculation link shown only for tax-inclusive orders, a hidden list, and the reason box. The
 * watchers and the trial's result handler are given the dialog, its confirm button, the reason box
 * and the hidden list. Confirm sends the typed price and reason only when both are filled and, for
 * a tax-inclusive order, when the isLoading flag is set.
 */
package com.bralelix.seller.android.order.v2.dialog

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import app.callback2.RefreshCallback
import com.alibaba.aliexpress.uikit.widget.KeyValueListAdapter
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.alibaba.arch.Resource
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.adapter.AdjustPriceListAdapter
import com.bralelix.seller.android.order.v2.data.model.DialogData
import com.bralelix.seller.android.order.v2.data.model.ext.AdjustPriceExt
import com.bralelix.seller.android.order.v2.data.model.req.AdjustPriceReq
import com.bralelix.seller.android.order.v2.data.model.req.CalculatePriceReq
import com.bralelix.seller.android.order.v2.data.model.resp.CalculatePriceResp
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.google.android.material.textfield.AETextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.taobao.android.ultron.common.model.IDMComponent
import io.reactivex.disposables.Disposable

/**
 * Changes the order's price: the current price with its detail, the new price (calculated first
 * by the trial action when the order's price includes tax, its detail shown) and the reason; the
 * dialog's action sends the new price and the reason.
 */
class AdjustPriceDialog(
    context: Context,
    viewModel: OrderDetailViewModel,
    component: IDMComponent,
    data: DialogData<AdjustPriceExt>
) : FormDialog<AdjustPriceExt>(context, viewModel, component, data) {

    /** A trial calculation answered for the price typed. */
    @JvmField
    var isLoading = false

    /** Set while the price box is being corrected, so its watcher ignores the change. */
    @JvmField
    var isSilentUpdate = false

    /**
     * The pending trial calculation. Each new tap disposes it before starting another, so an
     * earlier request no longer delivers to the handler.
     */
    @JvmField
    var calcRequest: Disposable? = null

    /**
     * True only when the order's price includes tax, which makes the isLoading flag a precondition
     * for sending.
     */
    private var amountRequired = false
    private lateinit var amountInput: EditText
    private lateinit var reasonInput: AETextInputLayout

    /** The price can be sent: no calculation is needed, or one answered for the price typed. */
    val isAmountValid: Boolean
        get() = !amountRequired || isLoading

    override fun onCreateForm(ext: AdjustPriceExt?) {
        // Anything but an explicit true, including a missing ext, leaves the calculation off.
        amountRequired = ext?.isTaxIncluded() == true
        form.addView(TextView(context).apply { text = ext?.currentPriceLabel })
        form.addView(ListLayout(context, null).apply {
            adapter = KeyValueListAdapter(ext?.currentPriceDetail, R.layout.order_v2_amount_item, R.id.label_tv, R.id.value_tv)
        })
        form.addView(TextView(context).apply { text = listOfNotNull(ext?.adjustPriceLabel, ext?.adjustPricePrefix).joinToString(" ") })
        amountInput = EditText(context).apply {
            // Opens a numeric keyboard that allows a decimal point, for example 12.50. The text is
            // passed on as typed.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setHint(R.string.order_v2_new_price)
        }
        form.addView(amountInput)
        val calculate = MaterialTextView(context).apply {
            text = ext?.adjustPriceTrialAction?.text
            // The link starts disabled. The amount watcher is handed this view along with the
            // confirm button.
            isEnabled = false
            visibility = if (amountRequired) android.view.View.VISIBLE else android.view.View.GONE
        }
        form.addView(calculate)
        val adjustPriceLayout = ListLayout(context, null).apply { visibility = android.view.View.GONE }
        form.addView(adjustPriceLayout)
        reasonInput = AETextInputLayout(context)
        val reason = EditText(context).apply {
            hint = ext?.placeholder ?: context.getString(R.string.order_v2_price_reason)
            // When the data gives no limit, the reason's length is bounded only by Int.MAX_VALUE.
            filters = arrayOf(InputFilter.LengthFilter(ext?.inputLimit ?: Int.MAX_VALUE))
        }
        reasonInput.addView(reason)
        form.addView(TextView(context).apply { text = ext?.adjustReasonLabel })
        form.addView(reasonInput)

        // Both boxes get the same kind of watcher, differing only in the boolean flag. The price
        // box also gets the button state watcher, which is told whether a calculation is required.
        amountInput.addTextChangedListener(AmountTextWatcher(this, true, adjustPriceLayout, confirm, calculate, reasonInput))
        amountInput.addTextChangedListener(ButtonStateWatcher(confirm, reasonInput, amountRequired, this))
        reason.addTextChangedListener(AmountTextWatcher(this, false, adjustPriceLayout, confirm, calculate, reasonInput))
        val handler = AdjustPriceResultHandler(this, confirm, reasonInput, adjustPriceLayout)
        calculate.setOnClickListener {
            val trial = ext?.adjustPriceTrialAction ?: return@setOnClickListener
            calcRequest?.dispose()
            // Sends the price as typed at the moment of the tap. Its answer or error message goes
            // to the one handler shared by all taps.
            calcRequest = viewModel.dispatchAction(
                null, trial, component, CalculatePriceReq(amountInput.text.toString()).getParams(),
                type = CalculatePriceResp::class.java,
                extData = object : RefreshCallback {
                    override fun onData(refresh: Boolean, data: Any?) {
                        // An answer of another type reaches the handler as a success with null
                        // data.
                        handler(Resource.success(data as? CalculatePriceResp))
                    }

                    override fun onMessage(refresh: Boolean, message: String?) {
                        handler(Resource.error(message, null, null))
                    }
                })
        }
    }

    override fun requestParams(): Map<String, String>? {
        // Calls made before the form is built are answered as incomplete instead of failing on the
        // uninitialised box.
        if (!::amountInput.isInitialized) return null
        val amount = amountInput.text.toString()
        val reason = reasonInput.editText?.text?.toString().orEmpty()
        // For example, a tax-inclusive order with a price of 10 and a reason, but with isLoading
        // still false, gives null, so confirm stays disabled.
        if (amount.isEmpty() || reason.isEmpty() || !isAmountValid) {
            return null
        }
        return AdjustPriceReq().apply {
            changeAmount = amount
            changeReason = reason
        }.getParams()
    }
}

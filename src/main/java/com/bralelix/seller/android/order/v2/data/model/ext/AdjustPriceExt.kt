/*
 * Holds the labels, tips, trial-price button and current price breakdown for a price adjustment
 * form, and derives a tax flag from the button.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.AmountItem
import com.bralelix.seller.android.order.v2.data.model.Button

class AdjustPriceExt {

    @JvmField
    var currentPriceLabel: String? = null

    @JvmField
    var adjustReasonLabel: String? = null

    @JvmField
    var adjustPriceLabel: String? = null

    @JvmField
    var currentPriceTips: String? = null

    @JvmField
    var adjustPricePrefix: String? = null

    @JvmField
    var adjustPriceTips: String? = null

    @JvmField
    var adjustPriceTrialAction: Button? = null

    @JvmField
    var currentPriceDetail: List<AmountItem>? = null

    @JvmField
    var placeholder: String? = null

    /**
     * Defaults to Int.MAX_VALUE, so with no value supplied the input length is effectively
     * unbounded.
     */
    @JvmField
    var inputLimit: Int = Int.MAX_VALUE

    fun isTaxIncluded(): Boolean {
        // A supporting hook's dispatched result replaces the local check below.
        if (InstrumentAPI.support(surgeonFlag, "1602731479")) {
            return surgeonFlag!!.`surgeon$dispatch`("1602731479", arrayOf(this)) as Boolean
        }
        // True only when the trial button exists and its action is neither null nor empty; a
        // missing button gives false.
        return !adjustPriceTrialAction?.action.isNullOrEmpty()
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}

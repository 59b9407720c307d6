/*
 * Dialog that shows one SKU's image and display name above a list of per-country prices for it.
 * onCreate inflates a ConstraintPageBinding and hands it to bindView, and onBindingReady fills
 * that binding from the constructor's tab, SKU info, currency code and country list. Both methods
 * first ask InstrumentAPI whether their key is supported and, if so, pass the call to the surgeon
 * object instead of running their own body.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.SkuCountry
import com.bralelix.seller.product.data.model.SkuPriceTab
import com.bralelix.seller.product.view.adapter.SkuCountryAdapter
import app.ui.binding2.ConstraintPageBinding
import app.ui.decoration.ListSpacingItemDecoration
import res.StyleIds
import app.ui.BindingDialog

class CountryPriceDialog(
    context: Context,
    private val mTab: SkuPriceTab,
    private val mSkuInfo: SkuPriceTab.SkuInfo,
    private val mCurrencyCode: String?,
    private val mCountries: List<SkuCountry>
) : BindingDialog<ConstraintPageBinding>(
    context, StyleIds.countryDialogTheme
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-627511614")) {
            surgeon?.`surgeon$dispatch`("-627511614", arrayOf(this, savedInstanceState))
        } else {
            // The base onCreate runs before inflation, and the binding comes from this dialog's
            // layoutInflater.
            super.onCreate(savedInstanceState)

            val binding = ConstraintPageBinding.inflate(layoutInflater)
            bindView(binding)
        }

    }

    override fun onBindingReady(viewBinding: ConstraintPageBinding) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1582970533")) {
            surgeon?.`surgeon$dispatch`("1582970533", arrayOf(this, viewBinding))
        } else {
            // The base handling runs first; everything after it only configures views of the given
            // binding.
            super.onBindingReady(viewBinding)

            val context = context

            viewBinding.button.setOnClickListener { dismiss() }

            // No listener is passed, so CountryPricePhotoConfig sets no transformation on this
            // request.
            viewBinding.image.loadPhoto(
                context,
                mSkuInfo.skuImage,
                CountryPricePhotoConfig(null)
            )

            viewBinding.title.text = mSkuInfo.getShowSku(context)

            viewBinding.list.run {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    ListSpacingItemDecoration(
                        context,
                        12
                    )
                )
                // priceOnlyInteger comes from the tab, and the currency code may be null as
                // received.
                adapter = SkuCountryAdapter(mCountries, mTab.priceOnlyInteger, mCurrencyCode)
            }
        }

    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}

/*
 * Dialog that shows a sale SKU's image and properties above a divided list of supply prices by
 * region. onCreate inflates a DetailHeaderBinding2 and passes it to bindView; onBindingReady wires
 * the close button, loads the image through a SaleCountryPricePhotoConfig with no listener, and
 * builds the rows handed to RegionPriceAdapter. Each method is routed to the surgeon object
 * instead when InstrumentAPI supports its key.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.alibaba.aliexpress.uikit.widget.recyclerview.itemdecoration.DividerItemDecoration
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.SaleSku
import com.bralelix.seller.product.view.adapter.RegionPriceAdapter
import app.ui.binding2.DetailHeaderBinding2
import res.ColorIds
import res.StringRes2
import app.ui.BindingDialog

class SaleCountryPriceDialog(context: Context, private val mSaleSku: SaleSku) :
    BindingDialog<DetailHeaderBinding2>(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-2039546519")) {
            surgeon?.`surgeon$dispatch`("-2039546519", arrayOf(this, savedInstanceState))
        } else {
            // The base onCreate runs before the binding is inflated from layoutInflater.
            super.onCreate(savedInstanceState)

            val binding = DetailHeaderBinding2.inflate(layoutInflater)
            bindView(binding)
        }

    }

    override fun onBindingReady(viewBinding: DetailHeaderBinding2) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1517725307")) {
            surgeon?.`surgeon$dispatch`("-1517725307", arrayOf(this, viewBinding))
        } else {
            super.onBindingReady(viewBinding)

            val context = context

            viewBinding.button.setOnClickListener { dismiss() }

            viewBinding.image.loadPhoto(
                context,
                mSaleSku.imageUrl,
                SaleCountryPricePhotoConfig(null)
            )

            viewBinding.title.text = mSaleSku.getShowProperties(context)

            viewBinding.list.run {
                layoutManager = LinearLayoutManager(context)

                // The divider drawable is sized 0 wide and 0.5dp high, converted to pixels and
                // rounded by adding 0.5 before truncation: at density 2.0 that is 1.0 + 0.5 = 1.5,
                // giving 1px; at 3.0 it is 1.5 + 0.5 = 2.0, giving 2px.
                addItemDecoration(
                    DividerItemDecoration(
                        GradientDrawable().apply {
                            setColor(
                                ContextCompat.getColor(context, ColorIds.dividerColor)
                            )
                            setSize(
                                0,
                                (TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    0.5f,
                                    context.resources.displayMetrics
                                ) + 0.5f).toInt()
                            )
                        },
                        RecyclerView.VERTICAL
                    )
                )

                // The first row is always a synthetic entry labelled with countryNameLabel that
                // carries the SKU's own supplyPrice; region entries follow in their given order,
                // so two region prices yield three rows and a null regionSupplyPrice yields only
                // the first.
                val list = mutableListOf<SaleSku.RegionPrice>().apply {

                    val shipsFrom = SaleSku.RegionPrice()
                    shipsFrom.countryName = context.getString(StringRes2.countryNameLabel)
                    shipsFrom.supplyPrice = mSaleSku.supplyPrice
                    add(shipsFrom)

                    mSaleSku.regionSupplyPrice?.let { addAll(it) }
                }

                adapter = RegionPriceAdapter(list)
            }
        }

    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}

/*
 * Shows a product summary card with the product's image and name, an optional stock line and a
 * list of its SKUs; the card's button dismisses it. onCreate inflates the card binding and passes
 * it to bindView. onBindingReady then fills every view from the product and the SKU list given to
 * the constructor.
 */
package com.bralelix.seller.product.view.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BindingDialog
import app.ui.binding2.ProductCardBinding2
import app.ui.decoration.ListSpacingItemDecoration
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.product.data.model.ProductInfo
import com.bralelix.seller.product.data.model.Sku
import com.bralelix.seller.product.view.adapter.SkuAdapter
import app.text2.SpanTextBuilder
import resources.R

/**
 * mSkus may be null; the count then shows 0 and the list gets no adapter.
 */
class SkuDialog(context: Context, private val mProduct: ProductInfo, private val mSkus:List<Sku>?) : BindingDialog<ProductCardBinding2>(context, R.style.RoundDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProductCardBinding2.inflate(layoutInflater).let {
            bindView(it)
        }
    }

    override fun onBindingReady(viewBinding: ProductCardBinding2) {
        super.onBindingReady(viewBinding)
        viewBinding.run {
            val context = context
            button.setOnClickListener {
                dismiss()
            }

            image.loadPhoto(context, mProduct.getMainImageUrl())

            name.text = mProduct.getName()

            // The stock line is shown only when getStock returns a value; otherwise isGone hides
            // it so it takes no space.
            mProduct.getStock()?.let {
                // The 6dp gap below is turned into pixels with rounding to nearest: at a density
                // of 2.625 it is 15.75 + 0.5, truncated to 16.
                stock.isVisible = true

                // 6dp gap between the label and the stock value
                SpanTextBuilder
                        .from(context.getString(R.string.product_sku_stock))
                        .space((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics) + 0.5f).toInt())
                        .append(it.toString())
                        .into(stock)
            } ?: run {
                stock.isGone = true
            }

            // The count is the size of the SKU list, or 0 for null, and it is shown in the price
            // view.
            price.text = context.getString(R.string.product_sku_count, mSkus?.size?:0)
            list.layoutManager = LinearLayoutManager(context)
            list.addItemDecoration(ListSpacingItemDecoration(context, 12))
            // Without SKUs no adapter is set, so the list stays empty.
            mSkus?.let {
                list.adapter = SkuAdapter(it)
            }
        }
    }

}

/*
 * Shows the details of one sale that arrives in an Intent extra: its image, name, sellable
 * quantity, supply price range, status labels, sales counts for three periods and its SKU list.
 * createIntent stores the Sale under "key_sale" and handleIntent reads it back into the sale
 * field. onViewBound fills the views only from what that field holds when it runs. The activity
 * also listens to app bar scrolling to track item exposure and set toolbar elevation. Tapping a
 * SKU opens a price dialog for that SKU.
 */
package com.bralelix.seller.product.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.ProductScreenBinding
import util.ColorUtils
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.Sale
import com.bralelix.seller.product.data.model.SaleSku
import com.bralelix.seller.product.view.adapter.SkuAdapter2
import com.bralelix.seller.product.view.dialog.SaleCountryPriceDialog
import com.google.android.material.appbar.AppBarLayout
import app.ui.decoration.ListSpacingItemDecoration
import imageloader.PhotoLoadListener
import res.StringRes2
import res.ThemeAttrs
import app.text2.SpanTextBuilder
import app.product.track.SalesTracker

class SaleDetailActivity : ViewBindingActivity<ProductScreenBinding>(),
    AppBarLayout.OnOffsetChangedListener, SkuAdapter2.SkuListener {
    /**
     * Filled in handleIntent and null when the extra is missing. When it is null, the counts show
     * 0, the SKU count shows 0 and the bottom bar is hidden.
     */
    private var sale: Sale? = null
    /**
     * Nullable so that the first offset callback always counts as a change of state.
     */
    private var collapsed: kotlin.Boolean? = null
    /**
     * Holds the elevation state last applied, so elevation is only written when shadow flips.
     */
    private var elevated = false

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fully collapsed only when the offset equals minus the scroll range, for example a range
        // of 300 and an offset of -300.
        val collapsed = verticalOffset == -viewBinding.appBar.totalScrollRange
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed
            // Fires each time the bar leaves the collapsed state. It also fires on the first
            // callback if the bar starts out not collapsed.
            if (!collapsed) {
                sale?.let {
                    SalesTracker.trackItemExposure(it)
                }
            }
        }

        // Lift the toolbar only while the header is partly scrolled
        val shadow = verticalOffset != 0 && !collapsed
        if (this.elevated != shadow) {
            this.elevated = shadow
            viewBinding.toolbar.elevation = if (shadow)
                // Converts 3dp to pixels. At a display density of 2.0 this is 6px.
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, resources.displayMetrics)
            else
                0F
        }
    }

    override fun handleIntent(isCreate: kotlin.Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        // The typed getParcelableExtra overload exists only from API 33. Older devices use the
        // deprecated untyped one.
        this.sale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("key_sale", Sale::class.java)
        } else {
            @Suppress("DEPRECATION") intent?.getParcelableExtra("key_sale")
        }
    }

    override fun onSkuClick(item: SaleSku, position: kotlin.Int) {
        SaleCountryPriceDialog(this, item).show()
    }

    override fun onViewBound(viewBinding: ProductScreenBinding) {
        super.onViewBound(viewBinding)

        viewBinding.appBar.addOnOffsetChangedListener(this)

        val listener: PhotoLoadListener<*>? = null
        viewBinding.heroImage.loadPhoto(this, sale?.imageUrl) {
            listener?.let { l -> it.setTransformation(l) }
        }
        viewBinding.headerText.text = sale?.itemName
        // A missing sale counts as 0, so it takes the no-quantity branch.
        val inventory = sale?.sellableQuantity ?: 0L
        (if (inventory > 0L) {
            SpanTextBuilder.from(getString(StringRes2.sellable_quantity_label))
                .space(this, 8)
                .append(inventory.toString())
        } else {
            SpanTextBuilder.from(getString(StringRes2.no_sellable_quantity_format, inventory))
                .bold()
                .fontFamily("sans-serif-medium")
                .textColor(ColorUtils.resolveColor(this, ThemeAttrs.highlight_color, Color.BLACK))
        }).into(viewBinding.counterText)

        viewBinding.detailText.text = sale?.supplyPriceInterval
        if (sale != null) {
            viewBinding.bottomBar.visibility = View.VISIBLE
            // Only item types 1, 2, 3, 4 and 12 show an action label. Any other value hides it.
            when (sale!!.itemType) {
                1 -> {
                    viewBinding.actionText.visibility = View.VISIBLE
                    viewBinding.actionText.setText(StringRes2.item_type_1_label)
                }
                2 -> {
                    viewBinding.actionText.visibility = View.VISIBLE
                    viewBinding.actionText.setText(StringRes2.item_type_2_label)
                }
                3 -> {
                    viewBinding.actionText.visibility = View.VISIBLE
                    viewBinding.actionText.setText(StringRes2.item_type_3_label)
                }
                4 -> {
                    viewBinding.actionText.visibility = View.VISIBLE
                    viewBinding.actionText.setText(StringRes2.item_type_4_label)
                }
                12 -> {
                    viewBinding.actionText.visibility = View.VISIBLE
                    viewBinding.actionText.setText(StringRes2.item_type_12_label)
                }
                else -> {
                    viewBinding.actionText.visibility = View.GONE
                }
            }

            viewBinding.titleText.visibility = if (sale!!.inProgress) View.VISIBLE else View.GONE
            // The item-level stock message wins: when both flags are true, only the item message
            // shows.
            if (sale!!.itemOutOfStock) {
                viewBinding.subtitleText.visibility = View.VISIBLE
                viewBinding.subtitleText.setText(StringRes2.item_out_of_stock)
            } else if (sale!!.skuOutOfStock) {
                viewBinding.subtitleText.visibility = View.VISIBLE
                viewBinding.subtitleText.setText(StringRes2.sku_out_of_stock)
            } else {
                viewBinding.subtitleText.visibility = View.GONE
            }
        } else {
            viewBinding.bottomBar.visibility = View.GONE
        }

        // Each of the three sales counts falls back to 0 when the sale or the value is missing.
        viewBinding.labelText.text = (sale?.todaySalesNum ?: 0L).toString()
        viewBinding.valueText.text = (sale?.recent7dSalesNum ?: 0L).toString()
        viewBinding.captionText.text = (sale?.recent30dSalesNum ?: 0L).toString()

        val size = sale?.skuList?.size ?: 0
        viewBinding.footerText.text = getString(StringRes2.sku_count_format, size)

        viewBinding.itemList.layoutManager = LinearLayoutManager(this)
        viewBinding.itemList.addItemDecoration(ListSpacingItemDecoration(this, 12))
        // The list and currency code may be null. Passing this activity as the listener sends SKU
        // taps to onSkuClick.
        viewBinding.itemList.adapter = SkuAdapter2(sale?.skuList, sale?.originalCurrencyCode, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(ProductScreenBinding.inflate(layoutInflater))
        // Runs after setViewBinding because it reads the toolbar from the binding.
        setSupportActionBar(viewBinding.toolbar)
    }

    override fun getPageSpm(): String {
        return "salesdata"
    }

    override fun getPageUrl(): String {
        return "SalesData"
    }

    override fun isValid(): kotlin.Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, sale: Sale): Intent {
            return Intent(context, SaleDetailActivity::class.java)
                .putExtra("key_sale", sale)
        }
    }
}

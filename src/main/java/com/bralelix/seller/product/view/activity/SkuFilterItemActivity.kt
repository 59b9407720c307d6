/*
 * Shows the values of one SkuFilter as a list and returns the chosen values to the caller as an
 * activity result. handleIntent reads the filter and seeds selectedItems from its preselected
 * items. onViewBound hands both to SkuFilterAdapter, so they must be filled before it runs. Taps
 * come back through onItemClick: a single-select filter returns on the first tap, while a
 * multi-select filter shows the bottom panel and gathers entries until confirm returns them or
 * reset asks the adapter to clear.
 */
package com.bralelix.seller.product.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.SkuFilter
import com.bralelix.seller.product.view.adapter.SkuFilterAdapter
import androidx.collection.ArrayMap as ParamMap
import app.ui.binding2.ToolbarPanelBinding
import decoration.SpacingItemDecoration
import res.ColorIds

class SkuFilterItemActivity : ViewBindingActivity<ToolbarPanelBinding>(),
    SkuFilterAdapter.OnItemClickListener {

    companion object {

        @JvmStatic
        fun createIntent(context: Context, fromPrice: Boolean, filter: SkuFilter): Intent {
            return Intent(context, SkuFilterItemActivity::class.java).apply {
                putExtra("extra_from_price", fromPrice)
                putExtra("extra_sku_filter", filter)
            }
        }

        @JvmStatic
        private fun onResetClick(viewBind: ToolbarPanelBinding, view: View) {
            val adapter = viewBind.recyclerView.adapter as? SkuFilterAdapter
            adapter?.resetSelection()
        }

        @JvmStatic
        private fun onConfirmClick(activity: SkuFilterItemActivity, view: View) {
            val intent = Intent()
            intent.putExtra("extra_sku_filter_code", activity.selectedFilter?.code)
            val items = arrayListOf<SkuFilter.Item>()
            for (value in activity.selectedItems.values) {
                items.add(value.first)
            }
            intent.putParcelableArrayListExtra("extra_sku_filter_items", items)
            activity.setResult(Activity.RESULT_OK, intent)
            // Lets any exit transition play before the activity closes.
            activity.finishAfterTransition()
        }

    }

    private var selectedFilter: SkuFilter? = null
    // Selected items keyed by item code, paired with their adapter position (-1 when preselected)
    private var selectedItems = ParamMap<String, Pair<SkuFilter.Item, Int>>()
    private var fromPrice = false

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)

        // A null intent or a missing extra falls back to stock mode.
        fromPrice = intent?.getBooleanExtra("extra_from_price", false) ?: false
        // API 33 and later use the typed getParcelableExtra; older releases use the untyped
        // overload.
        selectedFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("extra_sku_filter",SkuFilter::class.java)
        } else {
            intent?.getParcelableExtra("extra_sku_filter")
        }
        // Entries are keyed by code, so a later tap on the same item replaces this entry instead
        // of adding a second one.
        selectedFilter?.selectedItems?.forEach {
            selectedItems[it.code] = Pair(it, -1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(ToolbarPanelBinding.inflate(layoutInflater))
    }

    override fun onViewBound(viewBinding: ToolbarPanelBinding) {
        super.onViewBound(viewBinding)

        setSupportActionBar(viewBinding.toolbar)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                LinearLayoutManager.VERTICAL
            ).apply {
                setDividerColor(this@SkuFilterItemActivity, ColorIds.dividerColor)
                setHideLastDivider(true)
                // Converts dp to whole pixels, rounding to nearest: at density 2.75, 1dp gives
                // 2.75 + 0.5 = 3.25, so 3px, and 16dp gives 44 + 0.5, so 44px.
                setDividerHeight((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics) + 0.5f).toInt())
                setPaddingStart((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics) + 0.5f).toInt())
                setPaddingEnd((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics) + 0.5f).toInt())
            })
        // The adapter receives this map object itself, not a copy.
        viewBinding.recyclerView.adapter = SkuFilterAdapter(selectedFilter, selectedItems, this)

        // The panel only appears when multiSelect is true; a null filter or false hides it.
        if (selectedFilter?.multiSelect == true) {
            viewBinding.panel.visibility = View.VISIBLE
            viewBinding.secondButton.setOnClickListener {
                onResetClick(viewBinding, it)
            }

            viewBinding.button.setOnClickListener {
                onConfirmClick(this, it)
            }
        } else viewBinding.panel.visibility = View.GONE
    }

    /**
     * In multi-select mode the map is updated by code. In single-select mode the tapped item is
     * returned at once as a one-element list under the same keys as confirm, so the caller reads
     * both results the same way.
     */
    override fun onItemClick(item: SkuFilter.Item, multiSelect: Boolean, isSelected: Boolean, position: Int) {
        if (multiSelect) {
            if (isSelected) {
                selectedItems[item.code] = Pair(item, position)
            } else {
                selectedItems.remove(item.code)
            }
        } else {
            val intent = Intent()
            intent.putExtra("extra_sku_filter_code", selectedFilter?.code)
            intent.putParcelableArrayListExtra("extra_sku_filter_items", arrayListOf(item))
            setResult(Activity.RESULT_OK, intent)
            finishAfterTransition()
        }
    }

    /**
     * fromPrice picks between the price and stock page identifiers, here and in getPageUrl.
     */
    override fun getPageSpm(): String {
        return if (fromPrice) "productspriceskufilteritem" else "productsstockskufilteritem"
    }

    override fun getPageUrl(): String {
        return if (fromPrice) "ProductsPriceSkuFilterItem" else "ProductsStockSkuFilterItem"
    }

    override fun isValid(): Boolean {
        return true
    }
}

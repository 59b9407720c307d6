/*
 * Lets the user pick SKU filter values and returns the chosen filters to the caller. createIntent
 * packs a price-or-stock flag, the current selection and the full filter list. handleIntent reads
 * them back and merges them in SkuFilterViewModel, and onViewBound builds the list from that view
 * model. Tapping a row opens SkuFilterItemActivity, and its result updates one filter and redraws
 * one row. Done returns getSelectedFilters with RESULT_OK, and Clear resets every selection.
 */
package com.bralelix.seller.product.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.product.track.ProductTrack
import app.ui.binding2.ToolbarListBinding
import app.ui.decoration.ListSpacingItemDecoration
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.SkuFilter
import com.bralelix.seller.product.view.adapter.SkuFilterAdapter
import com.bralelix.seller.product.viewmodel.SkuFilterViewModel
import app.util.IntentExtras
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract

class SkuFilterActivity : ViewBindingActivity<ToolbarListBinding>(), SkuFilterAdapter.SkuFilterListener {

    companion object {

        private const val EXTRA_FROM_PRICE = "extra_from_price"
        /**
         * Used both for the incoming selection and for the list sent back by onDoneClicked, so
         * callers read the result under this same key.
         */
        private const val EXTRA_PRODUCT_FILTER = "extra_product_filter"
        private const val EXTRA_ALL_SKU_FILTER = "extra_all_sku_filter"

        @JvmStatic
        fun createIntent(
            context: Context,
            fromPrice: Boolean,
            filters: ArrayList<SkuFilter>?,
            allFilter: ArrayList<SkuFilter>,
        ): Intent {
            return Intent(context, SkuFilterActivity::class.java)
                .putExtra(EXTRA_FROM_PRICE, fromPrice)
                .putParcelableArrayListExtra(EXTRA_PRODUCT_FILTER, filters)
                .putParcelableArrayListExtra(EXTRA_ALL_SKU_FILTER, allFilter)
        }

        /**
         * Cancelled results and results without data are ignored; a negative index, or -1 when the
         * view model is null, redraws nothing, while index 3 redraws only row 3.
         */
        private fun onFilterResult(activity: SkuFilterActivity, result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK) {
                return
            }
            val data = result.data ?: return
            // These literal keys must match the extras the item screen puts on its result intent.
            val skuFilterCode = data.getStringExtra("extra_sku_filter_code")
            val items = IntentExtras.getParcelableArrayList(data, "extra_sku_filter_items", SkuFilter.Item::class.java)
            val index = activity.viewModel?.selectFilterItems(skuFilterCode, items) ?: -1
            if (index >= 0) {
                val adapter = activity.viewBinding.recyclerView.adapter
                // The payload true reaches onBindViewHolder's payload list for that row.
                adapter?.notifyItemChanged(index, true)
            }
        }

        private fun onDoneClicked(activity: SkuFilterActivity, view: View) {
            ProductTrack.skuFilterConfirmClick(activity)
            val intent = Intent()
            intent.putParcelableArrayListExtra(
                EXTRA_PRODUCT_FILTER,
                activity.viewModel?.getSelectedFilters(),
            )
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finishAfterTransition()
        }

        private fun onClearClicked(activity: SkuFilterActivity, binding: ToolbarListBinding, view: View) {
            ProductTrack.skuFilterResetClick(activity)
            // Only a true result redraws the list; false, or null when there is no view model,
            // leaves it as it is.
            if (true == activity.viewModel?.clearSelections()) {
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val filterLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        onFilterResult(this, result)
    }
    private var fromPrice: Boolean = false
    /**
     * Stays null until handleIntent creates it, and every use goes through safe calls.
     */
    private var viewModel: SkuFilterViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(ToolbarListBinding.inflate(layoutInflater))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewBound(viewBinding: ToolbarListBinding) {
        super.onViewBound(viewBinding)
        setSupportActionBar(viewBinding.toolbar)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.addItemDecoration(ListSpacingItemDecoration(this, 12))
        // If onViewBound runs before handleIntent has created the view model, the adapter gets an
        // empty list.
        val filters = viewModel?.filters ?: emptyList()
        viewBinding.recyclerView.adapter = SkuFilterAdapter(filters, this)
        viewBinding.secondButton.setOnClickListener {
            onClearClicked(this, viewBinding, it)
        }
        viewBinding.button.setOnClickListener {
            onDoneClicked(this, it)
        }
    }

    @SuppressLint("WrongConstant")
    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        this.fromPrice = intent?.getBooleanExtra(EXTRA_FROM_PRICE, false) ?: false
        // API 33 added the typed getter; older versions fall back to the untyped one.
        val filters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra(EXTRA_PRODUCT_FILTER, SkuFilter::class.java)
        } else {
            intent?.getParcelableArrayListExtra<SkuFilter>(EXTRA_PRODUCT_FILTER)
        }
        val allFilters = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra(EXTRA_ALL_SKU_FILTER, SkuFilter::class.java)
        } else {
            intent?.getParcelableArrayListExtra<SkuFilter>(EXTRA_ALL_SKU_FILTER)
        }) ?: arrayListOf()
        // After recreation, ViewModelProvider returns the retained model, and mergeFilters is
        // called on it again whenever handleIntent runs.
        this.viewModel = ViewModelProvider(this)[SkuFilterViewModel::class.java]
        this.viewModel?.mergeFilters(filters, allFilters)
    }

    override fun onItemClick(item: SkuFilter, position: Int) {
        // fromPrice is passed on so the item screen knows which mode it is in.
        filterLauncher.launch(SkuFilterItemActivity.createIntent(this, fromPrice, item))
    }

    override fun getPageUrl(): String {
        // Page names for tracking follow the mode set by fromPrice in handleIntent.
        return if (fromPrice) "ProductsPriceSkuFilter" else "ProductsStockSkuFilter"
    }

    override fun getPageSpm(): String {
        return if (fromPrice) "productspriceskufilter" else "productsstockskufilter"
    }

    override fun isValid(): Boolean {
        return true
    }
}

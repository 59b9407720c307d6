/*
 * Shows an editable list of product filters and returns the chosen ones to the caller.
 * handleIntent reads the intent extras, creates the view model and loads the filters for the tab.
 * onCreate then observes the model's filter list and selected index and redraws the recycler view
 * from them. Tapping a filter row opens a cascade picker for result, and the picker's answer goes
 * back to the model through selectCascade. The primary button sends the selected filters back with
 * RESULT_OK, while the secondary button clears the selection.
 */
package com.bralelix.seller.product.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.Cascade
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.view.adapter.ProductSectionAdapter
import com.bralelix.seller.product.viewmodel.FilterActivityViewModel
import app.ui.binding2.ListButtonsBinding
import app.ui.decoration.ListSpacingItemDecoration
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import seller.nav.FilterIntentFactory

class FilterActivity : ViewBindingActivity<ListButtonsBinding>(), ProductSectionAdapter.ProductSectionListener {
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires; every result is routed to handleActivityResult.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleActivityResult)
    /**
     * Set only in handleIntent; while it is null, every viewModel?. call in this class does
     * nothing, including the observer setup in onCreate.
     */
    private var viewModel: FilterActivityViewModel? = null
    private var tabCode = ""

    @SuppressLint("WrongConstant")
    override
    fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        // A missing tab code becomes an empty string, so loadFilters never receives null for it.
        tabCode = intent?.getStringExtra("extra_tab_code") ?: ""
        // The typed getter exists only from API 33 on, and older versions use the deprecated
        // untyped one; in both branches filters stays null when the extra is absent.
        val filters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("extra_product_filter", ProductFilter::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayListExtra<ProductFilter>("extra_product_filter")
        }
        viewModel = ViewModelProvider(this)[FilterActivityViewModel::class.java].also {
            it.loadFilters(tabCode, filters)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewBinding(ListButtonsBinding.inflate(layoutInflater))
        viewModel?.apply {
            resultLiveData.observe(this@FilterActivity, WeakStateObserver(this@FilterActivity))
            eventLiveData.observe(this@FilterActivity, WeakToastObserver(this@FilterActivity))

            // Each new filter list first resets the model's index and then replaces the adapter's
            // list; the safe cast skips the update if the adapter is not a ProductSectionAdapter.
            getFilters().observe(this@FilterActivity, ObserverWrapper { filters ->
                viewModel?.clearIndex()
                (viewBinding.recyclerView.adapter as? ProductSectionAdapter)?.setList(filters)
            })

            // A negative position means the whole list changed
            getSelectedIndex().observe(this@FilterActivity, ObserverWrapper { value ->
                value.value?.run {
                    if (this >= 0) {
                        // The observed value object itself is passed as the payload, so the
                        // adapter can rebind just what changed in that row.
                        viewBinding.recyclerView.adapter?.notifyItemChanged(this, value)
                    } else {
                        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    override fun onViewBound(viewBinding: ListButtonsBinding) {
        super.onViewBound(viewBinding)
        setSupportActionBar(viewBinding.toolbar)
        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FilterActivity)
            addItemDecoration(ListSpacingItemDecoration(this@FilterActivity, 12))
            adapter = ProductSectionAdapter(this@FilterActivity)
        }
        viewBinding.run {
            secondaryButton.setOnClickListener {
                viewModel?.clearSelection()
            }
            primaryButton.setOnClickListener {
                // The selected filters go back under the same key that createIntent uses for the
                // input list, so the caller can pass them straight into the next launch.
                setResult(RESULT_OK, Intent().apply {
                    putParcelableArrayListExtra(
                        "extra_product_filter",
                        viewModel?.getSelectedFilterList()
                    )
                })
                finish()
            }
        }
    }
    override fun getPageSpm(): String = "productsfilter"

    override fun getPageUrl(): String = "Productsfilter"

    override fun isValid(): Boolean {
        return true
    }

    override fun onFilterItemClick(productFilter: ProductFilter, position: Int) {
        // A row without a filter code opens nothing.
        productFilter.filterCode?.let {
            openCascadeFilter(it, productFilter.currentTerm)
        }
    }

    override fun onFilterTermChanged(productFilter: ProductFilter, position: Int) {
        viewModel?.updateFilterTerm(productFilter)
    }

    fun openCascadeFilter(filterCode: String, term: ProductFilter.Term?) {
        // When the factory returns no intent for this code and term, nothing is launched.
        val intent = FilterIntentFactory.createFilterIntent(this, filterCode, term) ?: return
        activityResultLauncher.launch(intent)
    }

    private fun handleActivityResult(activityResult: ActivityResult) {
        // Cancelled results are ignored, and a result that lacks either the filter code or the
        // cascade is dropped without any message.
        if (activityResult.resultCode != RESULT_OK) return

        activityResult.data?.run {
            val filterCode = getStringExtra("key_extra_filter_code") ?: return
            val cascade = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra("key_extra_filter_cascade", Cascade::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Cascade>("key_extra_filter_cascade")
            } ?: return

            viewModel?.selectCascade(filterCode, cascade)
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(
            context: Context,
            tabCode: String?,
            filters: ArrayList<ProductFilter>?
        ): Intent {
            return Intent(context, FilterActivity::class.java).apply {
                // A null tabCode is stored as a null extra, which handleIntent reads back as an
                // empty string.
                putExtra("extra_tab_code", tabCode)
                putParcelableArrayListExtra("extra_product_filter", filters)
            }
        }
    }
}

/*
 * Shows one tab's SKU stock list and lets the seller filter it, batch-edit quantities and submit
 * the edits, through a view model taken from the host activity. The tab code read from the
 * arguments keys every view model call. onViewCreated registers this fragment as the observer of
 * the tab state and binds the title, submit button and submit result to other per-tab LiveData.
 * Filter results come back through filterLauncher, single-item edits come from the adapter
 * callback, and batch edits come from StockDialog. When the activity implements
 * AppBarOffsetHolder, the content layout's translationY follows the app bar offset.
 */
package com.bralelix.seller.product.view.fragment

import com.alibaba.aliexpress.uikit.model.TypeData
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.BatchingListUpdateCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import dialog.AlertDialogBuilder

import app.ui.binding2.DialogSheetAltBinding

import app.filter.callback.AppBarOffsetHolder
import app.filter.callback.LoadingListener

import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingFragment
import com.bralelix.seller.product.data.model.SkuFilter
import com.bralelix.seller.product.data.model.SkuStockTab
import com.bralelix.seller.product.view.activity.SkuFilterActivity
import com.bralelix.seller.product.view.adapter.StockSkuAdapter
import com.bralelix.seller.product.view.dialog.StockDialog
import com.bralelix.seller.product.view.widget.layoutmanager.NoFocusFailedLinearLayoutManager
import com.bralelix.seller.product.viewmodel.SkuStockViewModel
import com.google.android.material.appbar.AppBarLayout

import app.event.consume.TaggedConsumable

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract

import app.ui.decoration.ListSpacingItemDecoration

import io.reactivex.disposables.Disposable

import seller.nav.EditStatusMapper

import res.R

import app.product.track.ProductTrack

class SkuStockFragment :
        ViewBindingFragment<DialogSheetAltBinding>(),
        SwipeRefreshLayout.OnChildScrollUpCallback,
        AppBarLayout.OnOffsetChangedListener,
        StockSkuAdapter.StockSkuListener,
        Observer<TaggedConsumable<SkuStockTab>> {
    private var tabCode: String? = null
    /**
     * Created on first use from the activity-scoped view model. Because it is nullable, every use
     * goes through ?. and does nothing when it is null.
     */
    private val viewModel: SkuStockViewModel? by lazy(LazyThreadSafetyMode.NONE) {
        getActivityViewModel(SkuStockViewModel::class.java)
    }
    /**
     * Holds the latest submit subscription. It is disposed before each new submit, so only one
     * submit stays subscribed.
     */
    private var stockDisposable: Disposable? = null
    /**
     * The launcher must be registered while the fragment is being created, which is why it is a
     * field initializer and not set up in a view callback.
     */
    private val filterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
            StartActivityForResultContract()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // API 33 added the class-typed overload. Older devices use the reified form.
            val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.data?.getParcelableArrayListExtra("extra_product_filter", SkuFilter::class.java)
            } else {
                it.data?.getParcelableArrayListExtra<SkuFilter>("extra_product_filter")
            }
            // The selected state marks the subtitle as filtered. A null or empty result clears it,
            // and that same list is still passed on to applyFilters.
            viewBinding?.subtitleText?.isSelected = !list.isNullOrEmpty()
            tabCode?.let { code -> viewModel?.applyFilters(code, list) }
        }
    }

    override fun clearViewBinding() {
        super.clearViewBinding()
        (activity as? AppBarOffsetHolder)?.removeOffsetListener(this)
    }

    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        // A direction of -1 asks whether the list can scroll toward the top. Swipe-to-refresh
        // starts only when this returns false, and false is also returned when there is no
        // binding.
        return viewBinding?.itemList?.canScrollVertically(-1) ?: false
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The content moves up by the part of the app bar still showing. With a totalScrollRange
        // of 200 and an offset of 0 (expanded), translationY is -200. With an offset of -200
        // (collapsed), it is 0.
        val range = appBarLayout.totalScrollRange + verticalOffset
        (viewBinding?.contentLayout)?.translationY = -range.toFloat()
    }

    override fun onChanged(response: TaggedConsumable<SkuStockTab>) {
        viewBinding?.subtitleText?.let {
            // Null or empty filters hide the subtitle. The exposure event is tracked on every
            // emission that has filters.
            val hasFilters = response.value?.filters?.isNotEmpty() == true
            if (hasFilters) {
                ProductTrack.skuFilterExposure(requireActivity(), tabCode)
            }
            it.visibility = if (hasFilters) View.VISIBLE else View.GONE
        }
        (viewBinding?.itemList?.adapter as? StockSkuAdapter)?.setList(response.tag as List<TypeData>?)
    }

    override fun inflateViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): DialogSheetAltBinding {
        return DialogSheetAltBinding.inflate(inflater, container, false)
    }

    override fun onViewBindingCreated(viewBinding: DialogSheetAltBinding, savedInstanceState: Bundle?) {
        super.onViewBindingCreated(viewBinding, savedInstanceState)

        // The starting selected state is read from the view model, so a recreated view shows
        // filters that were already applied.
        viewBinding.subtitleText.isSelected = viewModel?.hasFilters(tabCode) ?: false
        viewBinding.subtitleText.setOnClickListener {
            // Nothing is launched when tabCode is null or the view model returns no filter state.
            // Otherwise the pair's two parts go into the intent.
            tabCode?.let { code -> viewModel?.getFilterState(code) }?.let {
                ProductTrack.skuFilterClick(requireActivity(), tabCode)
                val intent = SkuFilterActivity.createIntent(requireContext(), false, it.first, it.second)
                filterLauncher.launch(intent)
            }
        }

        viewBinding.itemList.let {
            it.layoutManager = NoFocusFailedLinearLayoutManager(requireContext())
            it.addItemDecoration(ListSpacingItemDecoration(requireContext(), 12))
            it.adapter = StockSkuAdapter(this)
        }

        viewBinding.confirmButton.setOnClickListener {
            val code = tabCode ?: return@setOnClickListener
            val vm = viewModel ?: return@setOnClickListener
            activity?.let { ProductTrack.batchEditClick(it, code) }
            val mode = vm.getEditPermission(code)
            // "NO_EDIT" shows a toast and blocks the dialog. Any other mode is converted by
            // EditStatusMapper and passed to the dialog.
            if (mode == "NO_EDIT") {
                ToastUtil.showResource(requireContext(), R.string.unable_to_edit_stock)
                return@setOnClickListener
            }
            StockDialog.StockDialogBuilder(requireContext())
                    .setTitle(R.string.seller_stock_title)
                    .setMode(EditStatusMapper.toCode(mode))
                    .setNegativeButton(R.string.seller_action_cancel)
                    .setPositiveButton(R.string.seller_action_confirm) { di, _ ->
                        val dialog = di as StockDialog
                        // Wraps the adapter so the view model's changes are dispatched to it as
                        // batched updates. It is null if the list has no adapter.
                        val batch = viewBinding.itemList.adapter?.let { BatchingListUpdateCallback(AdapterListUpdateCallback(it)) }
                        // Nothing is applied when the dialog returns no stock. The validity flag
                        // is passed along, not checked here.
                        dialog.getStock()?.let { stock ->
                            vm.applyQuantityChange(code, stock, dialog.isStockValid(), batch)
                        }
                    }
                    .showDialog()
        }

        viewBinding.cancelButton.setOnClickListener {
            // The confirmation text depends on the tab. For example, "POP" gets the pop message,
            // while null or any other code gets the normal one.
            val submitContent = when (tabCode) {
                "POP_CHOICE" -> R.string.seller_sku_batch_submit_popc
                "POP" -> R.string.seller_sku_batch_submit_pop
                else -> R.string.seller_sku_batch_submit_normal
            }
            AlertDialogBuilder(requireContext())
                    .setTitle(R.string.seller_submit_title)
                    .setMessage(submitContent)
                    .setNegativeButton(R.string.seller_action_cancel, null)
                    .setPositiveButton(R.string.seller_action_confirm) { _, _ ->
                        stockDisposable?.dispose()
                        // The previous submit is disposed even when tabCode is null. The tracked
                        // timestamp falls back to 0 when there is no view model.
                        tabCode?.let { code ->
                            activity?.let { ProductTrack.editSubmitClick(it, code, viewModel?.timestamp ?: 0L) }
                            stockDisposable = viewModel?.submitStockEdit(code)
                        }
                    }
                    .show()
        }
        // Align the content with the app bar's current scroll state
        (activity as? AppBarOffsetHolder)?.let {
            it.addOffsetListener(this)
            // Uses the same formula as onOffsetChanged, so the content is aligned before the first
            // offset callback arrives.
            val range = it.scrollRange + it.offsetHeight
            viewBinding.contentLayout.translationY = -range.toFloat()
        }
    }

    override fun onSkuStockChanged(
            item: SkuStockTab.SkuInfo,
            position: Int,
            stock: SkuStockTab.SkuInfo.Stock,
            oldCount: Long,
            count: Long,
            stockPosition: Int
    ) {
        // Passes both the old and new counts, so the view model receives the before and after
        // values.
        tabCode?.let { viewModel?.updateStockCount(it, item, stock, oldCount, count) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.let { vm ->
            vm.getTabState(tabCode)?.observe(viewLifecycleOwner, this)
            vm.getTabSummary(tabCode)?.observe(viewLifecycleOwner, {
                // Shows the first value and the sum of the other two. For example, (3, 2, 5)
                // displays 3 and 7.
                viewBinding?.titleText?.text = getString(R.string.seller_stock_edit_count, it.first, it.second + it.third)
            })
            // The submit (cancelButton) is enabled only while the flag is true.
            vm.getTabLoading(tabCode)?.observe(viewLifecycleOwner, { has ->
                viewBinding?.cancelButton?.isEnabled = has
            })
            vm.getLoadingFlags(tabCode)?.observe(viewLifecycleOwner, { event ->
                if (event.value) {
                    ToastUtil.showResource(requireContext(), R.string.seller_product_submitting)
                    setActivityResult(-1)
                    (activity as? LoadingListener)?.setLoading(true)
                } else {
                    ToastUtil.showResource(requireContext(), R.string.seller_product_submit_failed)
                }
            })
        }
    }

    override fun handleArguments(args: Bundle?, savedInstanceState: Bundle?) {
        super.handleArguments(args, savedInstanceState)
        // Missing arguments or a missing key give an empty string, so after this step tabCode is
        // never null.
        tabCode = args?.getString("key_tab_code") ?: ""
    }

    companion object {
        @JvmStatic
        fun newInstance(tabCode: String?): SkuStockFragment {
            return Bundle().let {
                it.putString("key_tab_code", tabCode)
                SkuStockFragment().also { f -> f.arguments = it }
            }
        }
    }
}

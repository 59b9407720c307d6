/*
 * Shows the SKU price list for one tab, chosen by tabCode, and sends every user action to a view
 * model shared with the host activity. Per-tab LiveData streams come back here: onChanged redraws
 * the list, and the other observers toggle the cancel button, report submit results and open the
 * country price dialog. tabCode has to come from the arguments before the view exists, since every
 * view model lookup uses it as the key. While the view is alive, the fragment listens to the
 * host's app bar offset so the content layout moves with it, and clearViewBinding stops that.
 */
package com.bralelix.seller.product.view.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dialog.AlertDialogBuilder
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.BatchingListUpdateCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingFragment
import com.bralelix.seller.product.data.model.SkuFilter
import com.bralelix.seller.product.data.model.SkuPriceTab
import com.bralelix.seller.product.data.model.resp.SkuCountryPriceResp
import com.bralelix.seller.product.view.activity.SkuFilterActivity
import com.bralelix.seller.product.view.adapter.PriceSkuAdapter
import com.bralelix.seller.product.view.dialog.PriceDialog
import com.bralelix.seller.product.view.dialog.CountryPriceDialog
import com.bralelix.seller.product.view.widget.layoutmanager.NoFocusFailedLinearLayoutManager
import com.bralelix.seller.product.viewmodel.SkuPriceViewModel
import com.google.android.material.appbar.AppBarLayout
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract
import app.ui.binding2.DialogSheetBinding
import app.ui.decoration.ListSpacingItemDecoration
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable
import app.filter.callback.AppBarOffsetHolder
import app.filter.callback.LoadingListener
import io.reactivex.disposables.Disposable
import res.StringRes2
import app.product.track.ProductTrack
import com.alibaba.aliexpress.uikit.model.TypeData

public class SkuPriceFragment :
    ViewBindingFragment<DialogSheetBinding>(),
    SwipeRefreshLayout.OnChildScrollUpCallback,
    AppBarLayout.OnOffsetChangedListener,
    PriceSkuAdapter.PriceSkuListener,
    Observer<TaggedConsumable<SkuPriceTab>> {

    /**
     * Fetched from the host activity, so every tab fragment uses the same view model instance and
     * keeps its state apart by tabCode.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getActivityViewModel(SkuPriceViewModel::class.java) }

    /**
     * Registered while the fragment is being constructed, because the result API must be
     * registered before the fragment starts. Only RESULT_OK results are handled, and a null or
     * empty list is still passed on to applyFilters.
     */
    private val filterLauncher = registerForActivityResult(
        StartActivityForResultContract()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Android 13 added a typed overload for reading the list; older releases only have the
            // deprecated generic call.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableArrayListExtra("extra_product_filter", SkuFilter::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableArrayListExtra<SkuFilter>("extra_product_filter")
            }
            // The filter entry stays highlighted while any filter is applied
            viewBinding?.subtitleText?.isSelected = !data.isNullOrEmpty()
            tabCode?.let { viewModel?.applyFilters(it, data) }
        }
    }

    /**
     * Set by handleArguments, which stores "" when no code was passed, so the tabCode?.let guards
     * below run even when the tab code is empty.
     */
    var tabCode: String? = null
    /**
     * Holds the request started by resetPrices, so a second confirm disposes the first request
     * before starting another.
     */
    var filterDisposable: Disposable? = null
    /**
     * Holds the latest country price fetch; a new fetch disposes the old one so only the latest
     * request stays active.
     */
    var priceDisposable: Disposable? = null

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): DialogSheetBinding = DialogSheetBinding.inflate(inflater, container, false)

    override fun onViewBindingCreated(viewBinding: DialogSheetBinding, savedState: Bundle?) {
        super.onViewBindingCreated(viewBinding, savedState)
        with(viewBinding) {
            // Restores the filter highlight when the view is recreated while filters are already
            // applied.
            subtitleText.isSelected = viewModel?.hasFilters(tabCode) ?: false
            subtitleText.setOnClickListener({ view: View? -> onFilterClick(view) })
            itemList.layoutManager = NoFocusFailedLinearLayoutManager(requireContext())
            itemList.addItemDecoration(ListSpacingItemDecoration(requireContext(), 12))
            itemList.adapter = PriceSkuAdapter(this@SkuPriceFragment)
            // The POP_CHOICE tab hides the whole content layout.
            contentLayout.visibility = if (tabCode == "POP_CHOICE") View.GONE else View.VISIBLE
            confirmButton.setOnClickListener({ view: View? -> onBatchEditClick(viewBinding, view) })
            cancelButton.setOnClickListener({ view: View? -> showResetDialog(view) })
            if (getActivity() is AppBarOffsetHolder) {
                (getActivity() as AppBarOffsetHolder).addOffsetListener(this@SkuPriceFragment)
                // Uses the same formula as onOffsetChanged so the first layout matches the app
                // bar's current position; for example, scrollRange 300 and offsetHeight -100 give
                // a translationY of -200.
                contentLayout.translationY = (-((getActivity() as AppBarOffsetHolder).scrollRange + (getActivity() as AppBarOffsetHolder).offsetHeight)).toFloat()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.run {
            // The fragment observes its own tab state, and every emission goes to onChanged.
            getTabState(tabCode)?.observe(viewLifecycleOwner, this@SkuPriceFragment)
            getTabLoading(tabCode)?.observe(viewLifecycleOwner) { has: Boolean ->
                viewBinding?.cancelButton?.isEnabled = has
            }
            // On success the fragment shows a toast, marks the activity result OK and asks the
            // host to show loading. On failure it only shows an error toast.
            getLoadingFlags(tabCode)?.observe(viewLifecycleOwner) { event: ConsumableValue<Boolean> ->
                if (event.value) {
                    ToastUtil.showResourceWithType(requireContext(), StringRes2.submitSuccess, ToastUtil.ToastType.INFO)
                    setActivityResult(Activity.RESULT_OK)
                    (activity as? LoadingListener)?.setLoading(true)
                } else {
                    ToastUtil.showResourceWithType(requireContext(), StringRes2.submitFailed, ToastUtil.ToastType.ERROR)
                }
            }
            // The dialog opens only when the model, the tab, the tag and skuCountryPrice are all
            // non-null; the tag carries the SkuInfo whose prices were requested.
            getCountryPrice(tabCode)?.observe(viewLifecycleOwner) { countryPrice: TaggedConsumable<SkuCountryPriceResp.Model> ->
                val model = countryPrice.value
                if (model != null) {
                    val tab = viewModel?.getTab(tabCode) as SkuPriceTab?
                    val skuInfo = countryPrice.tag as SkuPriceTab.SkuInfo?
                    val skuCountryPrice = model.skuCountryPrice
                    if (tab != null && skuInfo != null && skuCountryPrice != null) {
                        CountryPriceDialog(requireContext(), tab, skuInfo, model.currencyCode, skuCountryPrice).show()
                    }
                }
            }
        }
    }

    override fun handleArguments(args: Bundle?, savedInstanceState: Bundle?) {
        super.handleArguments(args, savedInstanceState)
        tabCode = args?.getString("key_tab_code") ?: ""
    }

    /**
     * Lets the swipe refresh begin only when the list is already scrolled to its top.
     */
    override fun canChildScrollUp(p0: SwipeRefreshLayout, p1: View?): Boolean {
        return viewBinding?.itemList?.canScrollVertically(-1) ?: false
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset goes from 0 down to -totalScrollRange; with a range of 200 and an offset
        // of -50, the content moves up 150.
        viewBinding?.contentLayout?.translationY = (-(appBarLayout.totalScrollRange + verticalOffset)).toFloat()
    }

    override fun onChanged(response: TaggedConsumable<SkuPriceTab>) {
        // Shows 0 when the tab or its SKU list is missing.
        viewBinding?.titleText?.text = getString(StringRes2.skuCount, response.value?.skuInfo?.size ?: 0)
        // The filter exposure event is tracked on every emission that has filters, not only the
        // first one.
        viewBinding?.subtitleText?.visibility = if (response.value?.filters.isNullOrEmpty()) View.GONE else {
            ProductTrack.skuFilterExposure(requireActivity(), tabCode)
            View.VISIBLE
        }
        (viewBinding?.itemList?.adapter as? PriceSkuAdapter)?.apply {
            response.value?.let { model -> updateFromTab(model) }
            // The tag holds the rows for the adapter, and a null tag is passed straight to
            // setList.
            setList(response.tag as List<TypeData>?)
        }
    }

    override fun onPriceEdited(
        item: SkuPriceTab.SkuInfo,
        position: Int,
        price: SkuPriceTab.SkuInfo.Price,
        pricePosition: Int
    ) {
        // Only records the change in the view model; nothing is submitted here.
        tabCode?.let { code ->
            viewModel?.markPriceChanged(code, item, price)
        }
    }

    override fun updateSkuItem(
        item: SkuPriceTab.SkuInfo,
        position: Int
    ) {
        // Disposes any earlier fetch first. The result comes back through the getCountryPrice
        // observer, not through this call.
        tabCode?.let { code ->
            priceDisposable?.dispose()
            priceDisposable = viewModel?.fetchCountryPrice(code, item)
        }
    }

    /**
     * Removes the offset listener together with the binding, so the host stops calling a fragment
     * whose view is gone.
     */
    override fun clearViewBinding() {
        super.clearViewBinding()
        (activity as? AppBarOffsetHolder)?.removeOffsetListener(this)
    }

    private fun onFilterClick(view: View?) {
        tabCode?.let { code ->
            viewModel?.getFilterState(code)?.let { (xList, yList) ->
                ProductTrack.skuFilterClick(requireActivity(), code)
                // The current filter state is split into two lists and sent to the filter screen,
                // and the chosen filters return through filterLauncher.
                filterLauncher.launch(SkuFilterActivity.createIntent(requireContext(), true, xList, yList))
            }
        }
    }

    private fun onBatchEditClick(binding: DialogSheetBinding, view: View?) {
        val code = tabCode ?: return
        activity?.let { ProductTrack.batchEditClick(it, code) }
        // A null or empty list shows an error toast instead of opening the dialog.
        val priceTypes = viewModel?.buildPriceTypes(code)
        if (priceTypes.isNullOrEmpty()) {
            ToastUtil.showResourceWithType(requireContext(), StringRes2.emptyPriceTypes, ToastUtil.ToastType.ERROR)
        } else {
            PriceDialog.PriceDialogBuilder(requireContext())
                .setTitle(StringRes2.batchEditTitle)
                .setPriceTypes(priceTypes)
                .setNegativeButton(StringRes2.cancel)
                .setPositiveButton(StringRes2.confirm) { dialog, which ->
                    dialog as PriceDialog
                    // Runs only on confirm and passes along the price types selected in the
                    // dialog.
                    applyBatchEdit(binding, code, dialog, which)
                }
                .showDialog()
        }
    }

    private fun applyBatchEdit(binding: DialogSheetBinding, code: String, dialog: PriceDialog, which: Int) {
        val adapter = binding.itemList.adapter
        // Groups the view model's list changes into batched adapter notifications; with no adapter
        // attached, updatePrices gets null.
        val updateCallback = if (adapter != null) {
            BatchingListUpdateCallback(AdapterListUpdateCallback(adapter))
        } else null
        viewModel?.updatePrices(code, dialog.getPriceTypes(), updateCallback)
    }

    private fun showResetDialog(view: View?) {
        // Picks the confirmation message by tab code, and any other code gets the default text.
        val message = if (tabCode == "ONE_STOP_SERVICE") {
            StringRes2.resetMessageOneStopService
        } else if (tabCode == "POP_CHOICE") {
            StringRes2.resetMessagePopChoice
        } else if (tabCode == "POP") {
            StringRes2.resetMessagePop
        } else {
            StringRes2.resetMessageDefault
        }
        AlertDialogBuilder(requireContext())
            .setTitle(StringRes2.resetDialogTitle)
            .setMessage(message)
            .setNegativeButton(StringRes2.cancel, null as DialogInterface.OnClickListener?)
            .setPositiveButton(StringRes2.confirm) { dialog, which ->
                resetPrices(dialog, which)
            }.show()
    }

    /**
     * Disposes the previous request before tracking the click, which sends the view model's
     * timestamp, or 0 when the view model is absent, and then calls submitEditPrice.
     */
    private fun resetPrices(dialog: DialogInterface, which: Int) {
        filterDisposable?.dispose()
        tabCode?.let { code ->
            activity?.let { activity ->
                ProductTrack.editSubmitClick(activity, code, viewModel?.timestamp ?: 0L)
            }
            filterDisposable = viewModel?.submitEditPrice(code)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(tabCode: String?): SkuPriceFragment {
            // Saves the code under the same key that handleArguments reads.
            val args = Bundle()
            val fragment = SkuPriceFragment()
            args.putString("key_tab_code", tabCode)
            fragment.setArguments(args)
            return fragment
        }
    }
}

/*
 * Lets the user pick up to three vouchers for the `userId` taken from the launching intent and
 * send them. `onCreate` inflates the binding and subscribes to the view model's LiveData.
 * `handleIntent` reads `userId` and starts the first load. `onViewBound` wires two lists: sort
 * options sit in a header panel that the user can show and hide, and vouchers fill `secondList`.
 * Load and send each keep one `Disposable`, which is disposed before a new request starts.
 */
package com.bralelix.seller.voucher.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.consume.WeakStateObserver
import app.listadapter.LoadMoreAdapter
import com.alibaba.aliexpress.uikit.model.TypeData
import app.ui.binding.ListScreenBinding
import app.ui.decoration.ListSpacingItemDecoration
import app.voucher.VoucherChooseAdapter
import adapter.VoucherChooseOptionAdapter
import app.voucher.viewmodel.VoucherChooseViewModel
import res.R
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.voucher.data.model.VoucherChoose
import com.bralelix.seller.voucher.view.model.VoucherChooseOption
import io.reactivex.disposables.Disposable

@Deprecated("use for old voucher choose")
class VoucherChooseActivity : ViewBindingActivity<ListScreenBinding>(),
    VoucherChooseOptionAdapter.OptionListener, VoucherChooseAdapter.VoucherChooseListener {

    override fun isValid(): Boolean = true
    override fun getPageUrl(): String = "choose_voucher"
    override fun getPageSpm(): String = "choosevoucher"

    val viewModel: VoucherChooseViewModel by viewModels()

    /**
     * Shared by `onRefresh` and `onOptionSelected`, so changing the sort cancels any load still
     * pending.
     */
    var refreshDisposable: Disposable? = null
    /**
     * Stays null when the intent or its "userId" extra is absent, and is passed unchanged to both
     * load and send.
     */
    var userId: String? = null
    var submitDisposable: Disposable? = null

    /**
     * Re-runs the voucher load with the current `userId`.
     */
    override fun onStateClick() {
        onRefresh()
    }

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        userId = intent?.getStringExtra("userId")
        onRefresh()
    }

    fun onRefresh() {
        // Disposing the previous load first means only the latest request's result is kept.
        refreshDisposable?.dispose()
        refreshDisposable = viewModel.loadVouchers(userId)
    }

    /**
     * Returning false rejects the check change. The limit is tested only when checking, so
     * unchecking always passes: with 3 selected, a fourth check shows a toast and returns false,
     * while an uncheck reaches `selectVoucher(item, false)`.
     */
    override fun onItemCheckChanged(
        item: VoucherChoose,
        isChecked: Boolean,
        position: Int
    ): Boolean {
        // At most three vouchers may be selected
        if (isChecked && viewModel.getSelectedVoucherCount() >= 3) {
            ToastUtil.showTextWithType(
                this.application,
                getString(R.string.voucher_choose_max_count),
                ToastUtil.ToastType.INFO
            )
            return false
        }
        viewModel.selectVoucher(item, isChecked)
        return true
    }

    override fun onOptionSelected(option: VoucherChooseOption) {
        // Closes the panel, shows the chosen option's name as the title, and stores the sort
        // before refreshing so the refresh uses it.
        hidePanel()
        viewBinding.titleText.setText(option.showNameRes)
        viewModel.setSortOption(option)
        refreshDisposable?.dispose()
        refreshDisposable = viewModel.refreshVoucherChoose()
    }

    override fun onViewBound(viewBinding: ListScreenBinding) {
        super.onViewBound(viewBinding)
        setSupportActionBar(viewBinding.toolbar)
        viewBinding.itemList.layoutManager = LinearLayoutManager(this)
        // `pair.second` also supplies the initial title text.
        val pair = viewModel.getSortState()
        viewBinding.itemList.adapter =
            VoucherChooseOptionAdapter(pair.first, pair.second, this@VoucherChooseActivity)
        viewBinding.titleText.setText(pair.second.showNameRes)
        viewBinding.shapeableContainer.setOnClickListener {
            togglePanel()
        }
        viewBinding.headerLayout.setOnClickListener {
            hidePanel()
        }
        viewBinding.secondList.layoutManager = LinearLayoutManager(this)
        viewBinding.secondList.addItemDecoration(ListSpacingItemDecoration(this, 8))
        viewBinding.secondList.adapter = VoucherChooseAdapter(this@VoucherChooseActivity)
        // Placeholder label until the count LiveData emits; the 3 matches the limit in
        // `onItemCheckChanged`.
        viewBinding.actionButton.text = getString(R.string.voucher_choose_send) + "(0/3)"
        viewBinding.actionButton.setOnClickListener {
            // Only the latest send stays subscribed; an earlier one is disposed.
            submitDisposable?.dispose()
            submitDisposable = viewModel.sendSelectedVouchers(userId)
        }

    }

    fun hidePanel() {
        viewBinding.headerLayout.visibility = View.GONE
    }

    fun showPanel() {
        viewBinding.headerLayout.visibility = View.VISIBLE
    }

    fun togglePanel() {
        // Shows the panel unless it is currently visible, so both GONE and INVISIBLE lead to
        // showing it.
        if (viewBinding.headerLayout.visibility == View.VISIBLE) {
            hidePanel()
        } else {
            showPanel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(ListScreenBinding.inflate(layoutInflater))
        viewModel.resultLiveData.observe(this, WeakStateObserver(this))
        viewModel.getVoucherChooseLiveData().observe(this) {
            val (page, list) = it
            // An empty or null page hides the frame and footer, yet the list is still handed to
            // the adapter. If the adapter is not a `LoadMoreAdapter`, the `as?` cast yields null
            // and `setList` is skipped.
            if (page == null || page.count() == 0) {
                viewBinding.frameContainer.visibility = View.GONE
                viewBinding.footerLayout.visibility = View.GONE
            } else {
                viewBinding.frameContainer.visibility = View.VISIBLE
                viewBinding.footerLayout.visibility = View.VISIBLE
            }
            (viewBinding.secondList.adapter as? LoadMoreAdapter<TypeData>)?.setList(list)
        }
        viewModel.getSelectedCountLiveData().observe(this) {
            // The button is enabled only when at least one voucher is selected; a count of 2 reads
            // "(2/3)".
            viewBinding.actionButton.isEnabled = it > 0
            viewBinding.actionButton.text = getString(R.string.voucher_choose_send) + "(${it}/3)"
        }
        viewModel.getSendSuccessData().observe(this) {
            // Only a true value shows the success toast and closes the screen; false is ignored.
            if (it) {
                ToastUtil.showTextWithType(
                    this.application,
                    getString(R.string.voucher_choose_send_success),
                    ToastUtil.ToastType.INFO
                )
                finishAfterTransition()
            }
        }
    }

    companion object

}

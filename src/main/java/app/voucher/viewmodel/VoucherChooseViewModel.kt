/*
 * Loads a buyer's selectable vouchers in the current sort order, tracks which ones the user picks,
 * and sends the picked ones. loadVouchers and refreshVoucherChoose both publish a pair of the raw
 * response and the built list items to voucherChooseData. refreshVoucherChoose re-sorts the kept
 * response instead of making a new request. Selection lives in selectedVouchers keyed by
 * promotionId and is mirrored into each voucher's isSelected flag and into selectedCount, and a
 * successful load clears it. sendSelectedVouchers posts the selected ids and reports success
 * through sendSuccess, and every subscription is added to disposables.
 */
package app.voucher.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.aliexpress.uikit.model.StateData
import com.bralelix.seller.voucher.data.model.VoucherChoose
import com.bralelix.seller.voucher.data.model.req.SendVoucherReq
import com.bralelix.seller.voucher.data.model.req.VoucherChooseReq
import com.bralelix.seller.voucher.data.model.resp.SendVoucherResp
import com.bralelix.seller.voucher.data.model.resp.VoucherChooseResp
import com.bralelix.seller.voucher.data.repository.VoucherRepository
import com.bralelix.seller.voucher.view.model.VoucherChooseOption
import com.bralelix.service.task.task.BusinessResult

import androidx.collection.ArrayMap as ParamMap
import app.common.ProxyGuard
import app.error.KeyedSingleObserver
import app.list.model.ListViewModel
import io.reactivex.disposables.Disposable

/**
 * Des: 代金券发送列表
 */
@Deprecated("use for old voucher choose")
class VoucherChooseViewModel(application: Application) : ListViewModel(application) {
    private val voucherRepository = VoucherRepository.instance
    /**
     * Holds the last response together with its items; the response half is what
     * refreshVoucherChoose re-sorts, and a load error keeps the previous response while replacing
     * the items.
     */
    private val voucherChooseData: MutableLiveData<Pair<VoucherChooseResp?, ItemArray>> = MutableLiveData()
    /**
     * Posted only when the map's size changes or the selection is cleared; replacing a voucher
     * under an existing id posts nothing.
     */
    private val selectedCount: MutableLiveData<Int> = MutableLiveData()
    private val sendSuccess = MutableLiveData<Boolean>()

    private val sortOptions = listOf(VoucherChooseOption.TIME_DESC, VoucherChooseOption.PRICE_ASC, VoucherChooseOption.PRICE_DSC)
    /**
     * Starts as TIME_DESC; setSortOption only stores a new choice, which takes effect on the next
     * loadVouchers or refreshVoucherChoose.
     */
    private var sortOption: VoucherChooseOption = sortOptions[0]
    /**
     * Keyed by promotionId, so a voucher without one can never be selected; the keys are exactly
     * the ids sent by sendSelectedVouchers.
     */
    private val selectedVouchers = ParamMap<String, VoucherChoose>()
    override fun getEmptyHint(): Int = ProxyGuard.EMPTY_HINT

    fun loadVouchers(buyerId: String?): Disposable {
        val req = VoucherChooseReq(buyerId)
        showLoading()
        return voucherRepository.getVoucherChooseList(req, sortOption)
                .subscribeWith(VoucherChooseCallback())
                .addTo(disposables)
    }

    /**
     * Unmarks every selected voucher before emptying the map, so items still on screen lose their
     * checked state; an empty map returns early and posts nothing.
     */
    fun clearSelection() {
        if (selectedVouchers.isEmpty()) return

        for ((_, value) in selectedVouchers) {
            value.isSelected = false
        }
        selectedVouchers.clear()
        selectedCount.value = 0
    }

    /**
     * Re-maps the kept response with the current sort option, without a network request and
     * without touching loading or selection; returns null while no response is kept.
     */
    fun refreshVoucherChoose(): Disposable? {
        val origin = voucherChooseData.value
        val resp = origin?.first ?: return null

        return voucherRepository.mapVoucherChooseResp(resp, sortOption)
                .subscribeWith(VoucherChooseRefreshCallback())
                .addTo(disposables)
    }

    fun getVoucherChooseLiveData(): LiveData<Pair<VoucherChooseResp?, ItemArray>> = voucherChooseData

    fun getSortState(): Pair<List<VoucherChooseOption>, VoucherChooseOption> {
        return Pair(sortOptions, sortOption)
    }

    /**
     * Example: selecting the same object for id A twice keeps size 1 and posts nothing; selecting
     * another object with id A unmarks the old one, again without posting; deselecting A unmarks
     * the stored object and posts the new size, while deselecting an absent id does nothing.
     */
    fun selectVoucher(voucherChoose: VoucherChoose, selected: Boolean) {
        val id = voucherChoose.promotionId ?: return
        if (selected) {
            val oldVoucher = selectedVouchers.put(id, voucherChoose)
            voucherChoose.isSelected = true
            if (oldVoucher == null) {
                selectedCount.value = selectedVouchers.size
            } else if (oldVoucher !== voucherChoose) {
                oldVoucher.isSelected = false
            }
        } else {
            selectedVouchers.remove(id)?.let {
                it.isSelected = false
                selectedCount.value = selectedVouchers.size
            }
        }
    }

    fun getSelectedCountLiveData(): LiveData<Int> = selectedCount

    fun getSelectedVoucherCount() = selectedVouchers.size

    fun getSendSuccessData(): LiveData<Boolean> = sendSuccess

    /**
     * Returns null without a request when nothing is selected; the selection itself is not cleared
     * after sending.
     */
    fun sendSelectedVouchers(buyerId: String?): Disposable? {
        if (selectedVouchers.isEmpty()) {
            return null
        }

        val req = SendVoucherReq(buyerId).also { it.addAll(selectedVouchers.keys) }
        showLoading()

        return voucherRepository.getSendVoucherList(req)
                .subscribeWith(SendVoucherCallback())
                .addTo(disposables)
    }

    fun setSortOption(option: VoucherChooseOption) {
        sortOption = option
    }

    private inner class VoucherChooseCallback : KeyedSingleObserver<VoucherChooseResp>() {
        override fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
            hideLoading()
            showToast(message)

            // Keeps the earlier response but replaces the items with the result of showState(true,
            // message).
            val news = showState(true, message)
            voucherChooseData.value = Pair(voucherChooseData.value?.first, news)
        }

        override fun onSuccess(t: VoucherChooseResp) {
            super.onSuccess(t)
            hideLoading()
            // A fresh list starts with nothing selected.
            clearSelection()

            val voucherItems = updateItems(t.result, true, true).also {
                // 状态条目的类型
                val position = it.findFirstTypePosition(2147483644)
                // A missing item gives position -1, and a non-StateData item casts to null; in
                // either case nothing is changed.
                val refresh = if (position != -1) it[position] as? StateData else null
                refresh?.showRefresh = true
            }

            voucherChooseData.value = Pair(t, voucherItems)
        }
    }

    /**
     * Errors here only show a toast: the list, the loading state and the selection stay as they
     * were.
     */
    private inner class VoucherChooseRefreshCallback : KeyedSingleObserver<VoucherChooseResp>() {
        override fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
            showToast(message)
        }

        override fun onSuccess(t: VoucherChooseResp) {
            super.onSuccess(t)
            val voucherItems = updateItems(t.result, true, true)
            voucherChooseData.value = Pair(t, voucherItems)
        }
    }

    private inner class SendVoucherCallback : KeyedSingleObserver<SendVoucherResp>() {
        override fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
            hideLoading()
            showToast(message)
        }

        override fun onSuccess(t: SendVoucherResp) {
            super.onSuccess(t)
            hideLoading()
            // Anything other than true is handled as a failure by calling this callback's onError
            // with code 1, which hides loading again and shows errorMessage.
            if (t.result == true) {
                sendSuccess.value = true
            } else {
                onError(1, t.errorCode, t.errorMessage, null)
            }
        }
    }

    companion object
}

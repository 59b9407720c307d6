/*
 * Builds RxJava Single pipelines for voucher lists: each fetch wraps a TypedRequest, filled with
 * the request's string params, in BusinessResultSingle, and choose-list results pass through
 * VoucherChooseMapper with the caller's option. One lazily created instance is shared.
 */
package com.bralelix.seller.voucher.data.repository

import io.reactivex.schedulers.Schedulers
import com.bralelix.seller.voucher.data.model.req.Request
import com.bralelix.seller.voucher.data.model.resp.SendVoucherResp
import com.bralelix.seller.voucher.data.model.resp.VoucherChooseResp
import com.bralelix.seller.voucher.view.model.VoucherChooseOption
import io.reactivex.android.schedulers.AndroidSchedulers
import mapper.VoucherChooseMapper
import app.api.request.TypedRequest
import app.error.BusinessResultSingle
import io.reactivex.Single as CombinedTask

class VoucherRepository {

    @Deprecated(message = "use for old voucher choose")
    fun getVoucherChooseList(
        request: Request,
        option: VoucherChooseOption
    ): CombinedTask<VoucherChooseResp> {
        val apiRequest =
            TypedRequest("mtop.global.im.app.card.voucher.getlist", VoucherChooseResp::class.java, false, "2.0")
                .addStringParams(request.getParams())

        // With no subscribeOn, the request runs on the subscribing thread; the mapper then runs on
        // an IO thread and the result arrives on the Android main thread.
        return CombinedTask.create(BusinessResultSingle<VoucherChooseResp>(apiRequest))
            .observeOn(Schedulers.io())
            .map(VoucherChooseMapper(option))
            .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated(message = "use for old voucher choose")
    fun getSendVoucherList(
        request: Request
    ): CombinedTask<SendVoucherResp> {
        val apiRequest =
            TypedRequest("mtop.global.im.app.card.voucher.sendList", SendVoucherResp::class.java)
                .addStringParams(request.getParams())

        // No scheduler or mapping is set, so the call and its result both stay on the subscriber's
        // thread.
        return CombinedTask.create(BusinessResultSingle<SendVoucherResp>(apiRequest))
    }

    @Deprecated(message = "use for old voucher choose")
    fun mapVoucherChooseResp(
        resp: VoucherChooseResp,
        option: VoucherChooseOption
    ): CombinedTask<VoucherChooseResp> {
        // subscribeOn moves emission and mapping onto an IO thread, so an existing response can be
        // remapped with another option without a new request.
        return CombinedTask.just<VoucherChooseResp>(resp)
            .map(VoucherChooseMapper(option))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        /**
         * SYNCHRONIZED builds the repository once, on first access, even with concurrent callers.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VoucherRepository() }

        /**
         * singleton instance
         */
        val instance by instanceLazy
    }
}

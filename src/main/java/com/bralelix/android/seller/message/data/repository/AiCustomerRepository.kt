/*
 * Wraps the seller bot and feedback API calls as RxJava Singles. Each method builds a Request for
 * a fixed API name, looks up connection 1 from ConnectionAdapterManager and then picks a path. If
 * that connection is a RequestSender, it sends through execute3; otherwise it wraps the connection
 * in a RequestSingle via Single.create. The close-reason and feedback calls decode their model
 * directly. The other four decode a ResultResponse envelope and unwrap it with
 * SuccessResultMapper. Every error goes to ErrorConsumer, and one shared instance is kept in the
 * companion object.
 */
package com.bralelix.android.seller.message.data.repository

import app.api.request.RequestParams2 as RequestParams
import error.ErrorConsumer
import app.talrevo.RequestSender
import com.bralelix.android.seller.message.data.model.resp.AiCloseReason
import com.bralelix.android.seller.message.data.model.resp.AiCustomTime
import com.bralelix.android.seller.message.data.model.resp.AiResp
import com.bralelix.android.seller.message.data.model.resp.SaveAiStatusResp
import com.bralelix.android.seller.message.data.model.resp.SubmitFeedbackResp
import com.bralelix.android.seller.message.data.model.resp.ResultResponse
import com.bralelix.android.seller.message.data.model.resp.toResultType
import com.taobao.message.kit.network.ConnectionAdapterManager
import com.taobao.message.kit.network.Request
import net.rentarex.RequestSingle
import seller.result.SuccessResultMapper
import io.reactivex.Single

class AiCustomerRepository {

    /**
     * When no adapter is registered for 1, the IllegalStateException is handed to Single.error rather
     * than thrown, so this method does not throw in that case.
     */
    fun fetchCloseReason(): Single<AiCloseReason> {
        val request = Request("mtop.csp.im.web.seller.feedback.content.get")
        // connection type 1 is the MTOP connection
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.execute3<AiCloseReason>(request, AiCloseReason::class.java)
            } else {
                // Single.create invokes RequestSingle again for every subscriber, so each
                // subscription drives its own request.
                Single.create(
                    RequestSingle(
                        it,
                        request,
                        AiCloseReason::class.java
                    )
                )
            }
        } ?: Single.error(IllegalStateException("No connection adapter found for 1"))
        // doOnError only runs ErrorConsumer as a side effect; the error still reaches the
        // subscriber.
        return resultTask.doOnError(ErrorConsumer())
    }

    fun fetchAiStatus(): Single<Boolean> {
        val request = Request("mtop.csp.im.web.seller.bot.switch.get")
        // javaObjectType yields java.lang.Boolean, whereas Boolean::class.java would give the
        // primitive boolean class. A primitive class cannot serve as the element type of
        // ResultResponse<Boolean>.
        val type = Boolean::class.javaObjectType.toResultType()
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.execute3<ResultResponse<Boolean>>(request, type)
            } else {
                Single.create(RequestSingle<ResultResponse<Boolean>>(it, request, type))
            }
        } ?: Single.error(IllegalStateException("No connection adapter found for 1"))
        // SuccessResultMapper turns the ResultResponse<Boolean> envelope into a plain Boolean, so
        // subscribers see the value and not the envelope. The same unwrap step follows in
        // fetchAiTime, saveAiStatus and saveCustomTime.
        return resultTask
            .map(SuccessResultMapper())
            .doOnError(ErrorConsumer())
    }

    fun fetchAiTime(): Single<AiCustomTime> {
        val request = Request("mtop.csp.im.web.seller.bot.switch.time.get")
        val type = AiCustomTime::class.java.toResultType()
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.execute3<ResultResponse<AiCustomTime>>(request, type)
            } else {
                Single.create(RequestSingle<ResultResponse<AiCustomTime>>(it, request, type))
            }
        } ?: Single.error(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .map(SuccessResultMapper())
            .doOnError(ErrorConsumer())
    }

    /**
     * Unlike the fetch methods, this builds the Request with a version string and a third
     * argument. The caller's params are then copied onto it with addParams before sending.
     */
    fun saveAiStatus(request: RequestParams): Single<SaveAiStatusResp> {
        val imRequest =
            Request("mtop.csp.im.web.seller.bot.switch.save", "1.0", 1)
        imRequest.addParams(request.getParams())
        val type = SaveAiStatusResp::class.java.toResultType()
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.execute3<ResultResponse<SaveAiStatusResp>>(imRequest, type)
            } else {
                Single.create(RequestSingle<ResultResponse<SaveAiStatusResp>>(it, imRequest, type))
            }
        } ?: Single.error(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .map(SuccessResultMapper())
            .doOnError(ErrorConsumer())
    }

    fun saveCustomTime(request: RequestParams): Single<AiResp> {
        val imRequest =
            Request("mtop.csp.im.web.seller.bot.switch.time.custom", "1.0", 1)
        imRequest.addParams(request.getParams())
        val type = AiResp::class.java.toResultType()
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.execute3<ResultResponse<AiResp>>(imRequest, type)
            } else {
                Single.create(RequestSingle<ResultResponse<AiResp>>(it, imRequest, type))
            }
        } ?: Single.error(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .map(SuccessResultMapper())
            .doOnError(ErrorConsumer())
    }

    /**
     * Like fetchCloseReason, this decodes SubmitFeedbackResp directly, with no ResultResponse
     * envelope and no SuccessResultMapper step.
     */
    fun submitFeedback(request: RequestParams): Single<SubmitFeedbackResp> {
        val imRequest =
            Request("mtop.csp.im.web.seller.feedback.commit", "1.0",  1)
        imRequest.addParams(request.getParams())
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.execute3<SubmitFeedbackResp>(imRequest, SubmitFeedbackResp::class.java)
            } else {
                Single.create(
                    RequestSingle(
                        it,
                        imRequest,
                        SubmitFeedbackResp::class.java
                    )
                )
            }
        } ?: Single.error(IllegalStateException("No connection adapter found for 1"))
        return resultTask.doOnError(ErrorConsumer())
    }

    companion object {
        /**
         * by lazy is synchronized by default, so the first access from any thread creates one
         * shared instance. The public constructor still lets callers make other instances that
         * bypass this one.
         */
        val instance by lazy { AiCustomerRepository() }
    }
}

package com.bralelix.android.seller.message.data.repository

import params.RequestParams
import error.ErrorConsumer
import app.talrevo.RequestSender
import com.bralelix.android.seller.message.data.model.resp.AiCloseReason
import com.bralelix.android.seller.message.data.model.resp.AiCustomTime
import com.bralelix.android.seller.message.data.model.resp.AiResp
import com.bralelix.android.seller.message.data.model.resp.SaveAiStatusResp
import com.bralelix.android.seller.message.data.model.resp.SubmitFeedbackResp
import com.bralelix.android.seller.message.data.model.resp.toResultType
import com.taobao.message.kit.network.ConnectionAdapterManager
import com.taobao.message.kit.network.Request
import net.rentarex.RequestSingle
import seller.result.SuccessResultMapper
import rz.s_2

/**
 * Holds no state. Each call builds a fresh request and sends it on connection 1, so calls never
 * depend on one another.
 */
class AiCustomerRepository {

    /**
     * When no adapter is registered for 1, the IllegalStateException is handed to s_2.h rather
     * than thrown, so this method does not throw in that case.
     */
    fun fetchCloseReason(): s_2<AiCloseReason> {
        val request = Request("mtop.csp.im.web.seller.feedback.content.get")
        // connection type 1 is the MTOP connection
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            // A RequestSender builds the single itself. Any other adapter is wrapped in
            // RequestSingle with the same request and response class.
            if (it is RequestSender) {
                it.createSingle<AiCloseReason>(request, AiCloseReason::class.java)
            } else {
                s_2.b(
                    RequestSingle(
                        it,
                        request,
                        AiCloseReason::class.java
                    )
                )
            }
        } ?: s_2.h(IllegalStateException("No connection adapter found for 1"))
        // Unlike the fetches below that use toResultType, this result does not go through
        // SuccessResultMapper.
        return resultTask.e(ErrorConsumer())
    }

    fun fetchAiStatus(): s_2<Boolean> {
        val request = Request("mtop.csp.im.web.seller.bot.switch.get")
        // javaObjectType gives the boxed java.lang.Boolean, whereas Boolean::class.java would be
        // the primitive boolean class.
        val type = toResultType<Boolean>(Boolean::class.javaObjectType)
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.createSingle<Boolean>(request, type)
            } else {
                s_2.b(RequestSingle(it, request, type))
            }
        } ?: s_2.h(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .l(SuccessResultMapper())
            .e(ErrorConsumer())
    }

    fun fetchAiTime(): s_2<AiCustomTime> {
        val request = Request("mtop.csp.im.web.seller.bot.switch.time.get")
        val type = toResultType<AiCustomTime>(AiCustomTime::class.java)
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.createSingle<AiCustomTime>(request, type)
            } else {
                s_2.b(RequestSingle(it, request, type))
            }
        } ?: s_2.h(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .l(SuccessResultMapper())
            .e(ErrorConsumer())
    }

    fun saveAiStatus(request: RequestParams): s_2<SaveAiStatusResp> {
        // Save and submit requests pass "1.0" and 1 explicitly. The fetches use only the API name.
        val imRequest =
            Request("mtop.csp.im.web.seller.bot.switch.save", "1.0", 1)
        // All of the caller's params are copied onto the request, and nothing is checked or added
        // here.
        imRequest.addParams(request.params)
        val type = toResultType<SaveAiStatusResp>(SaveAiStatusResp::class.java)
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.createSingle<SaveAiStatusResp>(imRequest, type)
            } else {
                s_2.b(RequestSingle(it, imRequest, type))
            }
        } ?: s_2.h(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .l(SuccessResultMapper())
            .e(ErrorConsumer())
    }

    fun saveCustomTime(request: RequestParams): s_2<AiResp> {
        val imRequest =
            Request("mtop.csp.im.web.seller.bot.switch.time.custom", "1.0", 1)
        imRequest.addParams(request.params)
        val type = toResultType<AiResp>(AiResp::class.java)
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.createSingle<AiResp>(imRequest, type)
            } else {
                s_2.b(RequestSingle(it, imRequest, type))
            }
        } ?: s_2.h(IllegalStateException("No connection adapter found for 1"))
        return resultTask
            .l(SuccessResultMapper())
            .e(ErrorConsumer())
    }

    fun submitFeedback(request: RequestParams): s_2<SubmitFeedbackResp> {
        val imRequest =
            Request("mtop.csp.im.web.seller.feedback.commit", "1.0",  1)
        imRequest.addParams(request.params)
        val resultTask = ConnectionAdapterManager.instance().getConnection(1)?.let {
            if (it is RequestSender) {
                it.createSingle<SubmitFeedbackResp>(imRequest, SubmitFeedbackResp::class.java)
            } else {
                s_2.b(
                    RequestSingle(
                        it,
                        imRequest,
                        SubmitFeedbackResp::class.java
                    )
                )
            }
        } ?: s_2.h(IllegalStateException("No connection adapter found for 1"))
        return resultTask.e(ErrorConsumer())
    }

    companion object {
        /**
         * lazy is synchronized by default, so only one repository is created even if several
         * threads reach it first at once.
         */
        val instance by lazy { AiCustomerRepository() }
    }
}

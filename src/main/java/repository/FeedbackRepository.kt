package repository

import com.bralelix.android.seller.mine.bean.req.FeedbackReq
import com.bralelix.android.seller.mine.bean.resp.FeedbackResp
import com.bralelix.android.seller.mine.repository.MineRepository
import io.reactivex.Single
import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils
import android.app.Application

/** A feedback text sent as the mine tab's feedback page sends it (the feedback request, no attachment). */
class FeedbackRepository {
    fun submitFeedback(content: String): Single<FeedbackResp> {
        val request = FeedbackReq()
        request.description = content
        return MineRepository.instance.submitFeedback(AppRuntimeUtils.getContext() as Application, request)
    }
}

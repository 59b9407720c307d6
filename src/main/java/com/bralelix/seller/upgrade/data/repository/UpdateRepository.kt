/*
 * Exposes one lazily created shared instance that turns requests into reactive streams.
 * checkVersion posts the request's params under a fixed API name and parses the reply as
 * CheckVersionResult. downloadFile wraps a download of url into file, with an optional md5 and
 * resume flag, as a stream of Int values.
 */
package com.bralelix.seller.upgrade.data.repository

import androidx.annotation.CheckResult

import com.bralelix.seller.upgrade.data.model.resp.CheckVersionResult

import io.reactivex.BackpressureStrategy

import java.io.File

import belverel.RequestParams
import belverel.TypePostBelveRel

import rx.DownloadFlowableOnSubscribe
import rx.BelveRelOnSubscribe

import uy.e_2
import uy.s_2

class UpdateRepository {

    companion object {
        /**
         * lazy synchronizes by default, so only one instance is created, on first access.
         */
        val instance by lazy { UpdateRepository() }
    }

    @CheckResult
    fun checkVersion(request: RequestParams): s_2<CheckVersionResult> {
        // params is read at this point, so later addArg or addVersion calls do not change this
        // request.
        return TypePostBelveRel<CheckVersionResult>("mtop.global.emas.publish.update.get", CheckVersionResult::class.java)
            .putParams(request.params)
            .let { s_2.b(BelveRelOnSubscribe(it)) }
    }

    /**
     * @param isContinue 是否断点下载
     */
    @JvmOverloads
    @CheckResult
    fun downloadFile(url: String, file: File, md5: String? = null, isContinue: Boolean = false): e_2<Int> {
        // With LATEST, a slow consumer misses intermediate values and receives only the most
        // recent one.
        return e_2.b(DownloadFlowableOnSubscribe(url, file, md5, isContinue), BackpressureStrategy.LATEST)
            .g(dz.a_2.b())
            .c(wy.a_2.a())
    }
}

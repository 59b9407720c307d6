/*
 * Wraps two network operations as RxJava sources: a version check emitted once as a Single, and a
 * file download emitted as a Flowable of Int values. Nothing runs until a caller subscribes, which
 * is why both methods carry @CheckResult.
 */
package com.bralelix.seller.upgrade.mtl.data.repository

import androidx.annotation.CheckResult
import com.bralelix.seller.upgrade.mtl.data.model.resp.CheckVersionResult
import io.reactivex.BackpressureStrategy
import java.io.File
import app.api.request.RequestParams2
import app.api.request.TypedRequest
import app.error.BusinessResultSingle
import app.error.DownloadTask
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateRepository {

    /**
     * 检查版本更新
     *
     * @param request 请求参数
     * @return 请求结果的可观察对象[Single]
     */
    @CheckResult
    fun checkVersion(request: RequestParams2): Single<CheckVersionResult> {
        // The caller's params are added as string params, and the response is typed as
        // CheckVersionResult.
        val apiRequest = TypedRequest(
            "mtop.global.emas.publish.update.get",
            CheckVersionResult::class.java
        ).addStringParams(request.getParams())

        return Single.create(BusinessResultSingle(apiRequest))
    }

    /**
     * 创建一个下载任务，把文件下载到指定位置
     *
     * @param url 网络路径
     * @param file 下载的目标文件
     * @param isContinue 是否断点续传 true:是
     * @param md5 文件的md5值，可为空
     */
    @CheckResult
    @JvmOverloads
    fun download(url: String, file: File, md5: String?= null, isContinue: Boolean = false): Flowable<Int> {
        // LATEST keeps only the newest Int when the main thread falls behind, so observers may
        // skip intermediate values. The task runs on the io scheduler, and results are delivered
        // on the main thread.
        return Flowable.create(
            DownloadTask(url, file, md5, isContinue),
            BackpressureStrategy.LATEST
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        /**
         * Built on first access; lazy's default synchronized mode gives concurrent first callers
         * the same instance.
         */
        val instance by lazy { UpdateRepository() }
    }
}

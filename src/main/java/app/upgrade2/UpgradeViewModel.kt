/*
 * Checks the server for a newer build of the main app and downloads its package, publishing the
 * results to observers through LiveData. checkUpdate and checkUpdateIfIdle build the same version
 * request and both store the found main-app update in mainUpdateInfo. Only checkUpdate also sends
 * a tagged event and shows toasts. downloadUpdate saves the package in the external cache
 * directory and reports its state through downloadStatus with codes 0 to 3. Every subscription is
 * added to disposables, and the checkingUpdate flag set by checkUpdate lets checkUpdateIfIdle skip
 * work while that check runs.
 */
package app.upgrade2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.error.KeyedCompletableObserver
import app.error.KeyedSingleObserver
import appcontext.AppContextHolder as ApplicationContext
import app.event.consume.ConsumableLiveData
import app.event.consume.TaggedConsumable
import app.list.model.ResultViewModel
import app.upgrade.UpgradeContext
import app.upgrade1.UpdateStatus
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo
import com.bralelix.seller.upgrade.mtl.data.model.DownloadStatus
import com.bralelix.seller.upgrade.mtl.data.model.req.CheckVersionReq
import com.bralelix.seller.upgrade.mtl.data.model.resp.CheckVersionResult
import com.bralelix.seller.upgrade.mtl.data.repository.UpdateRepository
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.AndroidUtil
import io.reactivex.disposables.Disposable
import java.io.File

class UpgradeViewModel(application: Application) : ResultViewModel(application) {
    /**
     * One-shot event pairing a found update with the config that requested it; only checkUpdate
     * sets it, and only when an update exists.
     */
    private val updateInfoLiveData = ConsumableLiveData<TaggedConsumable<UpdateInfo>>()
    /**
     * Latest main-app update from either check, or null when the server reported none; a non-null
     * value makes checkUpdateIfIdle skip further requests.
     */
    private val mainUpdateInfo = MutableLiveData<UpdateInfo?>()
    private val downloadStatus = MutableLiveData<DownloadStatus>()
    private val updateRepository = UpdateRepository.instance
    /**
     * True from the start of checkUpdate until its success or error callback runs;
     * checkUpdateIfIdle reads it but never changes it.
     */
    private var checkingUpdate = false

    fun checkUpdate(config: UpgradeConfig): Disposable {
        val req = CheckVersionReq("aeseller_android")
        req.addArg("language", config.languageCode)
        req.addVersion("main", AndroidUtil.getVersionName(ApplicationContext.getContext()))
        if (config.showLoading) {
            postSuccess()
        }
        checkingUpdate = true
        return updateRepository.checkVersion(req)
            .subscribeWith(object : KeyedSingleObserver<CheckVersionResult>() {
                override fun onSuccess(result: CheckVersionResult) {
                    super.onSuccess(result)
                    finish()
                    checkingUpdate = false
                    // A null result is still written, so observers of getMainUpdateInfo learn
                    // there is no update, while the event stream only receives non-null results.
                    val info = result.findMainAppUpdateInfo()
                    mainUpdateInfo.value = info
                    if (info != null) {
                        updateInfoLiveData.value = TaggedConsumable.ofValueTag(info, config)
                    } else if (config.showErrorToast) {
                        showToastRes(UpdateStatus.NO_UPDATE)
                    }
                }

                override fun onError(
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    finish()
                    checkingUpdate = false
                    if (config.showErrorToast) {
                        showToast(message)
                    }
                }
            })
            .addTo(disposables)
    }

    fun checkUpdateIfIdle(config: UpgradeConfig): Disposable? {
        // Returns null without sending a request when a checkUpdate call is in flight or an update
        // is already known, so callers must accept a null Disposable.
        if (checkingUpdate) {
            return null
        }
        if (mainUpdateInfo.value != null) {
            return null
        }
        val req = CheckVersionReq("aeseller_android")
        req.addArg("language", config.languageCode)
        req.addVersion("main", AndroidUtil.getVersionName(ApplicationContext.getContext()))
        class UpdateCheckCallback : KeyedSingleObserver<CheckVersionResult>() {
            override fun onSuccess(result: CheckVersionResult) {
                super.onSuccess(result)
                mainUpdateInfo.value = result.findMainAppUpdateInfo()
            }

            // Failures are dropped without a toast, leaving mainUpdateInfo unchanged.
            override fun onError(
                code: Int,
                errorCode: String?,
                message: String?,
                response: BusinessResult?
            ) {
                //ignore
            }
        }

        return updateRepository.checkVersion(req)
            .subscribeWith(UpdateCheckCallback())
            .addTo(disposables)
    }

    fun downloadUpdate(updateInfoResult: UpgradeContext): Disposable {
        val updateInfo = updateInfoResult.payload
        val url = updateInfo.httpsUrl ?: ""
        val md5 = updateInfo.md5
        // Example: a URL ending in "/files/seller" gives "seller.apk"; an empty URL gives null, so
        // the name falls back to the md5 plus ".apk", or to "update.apk" when md5 is null or
        // empty.
        var fileName = fileNameFromUrl(url)
        if (fileName == null || fileName.isEmpty()) {
            fileName = if (md5.isNullOrEmpty()) {
                "update"
            } else {
                md5
            }
            fileName += ".apk"
        }
        val file = File(getApplication<Application>().externalCacheDir, fileName)
        // status 0: download started
        downloadStatus.value = DownloadStatus(updateInfoResult, 0)
        return updateRepository.download(
            url,
            file,
            md5
        )
            .subscribeWith(object : KeyedCompletableObserver<Any>() {
                override fun onError(
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    showToastRes(UpdateStatus.DOWNLOAD_FAILED)
                    // status 3: download failed
                    downloadStatus.value =
                        DownloadStatus(updateInfoResult, 3).apply {
                            error = message
                        }
                }

                override fun onComplete() {
                    super.onComplete()
                    // status 2: download finished
                    downloadStatus.value = DownloadStatus(updateInfoResult, 2).apply {
                        this.file = file
                    }
                }

                override fun onNext(t: Any) {
                    // Progress arrives untyped and is truncated to an Int, so 42.7 becomes 42.
                    onProgress((t as Number).toInt())
                }

                private fun onProgress(t: Int) {
                    // status 1: download in progress
                    var status = downloadStatus.value
                        ?: DownloadStatus(updateInfoResult, 1)
                    // If the current value is not an in-progress status, such as the status 0 set
                    // when the download starts, a fresh status 1 replaces it. Otherwise the same
                    // object gets the new progress and is assigned again so observers are
                    // notified.
                    if (status.status != 1) {
                        status = DownloadStatus(updateInfoResult, 1)
                    }
                    status.progress = t
                    downloadStatus.value = status
                }

            })
            .addTo(disposables)
    }

    fun getMainUpdateInfo(): LiveData<UpdateInfo?> = mainUpdateInfo

    fun getUpdateInfo(): LiveData<TaggedConsumable<UpdateInfo>> = updateInfoLiveData

    fun getDownloadStatus(): LiveData<DownloadStatus> = downloadStatus

    fun fileNameFromUri(uri: Uri): String? {
        val uriPath = uri.path
        if (uriPath == null || uriPath.isEmpty()) {
            return null
        }
        val fileName = uri.lastPathSegment ?: return null
        // The check ignores case, so "App.APK" is kept as is and "app" becomes "app.apk".
        return if (fileName.endsWith(".apk", ignoreCase = true)) {
            fileName
        } else "$fileName.apk"
    }

    fun fileNameFromUrl(url: String?): String? {
        if (url == null || url.isEmpty()) return null
        return fileNameFromUri(Uri.parse(url))
    }
}

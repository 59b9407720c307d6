/*
 * Uploads the files attached to a feedback request, then submits the feedback, all chained as one
 * RxJava Single. Each file without an upload URL is uploaded; it is compressed first on the io
 * scheduler unless a compressed copy already exists. The returned URL is written back onto that
 * same file object. The per-file tasks are zipped into image and video URL lists, which are added
 * to the request as attachments before the typed API call runs and its response is unwrapped.
 */
package com.bralelix.android.seller.mine.repository

import android.app.Application
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.android.seller.mine.bean.ImageFileItem
import com.bralelix.android.seller.mine.bean.UploadResult
import com.bralelix.android.seller.mine.bean.req.FeedbackReq
import com.bralelix.android.seller.mine.bean.resp.FeedbackResp
import com.bralelix.common.api.pojo.FileServerUploadResult
import com.bralelix.seller.common.rxjava.ApiLocalException
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers as AppSchedulers
import app.error.BusinessResultSingle
import app.error.UploadSingle
import java.io.File
import app.filepicker.ImageCompressTask
import app.filepicker.ResponseUnwrapper
import app.filepicker.VideoCompressTask
import app.api.request.TypedRequest
import io.reactivex.Single as CombinedTask
import io.reactivex.schedulers.Schedulers

class MineRepository {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller gets the same stateless instance.
         */
        val instance: MineRepository by lazy { MineRepository() }
    }

    /**
     * Nothing is compressed, uploaded or sent until the returned Single is subscribed. Items in
     * request.files are mutated in place, so URLs set during a run that later fails stay set, and
     * a resubscribe skips those files.
     */
    fun submitFeedback(application: Application, request: FeedbackReq): CombinedTask<FeedbackResp> {
        val files = request.files
        val uploadTask = when {
            // With no files, the zip is skipped and the request is still sent, with empty
            // attachment lists added.
            files.isNullOrEmpty() -> CombinedTask.just(UploadResult(mutableListOf(), mutableListOf()))
            else -> {
                val singleList = ArrayList<CombinedTask<FileItem>>()
                for (file in files) {
                    val filItem = when {
                        // Only files without an upload URL are uploaded; the rest reach the zip
                        // unchanged.
                        file.uploadUrl.isNullOrEmpty() -> {
                            when {
                                // A null compressedFile counts as missing and sends the file
                                // through compression.
                                file.compressedFile?.exists() == true -> {
                                    val filMap = hashMapOf<String,File>().apply {
                                        put(file.compressedFile!!.name, file.compressedFile!!)
                                    }
                                    val uploadSingle = UploadSingle(
                                        "ae_im_seller",
                                        "filebroker.example",
                                        filMap,
                                        FileServerUploadResult::class.java
                                    )
                                    CombinedTask.create(uploadSingle)
                                }
                                else -> {
                                    // Compression runs on the io scheduler via subscribeOn. The
                                    // compressor is chosen by runtime type: an ImageFileItem gets
                                    // the image task, and any other FileItem gets the video task.
                                    CombinedTask.just(file)
                                        .map(
                                            if (file is ImageFileItem) {
                                                ImageCompressTask(application, 2097152L, 1080, 1920, 80)
                                            } else {
                                                VideoCompressTask(application, 20971520L, 720, 1280)
                                            }
                                        ).subscribeOn(Schedulers.io())
                                        .observeOn(AppSchedulers.mainThread())
                                        .flatMap { filItem ->
                                            // Fall back to the original file when compression produced nothing usable
                                            var uploadFile = filItem.compressedFile
                                            if (uploadFile == null || !uploadFile.exists()) {
                                                uploadFile = file.file
                                            }
                                            val uploadSingle = UploadSingle(
                                                "ae_im_seller",
                                                "filebroker.example",
                                                hashMapOf<String,File>().apply {
                                                    put(uploadFile.name, uploadFile)
                                                },
                                                FileServerUploadResult::class.java
                                            )
                                            CombinedTask.create(uploadSingle)
                                        }
                                }
                            }.observeOn(AppSchedulers.mainThread())
                                .map { uploadFileResp ->
                                    if (uploadFileResp.code == "0") {
                                        // Any code other than the string "0" leaves uploadUrl
                                        // unset, and the zip below then fails the whole
                                        // submission.
                                        file.uploadUrl = uploadFileResp.url
                                    }
                                    file
                                }
                        }
                        else -> CombinedTask.just(file)
                    }
                    // singleList keeps the order of files, so URLs keep that order within each
                    // kind.
                    singleList.add(filItem)
                }
                // zip waits for every upload, and the first error ends the Single without sending
                // the request. The combiner receives an untyped array, hence the safe cast.
                CombinedTask.zip(singleList) {
                    val images = ArrayList<String>()
                    val videos = ArrayList<String>()
                    for(item in it) {
                        val uploadUrl = (item as? FileItem)?.uploadUrl
                        if(uploadUrl.isNullOrEmpty()) {
                            throw ApiLocalException("file upload failed",
                                ErrorCodes.UPLOAD_FAILED)
                        }
                        // Any item that is not an ImageFileItem is counted as a video.
                        if(item is ImageFileItem) {
                            images.add(uploadUrl)
                        } else {
                            videos.add(uploadUrl)
                        }
                    }
                    UploadResult(images, videos)
                }
            }
        }
        // Runs only after every upload has succeeded; image URLs are appended before video URLs.
        return uploadTask.flatMap { uploads ->
            request.addAllAttachment(uploads.images)
            request.addAllAttachment(uploads.videos)
            // Gson needs the full parameterized Response<FeedbackResp> type, which erasure would
            // otherwise lose.
            val dataType =
                TypeToken.getParameterized(
                    com.bralelix.android.seller.mine.bean.resp.Response::class.java,
                    FeedbackResp::class.java
                ).type
            // getParams is read only after both attachment lists have been added.
            val apiRequest = TypedRequest<com.bralelix.android.seller.mine.bean.resp.Response<out FeedbackResp>>("mtop.aliexpress.feedback.addForHttp", dataType)
                .addStringParams(request.getParams())
            // ResponseUnwrapper turns the Response wrapper into the FeedbackResp that the caller
            // receives.
            CombinedTask.create(BusinessResultSingle(apiRequest)).map(ResponseUnwrapper())
        }

    }
}

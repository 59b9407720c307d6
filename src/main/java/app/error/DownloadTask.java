/*
 * Downloads a URL with OkHttp into a temporary file next to the target and reports whole-number
 * percentage progress through an RxJava Flowable. When the download finishes, it renames the
 * temporary file onto the target and can optionally verify its MD5. DownloadTask builds the
 * request once, adding a Range header when resuming from an existing temporary file. Each
 * subscribe call rebuilds that header from the file's current length and hands the call to a
 * DownloadWorker. The worker registers itself as the emitter's disposable, so cancelling the
 * subscription cancels the HTTP call and stops the copy loop. Errors come from the injected
 * DownloadExceptionFactory and are delivered once through onError, or go to RxJavaPlugins when the
 * stream has already completed.
 */
package app.error;

import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.seller.common.rxjava.DefaultFileExceptionFactory;

import app.api.request.ErrorTrackingResponseBody;
import app.api.request.RawResponseBody;
import app.util2.FileDigestKt;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import kotlin.io.FilesKt;

import okio.Buffer;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * 下载任务
 */
public class DownloadTask implements FlowableOnSubscribe<Integer> {

    @NonNull
    public final File target;
    @NonNull
    public final File tempFile;
    @NonNull
    public final OkHttpClient client;
    @NonNull
    public final Request request;
    /**
     * Stored lower-cased; a null or empty value skips every MD5 check in writeBody.
     */
    @Nullable
    public final String expectedMd5;
    @NonNull
    public final DownloadExceptionFactory exceptionFactory;

    /**
     * 实例化一个下载任务
     *
     * @param url            下载地址
     * @param target         文件存放目录（包含文件名）
     * @param expectedMd5    下载文件的md5值，用于校验，可以为空
     * @param resumeDownload 是否支持断点续传，需要服务端支持
     */
    public DownloadTask(@NonNull final String url, @NonNull final File target, @Nullable String expectedMd5, boolean resumeDownload) {
        this(url, target, expectedMd5, resumeDownload, DefaultFileExceptionFactory.getInstance());
    }

    /**
     * 实例化一个下载任务
     *
     * @param url              下载地址
     * @param target           下载文件目标地址
     * @param expectedMd5      下载文件的md5值，用于校验，可以为空
     * @param resumeDownload   是否支持断点续传，需要服务端支持
     * @param exceptionFactory 文件操作异常工厂
     */
    public DownloadTask(@NonNull final String url, @NonNull final File target, @Nullable String expectedMd5, boolean resumeDownload, @NonNull DownloadExceptionFactory exceptionFactory) {
        this.target = target;
        // Derived before the request is built, because buildRequest reads this file's length to
        // form the Range header.
        this.tempFile = tempFileOf(target);
        this.expectedMd5 = expectedMd5 == null ? null : expectedMd5.toLowerCase();
        // Each task builds its own client with default OkHttp settings.
        this.client = new OkHttpClient.Builder().build();
        this.request = buildRequest(url, tempFile, resumeDownload);
        this.exceptionFactory = exceptionFactory;
    }

    /**
     * Adds a Range header only when resuming is requested and the temporary file exists as a
     * regular file; for example, a 5000-byte temporary file gives "bytes=5000-", asking the server
     * for the rest.
     */
    public static Request buildRequest(@NonNull final String url, @NonNull final File tempFile, boolean resumeDownload) {
        Request request;
        if (resumeDownload && tempFile.exists() && tempFile.isFile()) {
            request = new Request.Builder()
                    .addHeader("Range", String.format("bytes=%d-".toLowerCase(), tempFile.length()))
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .build();
        }
        return request;
    }

    /**
     * Drops the target's extension and appends ".download" in the same directory, so "dir/app.apk"
     * becomes "dir/app.download"; targets that differ only by extension map to the same temporary
     * file.
     */
    public static File tempFileOf(@NonNull File target) {
        final String dloadFileName = FilesKt.getNameWithoutExtension(target) + ".download";
        return new File(target.getParentFile(), dloadFileName);
    }

    @Override
    public void subscribe(@NonNull FlowableEmitter<Integer> emitter) throws Exception {
        // A subscription cancelled before work starts emits nothing and opens no connection.
        if (emitter.isCancelled()) {
            return;
        }

        // Recomputes the Range from the temporary file's current length, so a resubscription such
        // as a retry resumes after the bytes the previous attempt wrote; a task built without
        // Range never resumes, and a resumed task whose temporary file is gone falls back to a
        // full request.
        final Request current = request.header("Range") != null
                ? buildRequest(request.url().toString(), tempFile, true) : request;
        // Resume mode follows the request actually sent rather than the constructor flag.
        final boolean resumeDownload = current.header("Range") != null;
        final Call call = client.newCall(current);
        final DownloadWorker worker = new DownloadWorker(emitter, call, target, tempFile, expectedMd5, resumeDownload, exceptionFactory);
        worker.download();
    }

    /**
     * 下载工作类，处理具体的下载流程
     */
    public final static class DownloadWorker implements Disposable {

        @NonNull
        public final FlowableEmitter<Integer> emitter;
        @NonNull
        public final Call call;
        @NonNull
        public final File targetFile;
        @NonNull
        public final File tempFile;
        @Nullable
        public final String expectedMd5;
        @NonNull
        public final DownloadExceptionFactory errors;
        public final boolean resumeDownload;
        /**
         * Written by dispose on the cancelling thread and read by the copy loop on the download
         * thread, hence volatile.
         */
        public volatile boolean disposed;

        public DownloadWorker(
                @NonNull FlowableEmitter<Integer> emitter,
                @NonNull Call call,
                @NonNull File targetFile,
                @NonNull File tempFile,
                @Nullable String expectedMd5,
                boolean resumeDownload,
                @NonNull DownloadExceptionFactory errors) {
            this.emitter = emitter;
            this.call = call;
            this.targetFile = targetFile;
            this.tempFile = tempFile;
            this.expectedMd5 = expectedMd5;
            this.resumeDownload = resumeDownload;
            this.errors = errors;

            // Registering here means a cancellation arriving at any later point reaches dispose
            // and cancels the call.
            emitter.setDisposable(this);
        }

        /**
         * 执行下载
         */
        public void download() {
            // Separates failures raised before completion from an exception thrown by onComplete
            // itself.
            boolean success = false;
            Response response = null;
            ResponseBody body = null;
            try {
                response = call.execute();
                body = execute(response);
                // Appends only when resuming and the server answered 206 Partial Content; a 200
                // reply to a Range request carries the whole body, so the temporary file is
                // restarted.
                writeBody(body, resumeDownload && response.code() == 206);
                if (!disposed) {
                    success = true;
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                // 保持与RxJava一致的异常处理
                Exceptions.throwIfFatal(t);
                // 如果是已经成功了但是发送完成事件时的异常，不再通知错误，避免两个事件都发送的问题
                if (success) {
                    // onComplete was already sent, so the error goes to the global handler;
                    // emitting onError as well would produce two terminal events.
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        emitter.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        // Both the download failure and the failure of onError itself are reported
                        // together.
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            } finally {
                // Closing runs on every path, and close errors are swallowed so they cannot
                // replace the outcome already reported.
                if (body != null) {
                    try {
                        body.close();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Cancelling makes a blocked execute or read throw; download then stays silent because
            // disposed is already true.
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        /**
         * 校验响应结果并返回内容
         *
         * @param response 下载响应
         * @return 响应结果内容
         */
        @NonNull
        public ResponseBody execute(@NonNull Response response) throws Exception {
            final ResponseBody rawBody = response.body();
            if (rawBody == null) {
                // A response without a body cannot be written, so it becomes an unknown error.
                throw errors.createUnknownError();
            }

            // 副本响应的body只带有内容类型和长度，不持有原始流
            final Response originalResponse = response.newBuilder()
                    .body(new RawResponseBody(rawBody.contentType(), rawBody.contentLength()))
                    .build();
            final int statusCode = originalResponse.code();
            // For any non-2xx status, copyBody buffers the whole error body in memory so the error
            // can carry it after rawBody is closed.
            if (statusCode < 200 || statusCode >= 300) {
                try {
                    ResponseBody errorBody = copyBody(rawBody);
                    throw errors.createHttpError(originalResponse, errorBody);
                } finally {
                    rawBody.close();
                }
            }

            // 204 No Content and 205 Reset Content have no payload to save, so they are treated as
            // HTTP errors with no body.
            if (statusCode == 204 || statusCode == 205) {
                rawBody.close();
                throw errors.createHttpError(originalResponse, null);
            }

            return new ErrorTrackingResponseBody(rawBody);
        }

        /**
         * 拷贝响应结果
         *
         * @param src 要拷贝的响应结果
         * @return 拷贝的响应结果
         */
        public static ResponseBody copyBody(ResponseBody src) throws IOException {
            // Reads the entire source into memory; the source stays open and must still be closed
            // by the caller.
            final Buffer copyBuffer = new Buffer();
            src.source().readAll(copyBuffer);
            return ResponseBody.create(src.contentType(), src.contentLength(), copyBuffer);
        }

        /**
         * 将响应写入到本地文件并校验Md5
         *
         * @param body           响应内容
         * @param resumeDownload 是否支持断点续传
         */
        public final void writeBody(@NonNull ResponseBody body, boolean resumeDownload) throws IOException {
            final byte[] bytesBuffer = new byte[1024];

            RandomAccessFile dloadFile = null;
            InputStream bodyStream = null;
            try {
                bodyStream = body.byteStream();
                long contentLength;
                // Expected final size of the file: with a 4000-byte temporary file and a 6000-byte
                // body it is 10000; an unknown body length (-1) stays -1.
                if (resumeDownload && tempFile.exists()) {
                    contentLength = body.contentLength() < 0 ? -1 : body.contentLength() + tempFile.length();
                } else {
                    // Without resume, any stale partial file is removed first so old bytes are not
                    // mixed with the new body.
                    if (tempFile.exists() && !tempFile.delete()) {
                        throw errors.createMissingFileError(tempFile);
                    }
                    contentLength = body.contentLength();
                }



                // An existing target is kept only when it is a regular file of the expected size
                // whose MD5 matches; without an expected MD5 it is always deleted and downloaded
                // again, and an unknown length (-1) never matches.
                if (targetFile.exists()) {
                    if (targetFile.isDirectory()) {
                        throw errors.createFileError(targetFile);
                    }
                    // file as expected
                    if (targetFile.isFile() && contentLength == targetFile.length()) {
                        if (!TextUtils.isEmpty(expectedMd5)) {
                            final String targetMd5 = FileDigestKt.fileMd5(targetFile);
                            if (expectedMd5.equals(targetMd5)) {
                                // 目标文件已存在且校验通过，直接回调完成进度
                                if (!disposed) {
                                    emitter.onNext(100);
                                }
                                // Returns without reading the body; download still completes the
                                // stream.
                                return;
                            }
                        }
                    }
                    // file error
                    if (!targetFile.delete()) {
                        throw errors.createMissingFileError(targetFile);
                    }
                }

                // The temporary file is opened, and the space check runs, only after the target
                // has been dealt with.
                dloadFile = openTempFile(resumeDownload, contentLength);
                final FileDescriptor fileDescriptor = dloadFile.getFD();

                long bytesUpdate;
                // Counting starts from the bytes already on disk: 4000 of 10000 gives a starting
                // value of 4000, while a file already at full length restarts at 0, matching
                // openTempFile, which then leaves the pointer at the start.
                if (dloadFile.length() == contentLength) {
                    bytesUpdate = 0;
                } else {
                    bytesUpdate = dloadFile.length();
                }

                // 记录上一次的进度，只有进度变化时才回调，防止下载进度回调的次数太多
                int progressUpdate = 0;
                while (true) {
                    int readBytes = bodyStream.read(bytesBuffer);
                    // The disposed flag is checked after each read; a read blocked on the network
                    // ends through the exception caused by call.cancel.
                    if (readBytes == -1 || disposed) {
                        break;
                    }
                    bytesUpdate = bytesUpdate + readBytes;
                    dloadFile.write(bytesBuffer, 0, readBytes);
                    // With 10000 expected bytes, reaching 1024 gives floor(10.24) = 10 and emits
                    // 10, and 2048 gives 20; when the length is unknown the value never changes,
                    // so no progress is emitted.
                    int progressTemp = contentLength > 0 ? (int) Math.floor(bytesUpdate * 100.0f / contentLength) : progressUpdate;
                    if (progressTemp == progressUpdate) {
                        continue;
                    }
                    progressUpdate = progressTemp;
                    // 下载进行中回调
                    emitter.onNext(progressUpdate);
                }

                // After cancellation the partial temporary file is left in place without a rename,
                // so a later resumed request can continue from it.
                if (disposed) {
                    return;
                }

                // 数据写入磁盘
                fileDescriptor.sync();

                try {
                    // Streams are closed before the rename; the finally block closes them again
                    // and ignores any errors.
                    bodyStream.close();
                } catch (IOException ignore) {
                }

                try {
                    dloadFile.close();
                } catch (IOException ignore) {
                }

                // 文件重命名
                if (!tempFile.renameTo(targetFile)) {
                    throw errors.createRenameError(tempFile, targetFile);
                }

                // 文件MD5校验
                if (!TextUtils.isEmpty(expectedMd5)) {
                    // Checked after the rename, so on a mismatch the file already sits at
                    // targetFile; a later run finds it there, fails the same check and deletes it
                    // before downloading again.
                    final String targetMd5 = FileDigestKt.fileMd5(targetFile);
                    if (!expectedMd5.equals(targetMd5)) {
                        throw errors.createMd5MismatchError(targetFile, targetMd5, expectedMd5);
                    }
                }
            } finally {
                // Runs on every path, including the early return and any thrown error.
                if (bodyStream != null) {
                    try {
                        bodyStream.close();
                    } catch (IOException ignore) {
                    }
                }
                if (dloadFile != null) {
                    try {
                        dloadFile.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        /**
         * 获取可用空间
         *
         * @param path 进行计算空间的文件目录
         * @return 可用空间大小，单位字节
         */
        public final long availableSpace(String path) {
            // Returns the bytes available to the app on the filesystem holding the given path.
            final StatFs statFs = new StatFs(path);
            return statFs.getAvailableBytes();
        }

        /**
         * 打开一个临时文件
         *
         * @param append          是否向文件后追加
         * @param contentLength 文件内容长度
         * @return 临时文件
         * @throws IOException 文件操作异常
         */
        public final RandomAccessFile openTempFile(boolean append, long contentLength) throws IOException {
            // A directory at the temporary path cannot be opened for writing.
            if (tempFile.exists() && tempFile.isDirectory()) {
                throw errors.createFileError(tempFile);
            }

            // A missing file is created; an existing one is recreated empty unless appending.
            if (!tempFile.exists()) {
                if (!tempFile.createNewFile()) {
                    throw errors.createCorruptFileError(tempFile);
                }
            } else if (!append) {
                if (!tempFile.delete()) {
                    throw errors.createMissingFileError(tempFile);
                }
                if (!tempFile.createNewFile()) {
                    throw errors.createCorruptFileError(tempFile);
                }
            }

            // Opened for reading and writing with the pointer at 0; the file is not truncated.
            final RandomAccessFile file = new RandomAccessFile(tempFile, "rw");

            long alreadyDownload = file.length();
            // Space is checked only when the total length is known: 10000 expected with 4000
            // present needs 6000, so 5000 free bytes raises an insufficient-space error with 5000,
            // 6000 and 4000.
            if(contentLength > 0) {
                // check available if contentLength is not UNKNOWN
                alreadyDownload = file.length();
                final long downloadSize = contentLength - alreadyDownload;
                final long availableSpace = availableSpace(tempFile.getAbsolutePath());
                if (availableSpace < downloadSize) {
                    file.close();
                    throw errors.createInsufficientSpaceError(availableSpace, downloadSize, alreadyDownload);
                }
                // A file already as long as expected, or longer, is treated as nothing downloaded,
                // so no seek happens and writing starts over at offset 0.
                if (downloadSize <= 0) {
                    alreadyDownload = 0;
                }
            }

            // When not appending, the file was just recreated empty, so there is nothing to skip.
            if (append && alreadyDownload > 0) {
                file.seek(alreadyDownload);
            }
            return file;
        }
    }
}

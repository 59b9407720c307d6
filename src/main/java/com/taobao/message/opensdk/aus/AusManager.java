/*
 * Entry point for message images and file uploads. createImageBindBuilder hands out a fresh
 * AusBindImageViewBuilder for each binding. uploadFile sends a local file through the uploader SDK
 * asynchronously, with the biz type taken from the ConfigManager environment parameters. It
 * reports the result to a GetResultListener: on success the last path segment of the returned file
 * url, and on cancel, failure or a bad result an error.
 */
package com.taobao.message.opensdk.aus;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.Map;

/**
 * 文件上传及图片加载入口
 */
public final class AusManager {

    public static final String TAG = "AusManager";

    public static AusBindImageViewBuilder createImageBindBuilder(){
        return new AusBindImageViewBuilder();
    }

    /**
     * Describes one upload: the file, its type and its biz type, and never any meta info.
     */
    public static class FileUploadTask implements IUploaderTask{

        private String filePath;
        private String fileType;
        private String bizType;

        public FileUploadTask(@NonNull String filePath,@NonNull String fileType,@NonNull String bizType){
            this.filePath = filePath;
            this.fileType = fileType;
            this.bizType = bizType;
        }

        @Override
        @NonNull
        public String getBizType() {
            return bizType;
        }

        @Override
        @NonNull
        public String getFilePath() {
            return this.filePath;
        }

        @Override
        @NonNull
        public String getFileType() {
            return fileType;
        }

        @Override
        @Nullable
        public Map<String, String> getMetaInfo() {
            return null;
        }
    }

    public static void uploadFile(@NonNull String localPath, @NonNull String fileType, @NonNull GetResultListener<String,Object> listener){
        IUploaderManager manager = UploaderCreator.get();
        // The manager is captured by the listener so that a paused task can be cancelled.
        manager.uploadAsync(new FileUploadTask(localPath, fileType, ConfigManager.getInstance().getEnvParamsProvider().getAusBizType()), new ITaskListener() {
            @Override
            public void onPause(IUploaderTask iUploaderTask) {
                // A paused upload is not resumed later; it is cancelled instead.
                manager.cancelAsync(iUploaderTask);
            }

            // Progress, waiting, start and resume are ignored, so the listener hears only final
            // outcomes.
            @Override
            public void onProgress(IUploaderTask task, int uploadedBytes) {

            }

            @Override
            public void onWait(IUploaderTask task) {

            }

            @Override
            public void onStart(IUploaderTask task) {

            }

            @Override
            public void onResume(IUploaderTask iUploaderTask) {

            }

            @Override
            public void onCancel(IUploaderTask iUploaderTask) {
                // A cancel is reported as an error whose code and info are both "onCancel".
                listener.onError("onCancel","onCancel",null);
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                // The uploader's error code and info are passed through unchanged.
                listener.onError(error.code,error.info,null);
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                try{
                    Uri fileUrl = Uri.parse(result.getFileUrl());
                    // Example: a file url whose path ends in "/dir/abc.jpg" gives "abc.jpg"; the
                    // data argument is always null.
                    listener.onSuccess(fileUrl.getLastPathSegment(),null);
                }catch (Exception e){
                    // Any exception while reading the url is logged and reported as an error, with
                    // the exception text as both code and info.
                    MessageLog.e(TAG,e);
                    listener.onError(e.toString(),e.toString(),null);
                }
            }
        },null);
    }
}

/*
 * Drives a photo picker screen in two independent parts: a LoaderManager query of the device's
 * images, and the upload of one chosen file as the account avatar. Calling restartLoader makes
 * onCreateLoader build a CursorLoader over external images, newest first. The resulting cursor is
 * pushed to the view, and null replaces it when the loader resets. uploadAvatar works on a
 * background task: it uploads the file through FileUploader and registers the first result with a
 * server API. It then records the new avatar URL locally or through a remote service and reports
 * success or failure to the view.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.qui.component.CoToast;

import shared.lib.app.core.feature.plugin.RemoteServiceHolder;
import shared.lib.app.core.feature.plugin.module.photo.PhotoPickerView;
import shared.lib.app.core.support.env.config.ConfigManager;
import shared.lib.app.core.support.env.context.AppContext;
import shared.lib.app.core.support.mvp.presenter.BasePresenter;
import shared.lib.app.core.support.task.TaskExecutor;
import shared.lib.app.core.support.upload.FileUploader;
import shared.lib.app.core.support.upload.UploadResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own LoaderCallbacks, so the loader started by restartLoader reports back into the
 * three overrides below.
 */
public class PhotoPresenter extends BasePresenter<PhotoPickerView> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Receives the cursor and the upload outcome; viewOf reads this same field, so replacing it
     * also redirects upload callbacks that are still pending.
     */
    public PhotoPickerView view;

    /**
     * Handed to the CursorLoader in onCreateLoader.
     */
    public Context context;

    /**
     * Columns returned for each image row: the row id, the file path column and the time added;
     * DATE_ADDED is also the sort key in onCreateLoader.
     */
    public static final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    public LoaderManager loaderManager;

    /**
     * Guard for startLoading; this class sets it to true and never clears it.
     */
    public boolean loaderStarted = false;

    public PhotoPresenter(Context context, PhotoPickerView view, LoaderManager loaderManager) {
        this.context = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    /**
     * Static accessor that the anonymous upload listeners use to reach the view of the enclosing
     * presenter.
     */
    public static PhotoPickerView viewOf(PhotoPresenter presenter) {
        return presenter.view;
    }

    /**
     * Only the first call on a presenter gets past the guard; every later call returns at once.
     */
    public void startLoading() {
        if (loaderStarted) {
            return;
        }
        loaderStarted = true;
        loaderManager.destroyLoader(101);
    }

    /**
     * Replaces any existing loader 101 with a fresh one that has no arguments; LoaderManager then
     * calls onCreateLoader and, once the query completes, onLoadFinished.
     */
    public void restartLoader() {
        loaderManager.restartLoader(101, null, this);
    }

    /**
     * Hands the loaded cursor to the view; the loader keeps ownership of it, so the view should
     * not close it itself.
     */
    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
         view.setCursor(cursor);
    }

    /**
     * Runs when the previous cursor is about to be closed; clearing it in the view keeps the view
     * from reading a closed cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        view.setCursor(null);
    }

    /**
     * Queries all external images with no selection, ordered by DATE_ADDED descending so the
     * newest image comes first; id and args are ignored, so every id gets the same query.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * Returns at once; the outcome arrives later through view.onAvatarUploaded. For filePath
     * /sdcard/DCIM/a.jpg, oriFileName is a.jpg and url is the fixed prefix followed by the full
     * path.
     */
    public void uploadAvatar(String filePath) {
        File file = new File(filePath);
        final String oriFileName = file.getName();
        final String url = "http://jdylocal?" + filePath;
        // The upload and the request setup run on TaskExecutor under the task name
        // onUploadAvatarResult, because FileUploader.upload hands back its result directly instead
        // of through a callback.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Chooses the value in suffix that is passed to FileUploader.upload. An enabled
                // config with noPrefix true gives an empty string, and an enabled config with
                // noPrefix false gives lsa-logo-. A disabled config always gives lsa-logo-. Apart
                // from this value, both branches do the same work.
                if (ConfigManager.getInstance().getConfig().isEnabled()) {
                    final String suffix = (ConfigManager.getInstance().getConfig().noPrefix()) ? "" : "lsa-logo-";
                    List<UploadResult> result = FileUploader.upload(url, suffix, true);
                    // Only the first upload result is used; a null or empty list reports failure
                    // to the view straight away, without any server request.
                    if (result != null && result.size() > 0) {
                        final UploadResult avatar = result.get(0);
                        if (avatar != null) {
                            String logMessage = "onUploadAvatarResult: avatar- " + avatar.toString();
                            Map<String, String> params = new HashMap<>();
                            // The request pairs the uploaded file's uniqueName with the name the
                            // file had on the device.
                            params.put("unique_name", avatar.uniqueName);
                            params.put("original_name", oriFileName);
                            NetUtil.request("mtop.lazada.lsms.user.logo.upload", params,
                                    new AbsMtopListener() {
                                        @Override
                                        public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                                            // In the main process the new fileUrl goes straight
                                            // into LoginModule. In any other process it is sent
                                            // through the remote service. When that service is
                                            // null, no update is made, but success is still
                                            // reported.
                                            if (AppContext.isMainProcess()) {
                                                LoginModule.getInstance().setAvatarUrl(avatar.fileUrl);
                                            } else {
                                                if (RemoteServiceHolder.getInstance().getService() != null)
                                                    try {
                                                        RemoteServiceHolder.getInstance().getService().setAvatarUrl(avatar.fileUrl);
                                                    } catch (RemoteException e) {
                                                        // The RemoteException is only printed, and the view
                                                        // is still told the upload succeeded.
                                                        e.printStackTrace();
                                                    }
                                            }
                                            viewOf(PhotoPresenter.this).onAvatarUploaded(true);
                                        }

                                        @Override
                                        public void onResponseError(String errorCode, String errorMsg, JSONObject originJSONObject) {
                                            // Shows the server's code and message as a short
                                            // toast, for example "E1, bad file", then reports
                                            // failure.
                                            CoToast.showShort(AppContext.getContext(), errorCode + ", " + errorMsg);
                                            viewOf(PhotoPresenter.this).onAvatarUploaded(false);
                                        }
                                    });
                        }
                    } else {
                        viewOf(PhotoPresenter.this).onAvatarUploaded(false);
                    }
                } else {
                    // With the config disabled, this value is fixed.
                    final String suffix = "lsa-logo-";
                    List<UploadResult> result = FileUploader.upload(url, suffix, true);
                    if (result != null && result.size() > 0) {
                        final UploadResult avatar = result.get(0);
                        if (avatar != null) {
                            String logMessage = "onUploadAvatarResult: avatar- " + avatar.toString();
                            Map<String, String> params = new HashMap<>();
                            params.put("unique_name", avatar.uniqueName);
                            params.put("original_name", oriFileName);
                            NetUtil.request("mtop.lazada.lsms.user.logo.upload", params,
                                    new AbsMtopListener() {
                                        @Override
                                        public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                                            if (AppContext.isMainProcess()) {
                                                LoginModule.getInstance().setAvatarUrl(avatar.fileUrl);
                                            } else {
                                                if (RemoteServiceHolder.getInstance().getService() != null)
                                                    try {
                                                        RemoteServiceHolder.getInstance().getService().setAvatarUrl(avatar.fileUrl);
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                            }
                                            viewOf(PhotoPresenter.this).onAvatarUploaded(true);
                                        }

                                        @Override
                                        public void onResponseError(String errorCode, String errorMsg, JSONObject originJSONObject) {
                                            CoToast.showShort(AppContext.getContext(), errorCode + ", " + errorMsg);
                                            viewOf(PhotoPresenter.this).onAvatarUploaded(false);
                                        }
                                    });
                        }
                    } else {
                        viewOf(PhotoPresenter.this).onAvatarUploaded(false);
                    }
                }
            }
        }, "onUploadAvatarResult");
    }
}

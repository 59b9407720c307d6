/*
 * Lets the user pick photos from storage and sends each one, compressed, as an image message.
 * handle checks media or storage read permission, then either opens the picker or shows a
 * rationale dialog whose action opens it. Picked paths come back through onActivityResult, and
 * each path gets its own background CompressTask. That task shrinks and checks the image, and on
 * the main thread either delivers one message to the callback or tracks the failure and shows a
 * toast.
 */
package app.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bralelix.common.util.ToastUtil;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPicker;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.qui.component.CoToast;

import app.permission.PermissionRationaleDialog;
import app.permission.PermissionUtils;

import app.res.ResourceIdsSecondary;
import app.media.compress.ImageCompressorWithInfo;
import app.media2.ImageInfo;
import chat.settings.ImTrackerKt;
import app.message.event.ActivityResultListener;
import message.builder.MessageFactory;
import message.builder.MessageListCallback;
import message.dispatch.ActionRouter;
import message.dispatch.ActionHandler2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class SendPhotoHandler implements ActionHandler2, ActivityResultListener {
    public final AppCompatActivity activity;
    /**
     * Passed to the picker as the most photos one pick may return.
     */
    public int maxSelectCount;
    public MessageListCallback callback;

    public SendPhotoHandler(AppCompatActivity activity, int maxSelectCount, MessageListCallback callback) {
        this.activity = activity;
        this.maxSelectCount = maxSelectCount;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data is read; the request code is not examined.
        if (resultCode == Activity.RESULT_OK && data != null) {
            handlePickedPhotos(data);
        }
    }

    @Override
    public boolean handle(ActionRouter.ActionEvent event) {
        if (hasStoragePermission()) {
            openPhotoPicker();
        } else {
            // Without permission the picker opens only when the dialog runs this runnable, through
            // openPickerAfterPermission.
            PermissionRationaleDialog.show(activity, new Runnable() {
                @Override
                public void run() {
                    openPickerAfterPermission(SendPhotoHandler.this);
                }
            });
        }
        // Returns true whether the picker opened now or waits on the dialog.
        return true;
    }

    /**
     * Any one of three grants is enough: media images on API 33+, user-selected visual media on
     * API 34+, or external storage read on any version.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_IMAGES")) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            return true;
        }
        return PermissionUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * A null or empty path list does nothing; each path starts its own task, which delivers its
     * own one-message list.
     */
    public final void handlePickedPhotos(Intent data) {
        List<String> photoList = data.getStringArrayListExtra("k_photo_list");
        if (photoList != null && photoList.size() > 0) {
            for (String pic : photoList) {
                new CompressTask(callback).execute(pic);
            }
        }
    }

    public final void openPhotoPicker() {
        // Check if External Storage is Mounted
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the picker is not opened and a toast is shown instead.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            PhotoPicker.create(activity)
                    .setShowCamera(false)
                    .setSpanCount(5)
                    .pickWithPermission(maxSelectCount);
        } else {
            CoToast.showShort(Env.getApplication(), activity.getString(ResourceIdsSecondary.body_pick_content_error));
        }
    }

    /**
     * Holds either an error with a null file and 0x0 size, or a file with its size; isSuccess
     * checks only that error is null.
     */
    public static class CompressResult {
        @Nullable
        public final Exception error;
        public final File file;
        public final int width;
        public final int height;

        public CompressResult(@Nullable Exception error, @Nullable File file, int width, int height) {
            this.error = error;
            this.file = file;
            this.width = width;
            this.height = height;
        }

        public static CompressResult success(File file, int width, int height) {
            return new CompressResult(null, file, width, height);
        }

        public static CompressResult fromMessage(String message) {
            return fromError(new Exception(message));
        }

        public static CompressResult fromError(Exception error) {
            return new CompressResult(error, null, 0, 0);
        }

        public boolean isSuccess() {
            return error == null;
        }
    }

    public static class CompressTask extends AsyncTask<String, Void, CompressResult> {

        /**
         * Held weakly so a pending compression does not keep the callback alive; if it is gone by
         * completion, the result is dropped.
         */
        public final WeakReference<MessageListCallback> listenerRef;

        public CompressTask(MessageListCallback listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public CompressResult doInBackground(String... params) {
            try {
                String filePath = null;
                // Only the first parameter is used. A missing or empty path, an absent application
                // or a nonexistent file returns an error result instead of throwing.
                if (null != params && params.length > 0) {
                    filePath = params[0];
                }
                if (TextUtils.isEmpty(filePath)) {
                    return CompressResult.fromMessage("filePath is null");
                }
                Application app = Env.getApplication();
                if (app == null) {
                    return CompressResult.fromMessage("application is null");
                }
                File sourceFile = new File(filePath);
                if (!sourceFile.exists()) {
                    return CompressResult.fromMessage("file[" + filePath + "] is not exists");
                }

                // The compressor returns the output file together with its image info; both are
                // checked below before success is reported.
                Pair<File, ImageInfo> compressInfo = new ImageCompressorWithInfo(
                        app,
                        1024 * 1024,
                        1080, 1920,
                        80,
                        true
                ).apply(sourceFile);
                ImageInfo imageInfo = compressInfo.getSecond();
                File compressFile = compressInfo.getFirst();
                int imageWidth = imageInfo.width;
                int imageHeight = imageInfo.height;

                if (compressFile == null) {
                    return CompressResult.fromMessage("compressFile is null");
                }
                if (!compressFile.exists()) {
                    return CompressResult.fromMessage("compressFile[" + compressFile.getAbsolutePath() + "] is not exists");
                }
                // A zero or negative side fails, e.g. width 0 and height 800 gives "width or
                // height is 0, width: 0, height: 800".
                if (imageWidth <= 0 || imageHeight <= 0) {
                    return CompressResult.fromMessage("width or height is 0, width: " + imageWidth + ", height: " + imageHeight);
                }

                return CompressResult.success(compressFile, imageWidth, imageHeight);
            } catch (Exception e) {
                e.printStackTrace();
                return CompressResult.fromError(e);
            }
        }

        @Override
        public void onPostExecute(CompressResult result) {
            MessageListCallback listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            // Success sends one image message built from the compressed file's path and size.
            // Failure tracks the error and shows the save-failed toast.
            if (result.isSuccess()) {
                ImTrackerKt.trackSavePhotoSuccess();
                MessageDO mediaMessage = MessageFactory.newIndexedMessage(
                        result.file.getAbsolutePath(),
                        result.width,
                        result.height,
                        null,
                        null
                );
                List<MessageDO> messageList = new ArrayList<>();
                messageList.add(mediaMessage);
                listener.onMessagesLoaded(messageList);
            } else {
                Exception e = result.error;
                ImTrackerKt.trackSavePhotoError(e == null ? new Exception("unknown error") : e);
                ToastUtil.showResource(Env.getApplication(), ResourceIdsSecondary.save_image_fail);
            }
        }
    }

    /**
     * Called from the rationale dialog's runnable; it opens the picker directly without checking
     * permission again.
     */
    public static void openPickerAfterPermission(SendPhotoHandler handler) {
        handler.openPhotoPicker();
    }
}

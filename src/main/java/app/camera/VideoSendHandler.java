/*
 * Lets a user pick a video from the device's media store and hands it to a message list as a new
 * message. handle() checks or requests media read permission, pickVideo() launches the picker, and
 * onActivityResult() resolves the returned Uri to a file path. compressVideo() then reads the
 * file's metadata on a background task and writes a JPEG preview frame to a cache folder.
 * sendVideoMessage() passes the original path, the preview path, the size and the duration in
 * seconds to the MessageListCallback. The hosting Activity must route its activity results to
 * onActivityResult, and its requestCode must match the one given to the constructor.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.log.AppLog;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;

import app.message.event.ActivityResultListener;
import app.msgcenter.ui.ToastHelper;
import app.permission.PermissionFilter;
import app.permission.PermissionHelper;
import app.permission.PermissionRationaleDialog;
import app.permission.PermissionResult;
import app.permission.PermissionResultHolder;
import app.permission.PermissionUtils;
import app.dialog5.ToastUtils;
import app.res.DrawableResources;
import app.res.ResourceIdsSecondary;
import app.tasks.TaskRunner;
import message.builder.MessageFactory;
import message.builder.MessageListCallback;
import message.dispatch.ActionHandler2;
import message.dispatch.ActionRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoSendHandler implements ActionHandler2, ActivityResultListener {
    /**
     * Read at the start of every method: when InstrumentAPI.support accepts it for that method's
     * key, the arguments are forwarded to surgeon$dispatch and the method body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used to start the picker, check and request permissions, and show toasts.
     */
    @NonNull
    public final Activity activity;
    /**
     * Receives the new video message as a one-element list in sendVideoMessage.
     */
    @NonNull
    public final MessageListCallback messageSender;
    /**
     * Passed to startActivityForResult; the hosting Activity uses it to route the picker's result
     * back here.
     */
    public final int requestCode;

    public VideoSendHandler(@NonNull Activity activity, @NonNull MessageListCallback messageListCallback, int i) {
        this.activity = activity;
        this.requestCode = i;
        this.messageSender = messageListCallback;
    }

    /**
     * Turns the picker's result into a file path. Only i2 is checked, and every failure path ends
     * in the same generic error toast.
     */
    @Override // app.message.event.ActivityResultListener
    public void onActivityResult(int i, int i2, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "374845515")) {
            surgeon.surgeon$dispatch("374845515", new Object[]{this, i, i2, intent});
            return;
        }
        // -1 is Activity.RESULT_OK; a cancelled pick returns without any message.
        if (i2 == -1) {
            Cursor cursor = null;
            try {
                Uri data = intent.getData();
                if (data != null) {
                    // Asks the content resolver for the "_data" column, which holds the file path
                    // that compressVideo and MediaMetadataRetriever need.
                    cursor = this.activity.getContentResolver().query(data, new String[]{"_data"}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            compressVideo(cursor.getString(cursor.getColumnIndex("_data")));
                        }
                        // This return skips the error report even when the cursor is empty, so an
                        // empty result is silently ignored; the finally block still closes the
                        // cursor.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logDebug("SendVideoHandler", "onSelectVideo back with result, parse exception: " + e.toString());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Reached when the Intent has no data, the query returns null, or an exception is
            // thrown (a null intent also lands here through the catch).
            reportError("cannot resolve data");
        }
    }

    /**
     * Chooses among three paths: pick at once if read access is held; request again directly if
     * only partial access was granted; otherwise explain first with a rationale dialog whose
     * action starts the request.
     */
    @Override // message.dispatch.ActionHandler2
    public boolean handle(ActionRouter.ActionEvent actionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-522174283")) {
            return ((Boolean) surgeon.surgeon$dispatch("-522174283", new Object[]{this, actionEvent})).booleanValue();
        }
        if (hasReadPermission()) {
            pickVideo();
        } else if (hasVisualUserSelected()) {
            requestPermission();
        } else {
            PermissionRationaleDialog.show(this.activity, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "-562995816")) {
                        surgeon.surgeon$dispatch("-562995816", new Object[]{this});
                    } else {
                        VideoSendHandler.this.requestPermission();
                    }
                }
            });
        }
        // Always reports the action as handled, whichever branch ran.
        return true;
    }

    /**
     * Scales the size so that its shorter side becomes 480 when either side exceeds 480.
     * Returns null when no scaling is needed.
     */
    @Nullable
    public final int[] computeScaledSize(int i, int i2) throws Exception {
        boolean z;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1388923254")) {
            return (int[]) surgeon.surgeon$dispatch("-1388923254", new Object[]{this, i, i2});
        }
        if (i2 <= 480 && i <= 480) {
            z = false;
        } else {
            // Example: 1920x1080 takes this branch, giving 1920*480/1080 = 853 and a height of
            // 480, so it returns {853, 480}. For 720x1280 the else branch gives {480, 853}. For
            // 400x300 it returns null. A zero side with the other over 480 divides by zero.
            if (i2 < i) {
                i = (i * 480) / i2;
                i2 = 480;
            } else {
                i2 = (i2 * 480) / i;
                i = 480;
            }
            z = true;
        }
        if (z) {
            return new int[]{i, i2};
        }
        return null;
    }

    /**
     * Opens the system picker for videos in external storage; the chosen item comes back through
     * onActivityResult with requestCode.
     */
    public final void pickVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "362853773")) {
            surgeon.surgeon$dispatch("362853773", new Object[]{this});
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        // So the picker's returned Uri can be read.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app can handle the Intent, the exception is only logged and the user sees
            // nothing.
            this.activity.startActivityForResult(intent, this.requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebug("SendVideoHandler", "SendVideoHandler not found valid video intent matcher");
        }
    }

    /**
     * On Android 13 and later, READ_MEDIA_VIDEO is enough; on any version, READ_EXTERNAL_STORAGE
     * also counts.
     */
    public final boolean hasReadPermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "618481239")) {
            return ((Boolean) surgeon.surgeon$dispatch("618481239", new Object[]{this})).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasPermission(this.activity, "android.permission.READ_MEDIA_VIDEO")) {
                return true;
            }
        }
        return PermissionUtils.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * True only on Android 14 and later when the user has granted access to selected media.
     */
    public final boolean hasVisualUserSelected() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1380561059") ? ((Boolean) surgeon.surgeon$dispatch("1380561059", new Object[]{this})).booleanValue() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && PermissionUtils.hasPermission(this.activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    /**
     * The text in str does not reach the user; every call shows the same ERROR_MESSAGE toast. It
     * is safe to call from a background thread because showMessage moves to the main thread.
     */
    public final void reportError(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1092439157")) {
            surgeon.surgeon$dispatch("1092439157", new Object[]{this, str});
            return;
        }
        new StringBuilder().append("onErrorHappen: ").append(str);
        showMessage(ResourceIdsSecondary.ERROR_MESSAGE);
    }

    public final void requestPermission() {
        PermissionFilter callback = null;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33772991")) {
            surgeon.surgeon$dispatch("33772991", new Object[]{this});
            return;
        }
        // Android 14+ asks for both full and selected-media access, Android 13 only
        // READ_MEDIA_VIDEO, and older versions WRITE_EXTERNAL_STORAGE.
        String[] strArr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new String[]{"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"} : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The filter is built only on Android 14 and later; below that, setFilter receives
            // null.
            callback = new PermissionFilter() {
                private static transient ISurgeon $surgeonFlag;

                // Unboxes in list order so each result stays aligned with its permission at the
                // same index.
                public final int[] toIntArray(List<Integer> list) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2083922093")) {
                        return (int[]) surgeon.surgeon$dispatch("2083922093", new Object[]{this, list});
                    }
                    int[] iArr = new int[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        iArr[i] = list.get(i).intValue();
                    }
                    return iArr;
                }

                // With partial media access, drops the permissions that were not granted so the
                // request still counts as granted when at least one of them was.
                @Override // app.permission.PermissionFilter
                @Nullable
                public PermissionResultHolder<PermissionResult> filter(String[] strArr, int[] iArr) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "-195225761")) {
                        return (PermissionResultHolder<PermissionResult>) surgeon.surgeon$dispatch("-195225761", new Object[]{this, strArr, iArr});
                    }
                    // Adjusts the result only when both arrays are non-empty and the same length,
                    // and when the app currently holds at least one of the two media permissions;
                    // otherwise it returns null.
                    if (strArr != null && strArr.length != 0 && iArr != null && iArr.length != 0 && strArr.length == iArr.length
                            && (PermissionUtils.hasPermission(VideoSendHandler.this.activity, "android.permission.READ_MEDIA_VIDEO")
                            || PermissionUtils.hasPermission(VideoSendHandler.this.activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))) {
                        ArrayList<String> permissions = new ArrayList<>(strArr.length);
                        ArrayList<Integer> results = new ArrayList<>(iArr.length);
                        boolean removed = false;
                        for (int i = 0; i < strArr.length; i++) {
                            // && binds tighter than ||, so an entry is dropped when it is
                            // READ_MEDIA_VIDEO and not held, or READ_MEDIA_VISUAL_USER_SELECTED
                            // and not held. The check uses the current grant state, not iArr.
                            if ("android.permission.READ_MEDIA_VIDEO".equals(strArr[i])
                                    && !PermissionUtils.hasPermission(VideoSendHandler.this.activity, "android.permission.READ_MEDIA_VIDEO")
                                    || "android.permission.READ_MEDIA_VISUAL_USER_SELECTED".equals(strArr[i])
                                    && !PermissionUtils.hasPermission(VideoSendHandler.this.activity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                removed = true;
                            } else {
                                permissions.add(strArr[i]);
                                results.add(Integer.valueOf(iArr[i]));
                            }
                        }
                        // Example: with partial access, [READ_MEDIA_VIDEO,
                        // READ_MEDIA_VISUAL_USER_SELECTED] becomes just
                        // [READ_MEDIA_VISUAL_USER_SELECTED] with its result. If nothing was
                        // dropped, the method falls through to return null.
                        if (removed) {
                            return new PermissionResultHolder<>(new PermissionResult(permissions.toArray(new String[permissions.size()]), toIntArray(results)));
                        }
                    }
                    return null;
                }
            };
        }
        // When granted, it goes straight to the picker; when denied, it shows a toast. The
        // rationale text is passed to PermissionHelper.
        PermissionHelper.requestPermissions(this.activity, strArr).setRationale("You need permission to access album").onGranted(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1690391909")) {
                    surgeon.surgeon$dispatch("-1690391909", new Object[]{this});
                } else {
                    VideoSendHandler.this.pickVideo();
                }
            }
        }).onDenied(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override // java.lang.Runnable
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "117062554")) {
                    surgeon.surgeon$dispatch("117062554", new Object[]{this});
                } else {
                    ToastUtils.showToast(VideoSendHandler.this.activity, ResourceIdsSecondary.PERMISSION_DENIED_TOAST);
                }
            }
        }).setFilter(callback).start();
    }

    /**
     * Writes the bitmap to str as JPEG at quality 70 and returns false if anything throws. It
     * scales to exactly i by i2 only when the bitmap is taller or wider than that; a smaller frame
     * is saved at its own size.
     */
    public final boolean saveBitmap(@NonNull Bitmap bitmap, @NonNull String str, int i, int i2) {
        boolean z = true;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-388857896")) {
            return ((Boolean) surgeon.surgeon$dispatch("-388857896", new Object[]{this, bitmap, str, i, i2})).booleanValue();
        }
        FileOutputStream fileOutputStream = null;
        try {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            if (height > i2 || width > i) {
                bitmap = Bitmap.createScaledBitmap(bitmap, i, i2, true);
            }
            fileOutputStream = new FileOutputStream(new File(str));
            // The stream is closed in finally, so a failed compress does not leak the file handle.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return z;
    }

    /**
     * Despite the name, the video file is passed on unchanged. Only a preview image is produced,
     * on a TaskRunner background thread, so none of this blocks the caller.
     */
    public final void compressVideo(final String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "353203882")) {
            surgeon.surgeon$dispatch("353203882", new Object[]{this, str});
        } else {
            TaskRunner.get().execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "797120924")) {
                        surgeon1.surgeon$dispatch("797120924", new Object[]{this});
                        return;
                    }
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    try {
                        // Falls back to internal cache when external storage is unavailable, then
                        // keeps the previews in a "compress-files" subfolder.
                        File externalCacheDir = Env.getApplication().getExternalCacheDir();
                        if (externalCacheDir == null) {
                            externalCacheDir = Env.getApplication().getCacheDir();
                        }
                        File file = new File(externalCacheDir, "compress-files");
                        if (!file.exists() && !file.mkdirs()) {
                            VideoSendHandler.this.reportError("cannot create folders " + file.getAbsolutePath());
                            return;
                        }
                        if (TextUtils.isEmpty(str)) {
                            VideoSendHandler.this.reportError("The video path is empty");
                            return;
                        }
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(str);
                        // Keys 18, 19 and 24 are read as width, height and rotation. A non-numeric
                        // value throws NumberFormatException, which the catch below reports.
                        String widthValue = mediaMetadataRetriever.extractMetadata(18);
                        if (widthValue == null) {
                            VideoSendHandler.this.reportError("cannot get video width");
                            return;
                        }
                        int width = Integer.parseInt(widthValue);
                        String heightValue = mediaMetadataRetriever.extractMetadata(19);
                        if (heightValue == null) {
                            VideoSendHandler.this.reportError("cannot get video height");
                            return;
                        }
                        int height = Integer.parseInt(heightValue);
                        String rotationValue = mediaMetadataRetriever.extractMetadata(24);
                        int rotation;
                        if (rotationValue != null) {
                            rotation = Integer.parseInt(rotationValue);
                        } else {
                            rotation = 0;
                        }
                        // For 90 or 270 degrees, width and height are swapped so the size matches
                        // the upright picture; for example, 1920x1080 at 90 becomes 1080x1920.
                        if (rotation == 90 || rotation == 270) {
                            int swap = height;
                            height = width;
                            width = swap;
                        }
                        String durationValue = mediaMetadataRetriever.extractMetadata(9);
                        if (durationValue == null) {
                            VideoSendHandler.this.reportError("cannot get video duration");
                            return;
                        }
                        long duration = Long.parseLong(durationValue);
                        // Duration is in milliseconds; only 5000 to 60000 inclusive (5 to 60
                        // seconds) is accepted, and anything else gets its own toast rather than
                        // the generic error.
                        if (duration < 5000 || duration > 60000) {
                            VideoSendHandler.this.showMessage(ResourceIdsSecondary.VIDEO_DURATION_INVALID);
                            return;
                        }
                        Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime();
                        if (frameAtTime == null) {
                            VideoSendHandler.this.reportError("cannot get video frame");
                            return;
                        }
                        // The same target size is used for the preview file and for the size sent
                        // with the message; null leaves the metadata size as it is.
                        int[] computeScaledSize = VideoSendHandler.this.computeScaledSize(width, height);
                        if (computeScaledSize != null) {
                            width = computeScaledSize[0];
                            height = computeScaledSize[1];
                        }
                        // The file name is the current time in milliseconds, so two previews saved
                        // in the same millisecond would share a path.
                        String absolutePath = new File(file, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        if (!VideoSendHandler.this.saveBitmap(frameAtTime, absolutePath, width, height)) {
                            VideoSendHandler.this.reportError("cannot save preview image to path: " + absolutePath);
                            return;
                        }
                        // Integer division truncates the duration, so 5999 ms is sent as 5
                        // seconds.
                        VideoSendHandler.this.sendVideoMessage(str, absolutePath, width, height, (int) (duration / 1000));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception ends here; e.getMessage() may be null, but reportError
                        // ignores its text anyway.
                        VideoSendHandler.this.reportError(e.getMessage());
                    } finally {
                        // Releases the retriever on every exit, including the early returns above.
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }, "SendVideoHandler", true);
        }
    }

    /**
     * Builds one progress message from the path, preview path, size and duration (with two null
     * extras) and delivers it through messageSender.
     */
    public final void sendVideoMessage(@NonNull String str, @NonNull String str2, int i, int i2, int i3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1572757551")) {
            surgeon.surgeon$dispatch("1572757551", new Object[]{this, str, str2, i, i2, i3});
            return;
        }
        MessageDO newProgressMessage = MessageFactory.newProgressMessage(str, str2, i, i2, i3, null, null);
        List<MessageDO> arrayList = new ArrayList<>();
        arrayList.add(newProgressMessage);
        this.messageSender.onMessagesLoaded(arrayList);
        new StringBuilder().append("sendVideoMessage: videoPath = \"").append(str).append("\", width = ").append(i)
                .append(", height = ").append(i2).append(", duration = ").append(i3);
    }

    /**
     * Toasts must be shown on the main thread. When it is called from elsewhere (for example from
     * compressVideo's task), it re-posts itself to the main Looper, and the repeated call then
     * takes the toast branch.
     */
    public final void showMessage(final int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "874078091")) {
            surgeon.surgeon$dispatch("874078091", new Object[]{this, i});
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override // java.lang.Runnable
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "-1010333539")) {
                        surgeon1.surgeon$dispatch("-1010333539", new Object[]{this});
                    } else {
                        VideoSendHandler.this.showMessage(i);
                    }
                }
            });
        } else if (this.activity != null) {
            ToastHelper.showIconToast(this.activity, DrawableResources.ICON_WARNING, i);
        }
    }
}

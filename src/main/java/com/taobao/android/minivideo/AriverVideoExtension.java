/*
 * Runs two bridge actions for mini-app pages. chooseVideo checks the recording and storage
 * permissions, then starts the recording or album-picking activity. It starts one directly when a
 * single source is given and otherwise lets the user pick from a dialog. saveVideoToAlbum inserts
 * an existing file into the media store. Each launched activity gets a timestamp-based sequence id
 * held in pendingSeqIds, and the result broadcast is handled only if its id is still pending. The
 * fields activity, maxDuration, sourceTypes, sourceLabels and videoCallback are overwritten by
 * each chooseVideo call and read later by the receiver and dialog.
 */
package com.taobao.android.minivideo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import support.bridge.callback.BridgeCallbackWrapper;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.AlbumNotifyHelper;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class AriverVideoExtension implements BridgeExtension {
    public static final String TAG = "VideoBridge";
    /**
     * Used as the request code for ActivityCompat.requestPermissions, and PerReceiver acts only on
     * result broadcasts carrying this same value.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 32;
    /**
     * Passed to FileUtils.filePathToApUrl as the type when a local video path is converted for the
     * result.
     */
    public static final String VIDEO_TYPE = "video";

    /**
     * Replaced on every chooseVideo call, so the shared receiver reports through whichever wrapper
     * the latest call created.
     */
    public BridgeCallbackWrapper videoCallback;
    /**
     * Sent to the recording activity, and compared with VideoModel.duration only for album picks.
     */
    public int maxDuration; // 最长的录制视频时间
    public String[] sourceTypes; //["album","camera"]
    public String[] sourceLabels; //["相册","相机"]

    /**
     * The receiver checks only for select_video_info, so any other action on this filter, such as
     * the recording one, takes the recording branch.
     */
    public IntentFilter intentFilter = new IntentFilter("select_video_info");
    {
        // Recording results come back with this action.
        intentFilter.addAction("get_vedio_info_action");
    }
    /**
     * Set by chooseVideo, and by saveVideoToAlbum only while it is still null; the receiver and
     * dialog use it to start activities.
     */
    public Activity activity;

    public void a() {

    }

    public void b() {

    }

    @ActionFilter
    public void chooseVideo(@BindingApiContext ApiContext apiContext, @BindingParam("sourceType") String[] sourceType, @BindingParam("compressed") boolean compressed, @BindingParam("maxDuration") int maxDuration,
                           @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback) {
        // Kept in fields because the permission callback, the dialog and the broadcast receiver
        // run later and read them from here.
        this.activity = apiContext.getActivity();
        this.maxDuration = maxDuration;

        // Built before the version check so that even the unsupported-version path can report a
        // failure.
        videoCallback = new BridgeCallbackWrapper(callback,apiContext.getActivity());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Map<String, Object> result = new HashMap<>();
            result.put("msg","当前的系统版本暂不支持chooseVideo API");
            videoCallback.fail(Status.NOT_SUPPORTED, result);
            return;
        }
        // Labels run parallel to the types, e.g. ["album","camera","x"] gives ["相册","相机","其他来源"].
        // The dialog later matches on these labels, not on the types.
        this.sourceTypes = new String[sourceType.length];
        this.sourceLabels = new String[sourceType.length];
        for (int i = 0; i < sourceType.length; i++) {
            this.sourceTypes[i] = sourceType[i];
            if ("album".equals(this.sourceTypes[i])) {
                sourceLabels[i] = "相册";
            } else if ("camera".equals(this.sourceTypes[i])) {
                sourceLabels[i] = "相机";
            } else {
                sourceLabels[i] = "其他来源";
            }
        }
        try {
            // Registered on the application context so results broadcast while the launched
            // activity is in front still reach this receiver.
            activity.getApplication().registerReceiver(receiver, intentFilter);

            // Captured as final so the anonymous callback uses the activity of this call, even if
            // the field changes later.
            final Activity target = activity;
            requestPermissions(activity, new PermissionCallback() {
                @Override
                public void onPermissionsDenied(String permission) {
                    Map<String, Object> result = new ArrayMap<>();
                    result.put("msg",TAG + " 没有权限进行录制操作");
                    videoCallback.fail(Status.NO_PERMISSION, result);
                }

                @Override
                public void onPermissionsGranted() {
                    // Exactly one source skips the dialog. Any other count, including zero, shows
                    // the dialog with whatever labels exist.
                    if (sourceTypes.length == 1) {
                        String video_seq_id = null;
                        Intent intent = null;
                        if ("camera".equals(sourceTypes[0])) {
                            intent = new Intent(target, RecordVideoActivity.class);
                            intent.putExtra("maxDuration", maxDuration);
                            // The prefix tells recording ids from album ids. The millisecond
                            // timestamp makes ids from separate launches differ.
                            video_seq_id = "video_record_" + System.currentTimeMillis();
                            intent.putExtra("VIDEO_SEQ_ID", video_seq_id);
                        } else if ("album".equals(sourceTypes[0])) {
                            intent = new Intent(target, SelectVideoActivity.class);
                            video_seq_id = "video_select_" + System.currentTimeMillis();
                            intent.putExtra("VIDEO_SELECT_SEQ_ID", video_seq_id);
                        }
                        // If the single type is neither camera nor album, intent stays null,
                        // nothing starts and the callback is not invoked.
                        if (intent != null && !TextUtils.isEmpty(video_seq_id)) {
                            // Added before startActivity so that a result broadcast cannot arrive
                            // before its id is pending.
                            pendingSeqIds.add(video_seq_id);
                            target.startActivity(intent);
                        }
                    } else {
                        showSourceDialog(sourceLabels);
                    }
                }
            }, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);

        } catch (Exception e) {
            // Failures in receiver registration or the permission request are reported as
            // PARAM_ERR with the exception message.
            e.printStackTrace();
            Map<String, Object> result = new HashMap<>();
            result.put("msg", TAG + " " + e.getMessage());
            videoCallback.fail(Status.PARAM_ERR, result);
        }
    }

    /**
     * PerReceiver calls at most one of these per request: denial for the first refused permission,
     * otherwise grant.
     */
    public interface PermissionCallback {

        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    /**
     * Below Android M, permissions are granted at install, so the callback fires at once.
     * Otherwise only the permissions not yet held are requested. If none are missing,
     * onPermissionsGranted runs synchronously, before this method returns.
     */
    private void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
            return;
        }

        List<String> reqPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(permission);
            }
        }

        if (reqPermissions.size() == 0) {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        } else {
            try {
                ActivityCompat.requestPermissions(activity, reqPermissions.toArray(new String[reqPermissions.size()]), REQUEST_CODE_PERMISSIONS);
                // The answer is expected as a local broadcast with action
                // actionRequestPermissionsResult and extras requestCode, permissions and
                // grantResults. A fresh PerReceiver is registered for each request.
                LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
            } catch (Throwable e) {
                // On failure the error is only logged and the callback is never invoked.
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * A one-shot receiver that turns the permission-result broadcast into a PermissionCallback
     * call.
     */
    public static class PerReceiver extends BroadcastReceiver {

        public PermissionCallback callback;

        public PerReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Defaults to 0 so a broadcast without requestCode does not match
                // REQUEST_CODE_PERMISSIONS.
                int code = intent.getIntExtra("requestCode", 0);
                if (code == REQUEST_CODE_PERMISSIONS) {
                    int[] result = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    boolean isAllowed = true;

                    // Example: grantResults [GRANTED, DENIED] calls onPermissionsDenied with
                    // permissions[1] and stops. A null grantResults skips the loop and counts as
                    // allowed.
                    for (int i = 0; result != null && i < result.length; i++) {
                        if (result[i] != PackageManager.PERMISSION_GRANTED) {
                            isAllowed = false;
                            callback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }

                    if (isAllowed) {
                        callback.onPermissionsGranted();
                    }
                }
                // Runs for every broadcast received, matching or not, so the receiver handles only
                // one result.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * A synchronized Vector, since ids are added from UI callbacks and removed in the receiver. An
     * id is removed when its result is handled, so a repeated broadcast with the same id is
     * ignored.
     */
    public List<String> pendingSeqIds = new Vector<>();
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Album results arrive under select_video_info with VIDEO_SELECT_SEQ_ID. Every other
            // action is read as a recording result keyed by VIDEO_SEQ_ID.
            if ("select_video_info".equals(intent.getAction())) {
                String selectSeqId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (TextUtils.isEmpty(selectSeqId)) {
                    return;
                }
                // Ids not launched here, or already handled, are ignored without touching
                // videoCallback.
                if (pendingSeqIds.contains(selectSeqId)) {
                    pendingSeqIds.remove(selectSeqId);
                    VideoModel videoModel = (VideoModel) intent.getExtras().get("vedio_model");
                    // Only album picks are checked against the limit. With maxDuration 15 and
                    // duration 20, the call fails and another activity is started via an implicit
                    // action, given the path and both durations.
                    if (videoModel.duration > maxDuration) {
                        Map<String,Object> r = new HashMap<>();
                        r.put("msg","视频时长超过maxDuration");
                        videoCallback.fail(Status.PARAM_ERR,r);
                        Intent newIntent = new Intent("com.taobao.miniapp.video.videoactivity");
                        newIntent.putExtra("path", videoModel.apFilePath);
                        newIntent.putExtra("maxDuration", maxDuration);
                        newIntent.putExtra("duration", videoModel.duration);
                        activity.startActivity(newIntent);
                    } else {
                        Map<String, Object> result = new HashMap<>();
                        // An empty converted path is reported as a failure instead of a success
                        // with no path.
                        String filePath =  FileUtils.filePathToApUrl(videoModel.apFilePath, VIDEO_TYPE);
                        if(!TextUtils.isEmpty(filePath)){
                            result.put("apFilePath", filePath);
                            // Numeric fields are sent as strings, by concatenating with "".
                            result.put("width", videoModel.width + "");
                            result.put("height", videoModel.height + "");
                            result.put("duration", videoModel.duration + "");
                            result.put("size", videoModel.size + "");
                            videoCallback.success(result);
                        } else {
                            Map<String,Object> r = new HashMap<>();
                            r.put("msg","获取视频文件相对路径失败");
                            videoCallback.fail(Status.PARAM_ERR,r);
                        }
                    }
                }
            } else {
                // Recorded videos are not checked against maxDuration here; the limit is only
                // passed to the recording activity.
                String recordSeqId = intent.getStringExtra("VIDEO_SEQ_ID");
                if (TextUtils.isEmpty(recordSeqId)) {
                    return;
                }
                if (pendingSeqIds.contains(recordSeqId)) {
                    pendingSeqIds.remove(recordSeqId);
                    VideoModel videoModel = (VideoModel) intent.getExtras().get("vedio_model");
                    Map<String, Object> result = new HashMap<>();
                    String filePath =  FileUtils.filePathToApUrl(videoModel.apFilePath, VIDEO_TYPE);
                    if(!TextUtils.isEmpty(filePath)){
                        result.put("apFilePath", filePath);
                        result.put("width", videoModel.width + "");
                        result.put("height", videoModel.height + "");
                        result.put("duration", videoModel.duration + "");
                        result.put("size", videoModel.size + "");
                        videoCallback.success(result);
                    } else {
                        Map<String,Object> r = new HashMap<>();
                        r.put("msg","获取视频文件相对路径失败");
                        videoCallback.fail(Status.PARAM_ERR,r);
                    }
                }
            }
        }
    };

    /**
     * Picks the source by comparing the chosen label text, so entries labelled 其他来源 only show a
     * toast. The parameter carries the same labels as the field.
     */
    private void showSourceDialog(String[] sourceLabels) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity, android.app.AlertDialog.THEME_HOLO_LIGHT);
        alert.setTitle("请选择视频来源");   //标题
        alert.setItems(sourceLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("相册".equals(sourceLabels[which])) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    //选择视频来源为相册
                    String video_select_seq_id = "video_select_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SELECT_SEQ_ID", video_select_seq_id);
                    pendingSeqIds.add(video_select_seq_id);
                    activity.startActivity(intent);
                } else if ("相机".equals(sourceLabels[which])) {
                    Intent intent = new Intent(activity, RecordVideoActivity.class);
                    intent.putExtra("maxDuration", maxDuration);
                    //选择视频来源为相机
                    String video_seq_id = "video_record_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SEQ_ID", video_seq_id);
                    pendingSeqIds.add(video_seq_id);
                    activity.startActivity(intent);
                } else {
                    // No activity is started and videoCallback is not invoked for this choice.
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                }
            }
        });

        alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//取消按钮的响应事件
                // Cancelling only closes the dialog; videoCallback is not invoked.
                dialog.dismiss();
            }
        });

        alert.create().show();//显示
    }

    /**
     * Uses its own wrapper, not videoCallback, so it does not disturb a pending chooseVideo
     * result.
     */
    @ActionFilter
    public void saveVideoToAlbum(@BindingApiContext ApiContext apiContext, @BindingParam("filePath") String filePath,
                                 @BindingRequest JSONObject request,
                                 @BindingCallback BridgeCallback callback) {
        final BridgeCallbackWrapper wrapper = new BridgeCallbackWrapper(callback,apiContext.getActivity());
        // Only when no chooseVideo has run yet: the wrapper's context is cast to Activity and the
        // shared receiver is registered. Later calls reuse the stored activity instead of this
        // call's.
        if (activity == null) {
            this.activity = (Activity) wrapper.getContext();
            activity.getApplication().registerReceiver(receiver, intentFilter);
        }
        requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // The current time is passed along with the path. Success is reported with an
                // empty map once the insert call returns.
                AlbumNotifyHelper.insertVideoToMediaStore(activity,filePath,System.currentTimeMillis(),0L);
                Map<String,Object> result = new ArrayMap<>();
                wrapper.success(result);//返回成功回调
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.e(TAG, "Permission denied");
                Map<String, Object> result = new ArrayMap<>();
                // Reuses the same permission message text as chooseVideo.
                result.put("msg",TAG + " 没有权限进行录制操作");
                wrapper.fail(Status.NO_PERMISSION, result);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public Permission c() {
        return null;
    }
}

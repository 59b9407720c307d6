/*
 * Embeddable video view for a mini-app host. generateView inflates the player layout, sets it up
 * with a default remote source and requests storage permissions. execute maps bridge actions
 * (play, pause, enterFullScreen, exitFullScreen, changeControllerStatus, muted, setup, stop) onto
 * the MyTBMiniAppVideoStd player. videoUrl, isLoop and displayType are set by play and setup,
 * posterUrl only by setup; all persist in fields and are reused by later calls and visibility
 * changes. Poster images and key frames are fetched on worker threads and applied on the UI
 * thread. A one-shot PerReceiver turns the host's permission-result broadcast into a
 * PermissionCallback call.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MiniAppEmbedVideoView extends BaseEmbedView {

    private static final String      TAG = "MiniAppEmbedVideoView";

    private static final String      SEEK_POSITION_KEY                     = "SEEK_POSITION_KEY";
    /**
     * Loop flag passed to setUp by play and setup. Starts true and changes only when a play or
     * setup payload contains isLoop.
     */
    private boolean                  isLoop                                = true;
    /**
     * The objectFit values contain, fill and cover are mapped to display type codes 0, 1 and 2 in
     * execute.
     */
    private static final String      VIDEO_CROP_ORIGINAL_DISPLAY_TYPE      = "cover";
    private static final String      VIDEO_ORIGINAL_DISPLAY_TYPE           = "contain";
    private static final String      VIDEO_FILL_DISPLAY_TYPE               = "fill";

    /**
     * Passed to requestPermissions and checked again by PerReceiver to pick out the matching
     * result broadcast.
     */
    private static final int         REQUEST_VEDIO_PERMISSION_CODE         = 0x21;
    private View                     rootView;
    /**
     * Current video source. It is overwritten in generateView and by the play and setup payloads;
     * onVisibilityChanged reuses it.
     */
    private String                   videoUrl                              = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4";
    private String                   posterUrl;
    public MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;
    private String                   displayType;
    /**
     * Host context cast in generateView. Worker threads post UI updates through it, and permission
     * checks use it.
     */
    private Activity                 activity;

    /**
     * Downloads posterUrl on a new thread with a 5-second connect timeout. The bitmap is decoded
     * only for a 2xx response and is set on the player's thumbnail on the UI thread. Exceptions
     * are printed, and the connection is disconnected in finally whether or not the download
     * succeeded.
     */
    private void getPoster(){
        new Thread(new Runnable() {
            HttpURLConnection conn = null;

            @Override
            public void run() {
            try {
                URL url = new URL(MiniAppEmbedVideoView.this.posterUrl);
                this.conn = (HttpURLConnection)url.openConnection();
                conn.setConnectTimeout(5000);
                conn.connect();
                // The status code is turned into its decimal string and tested for a leading "2",
                // so 200 through 299 pass: 204 passes and 304 does not.
                if(("" +conn.getResponseCode()).startsWith("2")){
                    InputStream inputStream = conn.getInputStream();
                    final Bitmap posterBitmap = BitmapFactory.decodeStream(inputStream);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(posterBitmap);;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            }
        }).start();
    }


    // 启动的activtiy
    private void requestPermission(Activity activity, MiniAppEmbedVideoView.PermissionCallback aCallback, String... permissions) {
        // Permissions are requested only when read or write external storage is not granted,
        // checked against the activity field. The array requested is whatever the caller passed;
        // generateView also includes INTERNET. A new PerReceiver is registered for every request,
        // and it unregisters itself after the first broadcast of that action. Any throwable is
        // logged and swallowed.
        try {
            if(PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_VEDIO_PERMISSION_CODE);
                // The result is expected as a local broadcast with action
                // actionRequestPermissionsResult and the extras requestCode, permissions and
                // grantResults.
                LocalBroadcastManager.getInstance(activity).registerReceiver(new MiniAppEmbedVideoView.PerReceiver(aCallback), new IntentFilter("actionRequestPermissionsResult"));
            }
        } catch (Throwable throwable) {
            Log.e("Bridge", Log.getStackTraceString(throwable));
        }
    }

    /**
     * Returns true for a recognised action that completes without an exception. It returns false
     * when params is null, when the action is unknown, or when any step throws; the exception is
     * printed. Only play can call callBack.success; the other actions return without using the
     * callback.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBack) {
        try {
            if (params != null) {
                if ("play".equals(action)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    videoUrl = jsonObject.getString("videoUrl");
                    // A videoUrl starting with tmp/ is resolved to an absolute path by the file
                    // manager before use.
                    if(videoUrl.startsWith("tmp/")){
                        videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
                    }
                    if(jsonObject.containsKey("isLoop")){
                        this.isLoop = jsonObject.getBoolean("isLoop");
                    }
                    if(jsonObject.containsKey("objectFit")){
                        this.displayType =jsonObject.getString("objectFit");
                    }
                    // When the player is null, play still returns true but never calls success.
                    if(myTBMiniAppVideoPlayerStandard !=null){
                        if(!TextUtils.isEmpty(videoUrl)){
                            myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0,isLoop);
                        }
                        // 开播放
                        if (myTBMiniAppVideoPlayerStandard.currentState == 0) {
                            // A source counts as local when its URL string starts with "file" or
                            // "/". For example, /sdcard/a.mp4 skips the Wi-Fi check and an https
                            // URL does not.
                            if (!myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")
                                    && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/") &&
                                    !TBMiniAppUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext()) && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                                myTBMiniAppVideoPlayerStandard.showWifiDialog();
                                // Returns true without calling success, so the caller's callback
                                // is left waiting while the dialog shows.
                                return true;
                            }
                            // 播放Video
                            this.myTBMiniAppVideoPlayerStandard.startVideo();
                            this.myTBMiniAppVideoPlayerStandard.onStatePlaying();//当前界面控件的改变
                            this.myTBMiniAppVideoPlayerStandard.onEvent(0);//连接后台，用户点击事件
                        } else if (myTBMiniAppVideoPlayerStandard.currentState == 5) {
                            // 继续播放当前的Video
                            myTBMiniAppVideoPlayerStandard.onEvent(4);
                            // In state 5 an event is sent first, then playback restarts and the
                            // playing UI is shown again.
                            this.myTBMiniAppVideoPlayerStandard.startVideo();
                            this.myTBMiniAppVideoPlayerStandard.onStatePlaying();
                        }
                        // objectFit is applied through a static call on TBMiniAppVideo after the
                        // start logic. An absent or unrecognised value leaves the display type
                        // unchanged.
                        if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                            TBMiniAppVideo.setVideoImageDisplayType(0);
                        }else if(VIDEO_FILL_DISPLAY_TYPE.equals(displayType)){
                            TBMiniAppVideo.setVideoImageDisplayType(1);
                        }else if(VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                            TBMiniAppVideo.setVideoImageDisplayType(2);
                        }
                        // The control overlay is dismissed after each play, and success is
                        // reported only at this point.
                        this.myTBMiniAppVideoPlayerStandard.dissmissControlView();
                        callBack.success();
                    }
                    return true;
                } else if ("pause".equals(action)) {
                    if (myTBMiniAppVideoPlayerStandard !=null){
                        // The player's UI moves to its paused state and the media manager pauses
                        // playback.
                        myTBMiniAppVideoPlayerStandard.onStatePause();
                        TBMiniAppMediaManager.pause();
                    }
                    return true;
                } else if ("enterFullScreen".equals(action)) {
                    if (myTBMiniAppVideoPlayerStandard !=null){
                        this.myTBMiniAppVideoPlayerStandard.startWindowFullscreen();
                    }
                    return true;
                } else if ("exitFullScreen".equals(action)) {
                    if (myTBMiniAppVideoPlayerStandard !=null){
                        // Exit goes through TBMiniAppVideo.backPress instead of a call on this
                        // player instance.
                        TBMiniAppVideo.backPress();
                    }
                    return true;
                } else if ("changeControllerStatus".equals(action)) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    String status = jsonObject.getString("status");
                    // The status string is stored on the player as given; its meaning is left to
                    // the player.
                    this.myTBMiniAppVideoPlayerStandard.shouldShowControls =status;
                    return true;
                }else if(TextUtils.equals("muted",action)){
                    Boolean status = JSON.parseObject(params).getBoolean("status");
                    this.myTBMiniAppVideoPlayerStandard.setMuted(status);
                    return true;
                }
                else if(TextUtils.equals("setup",action)){
                    // Parses the same fields as play, plus poster, then sets up the player without
                    // starting playback.
                    JSONObject jsonObject = JSON.parseObject(params);
                    videoUrl = jsonObject.getString("videoUrl");
                    if(videoUrl.startsWith("tmp/")){
                        videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
                    }
                    if(jsonObject.containsKey("isLoop")){
                        this.isLoop = jsonObject.getBoolean("isLoop");
                    }
                    if(jsonObject.containsKey("objectFit")){
                        this.displayType =jsonObject.getString("objectFit");
                    }
                    if(jsonObject.containsKey("poster")){
                        this.posterUrl = jsonObject.getString("poster");
                    }
                    myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0,isLoop);
                    if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        TBMiniAppVideo.setVideoImageDisplayType(0);
                    }else if(VIDEO_FILL_DISPLAY_TYPE.equals(displayType)){
                        TBMiniAppVideo.setVideoImageDisplayType(1);
                    }else if(VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        TBMiniAppVideo.setVideoImageDisplayType(2);
                    }
                    // A poster URL takes precedence over the first video frame as the thumbnail.
                    // posterUrl persists in its field, so a later setup without a poster reuses
                    // the earlier one.
                    if(!TextUtils.isEmpty(posterUrl)){
                        this.getPoster();
                    }else if(!TextUtils.isEmpty(videoUrl)){
                        this.getKeyFrames(videoUrl, new UpdateFramesListener() {
                            @Override
                            public void update(final  Bitmap keyFrames) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(keyFrames);;
                                    }
                                });
                            }
                        });
                    }

                    return true;
                } else if("stop".equals(action)){
                    // The player is moved to its stopped state and released; a new setup or play
                    // call is needed to show video again.
                    this.myTBMiniAppVideoPlayerStandard.onStateStop();
                    this.myTBMiniAppVideoPlayerStandard.release();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View generateView(Context context) {
        // The context must be an Activity, otherwise this cast throws.
        activity = (Activity) context;
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_main_mini_app, null);
        myTBMiniAppVideoPlayerStandard = (MyTBMiniAppVideoStd)rootView.findViewById(R.id.jz_video);
        // Sets up a fixed remote default with looping on, before any bridge setup call arrives.
        this.videoUrl = "https://www.starbucks.com.cn/images/pages/apps-mobile-screens-cn.mp4";
        myTBMiniAppVideoPlayerStandard.setUp(this.videoUrl,
                "饺子快长大", 0,true);
        // A denial shows a toast and hides the whole root view; a grant does nothing further.
        requestPermission(activity, new MiniAppEmbedVideoView.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                rootView.setVisibility(View.INVISIBLE);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
        return rootView;
    }

    /**
     * update is called on the worker thread in getKeyFrames, so implementations must post UI work
     * themselves, as setup does.
     */
    public interface UpdateFramesListener{
        void update(Bitmap bitmap);
    }
    /**
     * Extracts the sync frame nearest time 0 on a new thread and passes it to the listener, which
     * may receive null. Paths starting with http use the header-map overload with empty headers;
     * anything else is opened as a local path. Extraction errors are printed and release errors
     * are ignored.
     */
    public void getKeyFrames(final String filepath,final UpdateFramesListener updateFramesListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try{
                    if(!TextUtils.isEmpty(filepath) && filepath.startsWith("http")){
                        mediaMetadataRetriever.setDataSource(filepath, new HashMap());
                    }else{
                        mediaMetadataRetriever.setDataSource(filepath);
                    }
                    Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if(updateFramesListener != null){
                        updateFramesListener.update(bitmap);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }finally {
                    try{
                        mediaMetadataRetriever.release();
                    }catch (Exception ex){
                        // 运行时的异常
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the embed view is destroyed.
        if(this.myTBMiniAppVideoPlayerStandard !=null){
            this.myTBMiniAppVideoPlayerStandard.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            // 当界面跳转或最小化时，停止播放
            if(this.myTBMiniAppVideoPlayerStandard !=null){
                // Leaving the page or minimising releases the player rather than pausing it, so
                // playback must be set up again afterwards.
                this.myTBMiniAppVideoPlayerStandard.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public String getViewType() {
        // Type name this embed view reports to its host.
        return "wmlVideo";
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        try{
            // Value 0 releases the player. Value 1 sets it up again from the saved videoUrl with
            // looping forced on, whatever isLoop holds. Any other value does nothing.
            if(visibility == 0){
                if(this.myTBMiniAppVideoPlayerStandard !=null){
                    this.myTBMiniAppVideoPlayerStandard.release();
                }
            }else if(visibility == 1){
                if(this.myTBMiniAppVideoPlayerStandard !=null){
                    myTBMiniAppVideoPlayerStandard.setUp(this.videoUrl,
                            "饺子快长大", 0,true);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * One-shot receiver for the permission result. On a matching requestCode, the first non-zero
     * entry in grantResults reports that permission as denied and stops the scan; otherwise
     * onPermissionsGranted is called, including when grantResults is null or empty. For example,
     * [0, -1, 0] reports permissions[1] as denied. The receiver unregisters itself after any
     * broadcast of its action, even one with a different code.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public MiniAppEmbedVideoView.PermissionCallback mCallback;

        public PerReceiver(MiniAppEmbedVideoView.PermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getIntExtra("requestCode", 0) == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean flag = true;

                    for(int i = 0; grantResults != null && i < grantResults.length; ++i) {
                        if (grantResults[i] != 0) {
                            flag = false;
                            this.mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }

                    if (flag) {
                        this.mCallback.onPermissionsGranted();
                    }
                }

                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString(throwable));
            }

        }
    }
    /**
     * For each broadcast whose request code matches, PerReceiver calls exactly one of these two
     * methods.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }
}

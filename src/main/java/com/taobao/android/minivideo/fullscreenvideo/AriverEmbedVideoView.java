/*
 * Hosts a video player as an embedded view inside a mini-app page and keeps its settings in shared
 * public fields. initActivity captures the page's activity weakly. createView inflates the layout,
 * copies style attributes into the fields through applyParams, and calls setUp once storage
 * permission is confirmed. Page actions arrive through dispatchAction and applySetup, which
 * rewrite the same fields and push them to the player; state changes go back to the render through
 * sendMessage. Poster images and first frames load on background threads and are posted to the UI
 * thread through the activity field, so initActivity must run before createView, and createView
 * before any action that touches the player.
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
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import support.bridge.callback.BridgeCallbackWrapper;
import app.shared.video.player.R;

import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AriverEmbedVideoView extends BaseEmbedView {
    public static final String TAG = "MiniAppEmbedVideoView";
    /**
     * Passed to requestPermissions and matched by PerReceiver; a broadcast carrying any other code
     * calls neither callback method.
     */
    public static final int REQUEST_CODE = 0x21;
    public static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Receives the outcome of checkAndRequestPermissions; each result delivery calls exactly one
     * of the two methods, or neither when the request code does not match.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String per);
    }

    /**
     * One-shot local receiver for the permission result broadcast: it unregisters itself after the
     * first broadcast it handles, so a broadcast with a different request code still uses it up.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public AriverEmbedVideoView.PermissionCallback cb;

        public PerReceiver(AriverEmbedVideoView.PermissionCallback cb) {
            this.cb = cb;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Starts true, so a missing grantResults array counts as every permission granted.
                boolean allRight = true;
                if (intent.getIntExtra("requestCode", 0) == REQUEST_CODE) {
                    int[] grantResult = intent.getIntArrayExtra("grantResults");
                    String[] perm = intent.getStringArrayExtra("permissions");
                    if (grantResult != null) {
                        // Stops at the first non-granted entry and reports only that one: results
                        // [GRANTED, DENIED, DENIED] report perm[1] and never reach perm[2].
                        for (int i = 0; i < grantResult.length; i++) {
                            int r = grantResult[i];
                            if (r != PackageManager.PERMISSION_GRANTED) {
                                allRight = false;
                                cb.onPermissionsDenied(perm[i]);
                                break;
                            }
                        }
                    }
                    if (allRight) {
                        cb.onPermissionsGranted();
                    }
                }

                // Runs after the callback, so this receiver handles a single broadcast and later
                // results need a fresh registration.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    /**
     * These three objectFit values map to display types 0, 1 and 2 in setup, applySetup and
     * playVideo; any other value leaves the current display type unchanged.
     */
    public static final String OBJECT_FIT_CONTAIN = "contain";
    public static final String OBJECT_FIT_FILL = "fill";
    public static final String OBJECT_FIT_COVER = "cover";

    /**
     * Overwritten by applyParams, the setup action and applySetup; setupVideo substitutes a remote
     * default only when the value is empty.
     */
    public String videoUrl = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4"; // 默认链接
    public String objectFit;
    public String posterUrl;
    public boolean loop = true;
    /**
     * applyParams sets this true only for the string "1", while the mute action reads a JSON
     * boolean.
     */
    public boolean muted = true;
    /**
     * Mirrored into videoView.shouldShowControls as "1" or "0" whenever the player is set up.
     */
    public boolean showControls = false;
    /**
     * -1 when the style map has no fullScreenStatus, 1 after requestFullScreen and 0 after
     * exitFullScreen.
     */
    public int fullScreenStatus;

    /**
     * Assigned only in initActivity, and only when the page has a context; createView and
     * dispatchAction dereference it directly.
     */
    public WeakReference<Context> contextRef;

    public Bitmap getThumbnail() {
        return null;
    }

    public String getViewType() {
        return "video";
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onHide() {

    }

    /**
     * These three are set by createView; the dispatch and setup paths read them without
     * reinflating.
     */
    public MyTBMiniAppVideoStd videoView;
    public Activity activity;
    public View rootView;

    /**
     * Style attributes are applied before the permission check so the granted path sets up the url
     * from the style. When permission is already granted, or the API level is below 23, setUp runs
     * before the view is returned; otherwise it waits for the result broadcast.
     */
    public View createView(int width, int height, String uri, String params, Map<String, String> style) {
        activity = (Activity) contextRef.get();
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_main_mini_app, null);
        videoView = (MyTBMiniAppVideoStd) rootView.findViewById(R.id.jz_video);
        //init video attrs
        if (style != null) {
            applyParams(style);
        }

        checkAndRequestPermissions(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                videoView.setUp(
                        videoUrl, "饺子快长大", 0, true);
            }

            @Override
            public void onPermissionsDenied(String per) {
                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                rootView.setVisibility(View.INVISIBLE);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);

        return rootView;
    }

    /**
     * Lets the base class tear down first, then frees the player if a view was created.
     */
    public void destroyView() {
        super.onDestroy();
        if (videoView != null) videoView.release();
    }

    /**
     * super.onCreate must come first because mOuterPage is read on the next line, and sendMessage
     * refuses to run while mOuterPage is null.
     */
    public void initActivity(Map<String, String> params) {
        super.onCreate(params);
        PageContext pageContext = mOuterPage.getPageContext();
        if (pageContext != null) {
            contextRef = new WeakReference<>(pageContext.getActivity());
        }

    }

    /**
     * Downloads posterUrl on a new thread with a five-second connect timeout. Only a 2xx response
     * is decoded. Errors are printed, and the connection is disconnected in finally either way.
     * The bitmap is posted to the UI thread through the activity field.
     */
    private void loadPosterImage() {
        new Thread(new Runnable() {
            // Kept on the Runnable rather than in run so the finally block can reach it even when
            // openConnection or connect fails.
            public HttpURLConnection connection = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(posterUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.connect();
                    String resultCode = connection.getResponseCode() + "";
                    // Compares the text of the status: 200 or 206 become "200" or "206" and pass,
                    // while 304 or 404 are skipped.
                    if (resultCode.startsWith("2")) {
                        InputStream inputStream = connection.getInputStream();

                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoView.thumbImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Falls back to a fixed remote URL when videoUrl is empty, then pushes the loop, controls and
     * mute fields to the given player.
     */
    private void setupVideo(MyTBMiniAppVideoStd videoView) {
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "https://cdn.example/images/pages/apps-mobile-screens-cn.mp4"; // 默认链接
        }
        videoView.setUp(
                videoUrl, "饺子快长大", 0, loop);

        if (showControls) {
            videoView.shouldShowControls = "1";
        } else {
            videoView.shouldShowControls = "0";
        }

        videoView.setMuted(muted);

    }

    /**
     * A missing key yields ""; a key mapped to null yields the text "null" through String.valueOf.
     */
    private String getParam(Map map, String key) {
        return map.containsKey(key) ? String.valueOf(map.get(key)) : "";
    }

    /**
     * Same lookup as getParam, but an absent key yields the caller's default.
     */
    private String getParamOrDefault(Map map, String key, String defaultValue) {
        return map.containsKey(key) ? String.valueOf(map.get(key)) : defaultValue;
    }

    /**
     * Every attribute overwrites its field even when absent: a missing loop or controls becomes
     * false, muted becomes false unless the value is "1", and a missing url becomes "" before path
     * conversion.
     */
    private void applyParams(Map styles) {
        loop = TextUtils.equals(getParam(styles, "loop"), "true");
        videoUrl = getParam(styles, "url");
        videoUrl = FileUtils.apUrlToFilePath(videoUrl);
        objectFit = getParam(styles, "objectFit");
        posterUrl = getParam(styles, "videoPoster");
        if (posterUrl.startsWith("//")) {
            posterUrl = "http:" + posterUrl;
        }
        muted = TextUtils.equals(getParam(styles, "muted"), "1");
        showControls = TextUtils.equals(getParam(styles, "controls"), "true");
        // Falls back to "-1" only when the key is absent; the value is parsed as a decimal
        // integer.
        fullScreenStatus = Integer.valueOf(getParamOrDefault(styles, "fullScreenStatus", "-1"));
    }

    /**
     * Sends onChangeState with state 5, which sendMessage renames to
     * "nbcomponent.video.onChangeState" and tags with this view's element id.
     */
    private void notifyStateChange() {
        JSONObject data = new JSONObject();
        data.put("state", 5);
        this.sendMessage("onChangeState", data, new IEmbedCallback() {
            @Override
            public void onResponse(JSONObject result) {
                result.toString();
            }
        });
    }

    public void dispatchAction(String action, JSONObject data, BridgeCallback bridgeCallback) {
        // Each handled branch clears this only as its last step, so an exception partway through a
        // branch still yields the error reply; handled actions send no success reply.
        boolean returnDefault = true;

        BridgeCallbackWrapper wrapper = new BridgeCallbackWrapper(bridgeCallback, (Activity) contextRef.get());

        if (data != null) {
            try {
                // Pauses both the view's own state and the shared media manager.
                if ("pause".equals(action)) {
                    if (videoView != null) {
                        videoView.onStatePause();
                        TBMiniAppMediaManager.pause();
                    }
                    returnDefault = false;
                } else if ("requestFullScreen".equals(action)) {
                    fullScreenStatus = 1;
                    if (videoView != null) {
                        videoView.startWindowFullscreen();
                    }
                    returnDefault = false;
                } else if ("exitFullScreen".equals(action)) {
                    fullScreenStatus = 0;
                    if (videoView != null) {
                        TBMiniAppVideo.backPress();
                    }
                    returnDefault = false;
                } else if ("showStatusBar".equals(action)) {
                    showControls = true;
                    videoView.shouldShowControls = "1";
                    returnDefault = false;
                } else if ("changeControllerStatus".equals(action)) {
                    // The status text is copied verbatim to the view, while showControls becomes
                    // true only for exactly "1".
                    String status = data.getString("status");
                    showControls = TextUtils.equals(status, "1");
                    videoView.shouldShowControls = status;
                    returnDefault = false;
                } else if ("mute".equals(action)) {
                    // fastjson returns a Boolean here; a missing "ison" unboxes null, throws, and
                    // ends in the error reply.
                    muted = data.getBoolean("ison");
                    videoView.setMuted(muted);
                    returnDefault = false;
                } else if ("setup".equals(action)) {
                    // videoUrl is always replaced, but loop, objectFit and poster change only when
                    // their keys are present. Muted and controls are reapplied from the current
                    // fields.
                    videoUrl = data.getString("videoUrl");
                    videoUrl = FileUtils.apUrlToFilePath(videoUrl);
                    if (data.containsKey("isLoop")) {
                        loop = data.getBoolean("isLoop");
                    }
                    if (data.containsKey("objectFit")) {
                        objectFit = data.getString("objectFit");
                    }
                    if (data.containsKey("poster")) {
                        posterUrl = data.getString("poster");
                        if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                            posterUrl = "http:" + posterUrl;
                        }
                    }

                    videoView.setMuted(muted);

                    if (showControls) {
                        videoView.shouldShowControls = "1";
                    } else {
                        videoView.shouldShowControls = "0";
                    }

                    if (OBJECT_FIT_CONTAIN.equals(objectFit)) {
                        TBMiniAppVideo.setVideoImageDisplayType(0);
                    } else if (OBJECT_FIT_FILL.equals(objectFit)) {
                        TBMiniAppVideo.setVideoImageDisplayType(1);
                    } else if (OBJECT_FIT_COVER.equals(objectFit)) {
                        TBMiniAppVideo.setVideoImageDisplayType(2);
                    }

                    // A poster takes priority; the first video frame is extracted only when no
                    // poster URL is set.
                    if (!TextUtils.isEmpty(posterUrl)) {
                        loadPosterImage();
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        extractFirstFrame(videoUrl, new UpdateFramesListener() {
                            @Override
                            public void update(final Bitmap bitmap) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoView.thumbImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    }
                    returnDefault = false;
                } else if ("stop".equals(action)) {
                    // Stops the playback state before freeing the player.
                    videoView.onStateStop();
                    videoView.release();
                    returnDefault = false;
                } else if ("seek".equals(action)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // unhandled actions, missing data and failures get the error response
        if (returnDefault) {
            wrapper.sendError();
        }
    }

    /**
     * Prefixes every action except "onToWebViewMessage": "onChangeState" becomes
     * "nbcomponent.video.onChangeState". Params gain an "element" entry holding mViewId, which
     * modifies the caller's object; null params send a message with no data. The render's reply is
     * forwarded to callback when one is given.
     */
    public void sendMessage(String action, JSONObject params, IEmbedCallback callback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }
        JSONObject message = new JSONObject();
        if (!action.equals("onToWebViewMessage")) {
            action = "nbcomponent." + getViewType() + "." + action;
        }
        if (params != null) {
            params.put("element", mViewId);
            message.put("data", params);
        }
        final Render render = mOuterPage.getRender();
        // Targets the worker that the render's engine router resolves from the render's own worker
        // id.
        EngineUtils.sendToRender(render, render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)), action, message, new SendToRenderCallback() {
            @Override
            public void a(JSONObject result) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Frees the player and only prints any failure, so callers are not interrupted.
     */
    public void releasePlayer() {
        try {
            if (videoView != null) videoView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the setup action, but reads "src" and "loop" and then starts playback. onChangeState is
     * sent here and again in playVideo. Unlike dispatchAction, nothing here is caught, so a
     * failure propagates to the caller.
     */
    public void applySetup(JSONObject data, BridgeCallback bridgeCallback) {
        notifyStateChange();
        videoUrl = data.getString("src");
        videoUrl = FileUtils.apUrlToFilePath(videoUrl);

        if (data.containsKey("loop")) {
            loop = data.getBoolean("loop");
        }
        if (data.containsKey("objectFit")) {
            objectFit = data.getString("objectFit");
        }
        if (data.containsKey("poster")) {
            posterUrl = data.getString("poster");
            if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                posterUrl = "http:" + posterUrl;
            }
        }

        videoView.setMuted(muted);

        if (showControls) {
            videoView.shouldShowControls = "1";
        } else {
            videoView.shouldShowControls = "0";
        }
        if (OBJECT_FIT_CONTAIN.equals(objectFit)) {
            TBMiniAppVideo.setVideoImageDisplayType(0);
        } else if (OBJECT_FIT_FILL.equals(objectFit)) {
            TBMiniAppVideo.setVideoImageDisplayType(1);
        } else if (OBJECT_FIT_COVER.equals(objectFit)) {
            TBMiniAppVideo.setVideoImageDisplayType(2);
        }

        if (!TextUtils.isEmpty(posterUrl)) {
            loadPosterImage();
        } else if (!TextUtils.isEmpty(videoUrl)) {
            extractFirstFrame(videoUrl, new UpdateFramesListener() {
                @Override
                public void update(final Bitmap bitmap) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoView.thumbImageView.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        BridgeCallbackWrapper wrapper = new BridgeCallbackWrapper(bridgeCallback, (Activity) contextRef.get());
        playVideo(wrapper);
    }

    /**
     * Re-sets up the source and then starts playback when the player reports state 0, or resumes
     * it when the state is 5. For any other state it only applies the display type. The success
     * reply is sent at the end unless the Wi-Fi dialog returns early.
     */
    private void playVideo(BridgeCallbackWrapper wrapper) {
        notifyStateChange();

        if (videoView == null) {
            return;
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setUp(videoUrl, "饺子快长大", 0, loop);
        }
        if (videoView.currentState == 0) {
            if (!videoView.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")
                    && !videoView.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")
                    && !TBMiniAppUtils.isWifiConnected(videoView.getContext())
                    && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                videoView.showWifiDialog();
                // Returns before sendSuccess, so the bridge caller gets no reply in this case.
                return;
            }
            videoView.startVideo();
            videoView.onStatePlaying();
            videoView.onEvent(0);
        } else if (videoView.currentState == 5) {
            videoView.onEvent(4);
            videoView.startVideo();
            videoView.onStatePlaying();
        }
        if (OBJECT_FIT_CONTAIN.equals(objectFit)) {
            TBMiniAppVideo.setVideoImageDisplayType(0);
        } else if (OBJECT_FIT_FILL.equals(objectFit)) {
            TBMiniAppVideo.setVideoImageDisplayType(1);
        } else if (OBJECT_FIT_COVER.equals(objectFit)) {
            TBMiniAppVideo.setVideoImageDisplayType(2);
        }
        videoView.dissmissControlView();

        wrapper.sendSuccess();
    }

    /**
     * Only the two storage permissions decide whether to skip the request, but every permission
     * passed in is requested. Any failure is logged and no callback runs.
     */
    private void checkAndRequestPermissions(Activity activity, AriverEmbedVideoView.PermissionCallback cb,
                                            String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 版本在23以上才需要动态申请，否则直接返回成功就可以了
                if (PermissionChecker.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this.activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    cb.onPermissionsGranted();
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    // PerReceiver expects the result relayed as a local broadcast carrying
                    // requestCode, permissions and grantResults extras.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new AriverEmbedVideoView.PerReceiver(cb), new IntentFilter("actionRequestPermissionsResult"));
                }
            } else {
                if (cb != null) {
                    cb.onPermissionsGranted();
                }
            }
        } catch (Throwable t) {
            Log.e("Bridge", Log.getStackTraceString(t));
        }
    }

    /**
     * Ignores requestCode. A null grantResults counts as granted, and either way the outcome
     * matches createView's callback: setUp on success, a toast and a hidden root view otherwise.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allRight = true;
        if (grantResults != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allRight = false;
                    break;
                }
            }
        }
        if (allRight) {
            videoView.setUp(videoUrl, "饺子快长大", 0, true);
        } else {
            Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Event 0 releases the player and event 1 sets it up again with the current url and loop;
     * other values do nothing, and failures are only printed.
     */
    public void handlePlayerEvent(int event) {
        try {
            if (event == 0) {
                if (videoView != null) videoView.release();
            } else if (event == 1) {
                // prepare
                if (videoView != null)
                    videoView.setUp(
                            videoUrl, "饺子快长大", 0, loop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the activity stored by createView, not contextRef, so the background poster and
     * frame callbacks need createView to have run.
     */
    private Activity getActivity() {
        return activity;
    }

    /**
     * Reads the nearest sync frame at time zero on a new thread and passes it to the listener on
     * that same thread, which is why callers post to the UI thread. The retriever is released in
     * finally, and errors from the release are ignored.
     */
    public void extractFirstFrame(final String url, final UpdateFramesListener onUpdateFramesListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                        mmr.setDataSource(url);
                    } else {
                        mmr.setDataSource(url, new HashMap<String, String>());
                    }
                    final Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (onUpdateFramesListener != null) {
                        onUpdateFramesListener.update(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mmr.release();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }


    /**
     * Called from the extraction thread, not the UI thread, with the decoded frame.
     */
    public interface UpdateFramesListener {
        void update(final Bitmap bitmap);
    }

}

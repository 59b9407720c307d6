/*
 * Plays audio for script pages: each numeric instance id owns one MediaPlayer plus its latest load
 * context, load parameters and a status code, all kept in maps keyed by that id. load prepares a
 * player asynchronously, play/pause/stop move it between the status codes, and the Prepared,
 * Completion and Error listeners report back through the context stored by load. Autoplay and loop
 * requests wait in id lists until the player is prepared or has finished. Audio focus is requested
 * on each play and given up once no player has PLAYING status. A focus listener pauses, ducks or
 * stops every player as focus changes.
 */
package com.taobao.android.miniaudio.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioBridge extends JSBridge {
    public static String TAG = "AudioBridge";
    /**
     * Source of ids for loads that pass none; the first generated id is 1.
     */
    private AtomicInteger generateId = new AtomicInteger(1);

    private Map<Integer, MediaPlayer> mediaMap = new HashMap<>();
    /**
     * Holds only the context from the most recent load of each id; play, pause and stop never
     * update it, so all later success and error callbacks for an id go to that load context.
     */
    private Map<Integer, JSInvokeContext> contextMap = new HashMap<>();
    /**
     * Values are the MEDIA_STATUS_* codes; _play_ chooses its action from them and
     * abandonAudioFocus scans them for PLAYING.
     */
    private Map<Integer, Integer> statusMap = new HashMap<>();
    private Map<Integer, JSONObject> paramsMap = new HashMap<>(); // 为了将音频爆出的信息暴露给page,需要将对应的source中的信息获取
    /*自动播放，必须在play中执行*/
    private List<Integer> autoStartPlayWhenReady = new ArrayList<>();
    /**
     * Ids to restart after completion; _stop_ removes an id so a stopped player does not restart.
     */
    private List<Integer> loopWhenPlayEnded = new ArrayList<>();
    /**
     * Filled on a transient focus loss and drained, then cleared, when focus returns.
     */
    private List<Integer> pausedWhenLoseAudioFocus = new ArrayList<>();
    private AudioManager mAudioManager = null;
    /**
     * Set when obtaining the AudioManager or requesting focus throws; it is never reset, and while
     * it is true _play_ goes on even when focus is not granted.
     */
    public boolean mHasErrorInGainAudioFocus = false;


    public Context mContext = null;
    /**
     * Bound to the main looper, so delayed loop restarts run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public WXAudioOnPreparedListener mPreparedListener = new WXAudioOnPreparedListener();
    public WXAudioOnCompletionListener mCompletionListener = new WXAudioOnCompletionListener();
    public WXAudioOnErrorListener mErrorListener = new WXAudioOnErrorListener();
    private WXAudioFocusListener mAudioFocusListener = new WXAudioFocusListener();

    /**
     * Answers by MIME type, case-insensitively: the listed wav, mp3, aac/mp4 and amr types give
     * probably, application/octet-stream gives CAN_PLAY_TYPE_NONE, and anything else, including a
     * missing mediaType, gives maybe.
     */
    @JSBridgeMethod
    public String canPlayType(Map<String, Object> rawParams, JSInvokeContext context) {
        JSONObject params = new JSONObject(rawParams);
        //只针对mp3,wav,aac,amr进行测试
        String mediaType = params.optString(AudioConstants.KEY_PLTYTYPE);
        //未列出的类型直接返回可能
        String TYPE_WAV1 = "audio/wav";
        String TYPE_WAV2 = "audio/x-wav";
        String TYPE_MP3 = "audio/mp3";
        String TYPE_AAC1="audio/aac";
        String TYPE_AAC2="audio/mp4";
        String TYPE_AMR = "audio/amr";
        String TYPE_UNKNOWN="application/octet-stream";
        if (TYPE_WAV1.equalsIgnoreCase(mediaType) || TYPE_WAV2.equalsIgnoreCase(mediaType)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if(TYPE_MP3.equalsIgnoreCase(mediaType)){
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if(TYPE_AAC1.equalsIgnoreCase(mediaType) || TYPE_AAC2.equalsIgnoreCase(mediaType)){
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if(TYPE_AMR.equalsIgnoreCase(mediaType)){
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if(TYPE_UNKNOWN.equalsIgnoreCase(mediaType)){
            return AudioConstants.CAN_PLAY_TYPE_NONE;
        }
        return AudioConstants.CAN_PLAY_TYPE_MAYBE;
    }

    /**
     * Prepares a player for an id and reports success as soon as preparation is scheduled; the
     * prepared listener reports success a second time when the player is ready.
     */
    @JSBridgeMethod
    public void load(Map<String, Object> rawParams, JSInvokeContext context) {
        if (rawParams == null || context == null || !rawParams.containsKey(AudioConstants.KEY_URL)) {
            Log.e(TAG, "load: error args");
            return;
        }

        if (mContext == null)
            mContext = context.getContext();

        JSONObject params = new JSONObject(rawParams);

        Map<String, Object> backMap = new HashMap<>();

        // optInt yields -1 when the key is missing or not numeric, so only those loads take a
        // generated id; a caller-supplied id is used as given.
        Integer id = params.optInt(AudioConstants.KEY_ID, -1);
        if (id == -1)
            id = generateId.getAndIncrement();

        // A missing url parses from an empty string; non-hierarchical URIs fail before any state
        // for the id is touched.
        Uri uri = Uri.parse(params.optString(AudioConstants.KEY_URL, ""));
        if (!uri.isHierarchical()) {
            context.failed(backMap);
            return;
        }

        /*确保准备列表中无此项*/
        if (paramsMap.containsKey(id)) {
            // On a reload of a known id, old autoplay and loop entries are cleared so the adds
            // below cannot duplicate them, and the first load's params stay in paramsMap while the
            // new ones are not stored.
            autoStartPlayWhenReady.remove(id);
            loopWhenPlayEnded.remove(id);
        } else {
            paramsMap.put(id, params);
        }
        contextMap.put(id, context);
        // INIT makes a play call that arrives before preparation finishes queue an autostart
        // instead of starting.
        changeStatus(id, AudioConstants.MEDIA_STATUS_INIT);

        // Reuses the id's existing player, which reset() below returns to idle before the new data
        // source is set.
        MediaPlayer mediaPlayer = getPlayer(id);

        // Fractional values are kept as given. Values of 0 or below are ignored.
        if (params.optDouble(AudioConstants.KEY_VOLUME, -1) != -1) {
            // A volume present but not numeric makes optDouble return NaN, which passes the -1
            // check but fails the > 0 test, so it is ignored like a missing volume.
            Float volume = 0f;
            try {
                volume = (float) params.optDouble(AudioConstants.KEY_VOLUME);
            } catch (NumberFormatException e) {
                //当作不存在volume字段处理
            }
            if (volume > 0f) {
                mediaPlayer.setVolume(volume, volume);
            }
        }
        if (params.optBoolean(AudioConstants.KEY_AUTOPLAY, false)) {
            autoStartPlayWhenReady.add(id);
        }
        if (params.optBoolean(AudioConstants.KEY_LOOP, false)) {
            loopWhenPlayEnded.add(id);
        }

        try {
            // Called only to cache the AudioManager for later focus calls; its result is not
            // needed here.
            getAudioManager(context.getContext());
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context.getContext(), uri);
            mediaPlayer.setOnCompletionListener(mCompletionListener);
            mediaPlayer.setOnErrorListener(mErrorListener);
            mediaPlayer.setOnPreparedListener(mPreparedListener);
            // Listeners are attached before prepareAsync so that the prepared or error event for
            // this preparation reaches them.
            mediaPlayer.prepareAsync();
            invokeSuccessCall(id);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(id, AudioConstants.MEDIA_STATUS_ERROR);
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, AudioConstants.MEDIA_ERR_OTHER, e.getMessage()));
        }
    }

    /**
     * A non-playing or unknown id returns with no callback at all; an unknown id still gets a new
     * idle player from getPlayer.
     */
    @JSBridgeMethod
    public void pause(Map<String, Object> params, JSInvokeContext context) {
        if (params == null || context == null) {
            Log.e(TAG, "pause: error args");
            return;
        }

        if (!params.containsKey(AudioConstants.KEY_ID)) {
            context.failed(generateMsg("pause error:", "id should not be null"));
            return;
        }

        if (mContext == null)
            mContext = context.getContext();

        _pause_(new JSONObject(params).optInt(AudioConstants.KEY_ID));
    }

    /**
     * Success and error are reported through the id's load context, not through the pause call's
     * context.
     */
    private void _pause_(Integer id) {
        MediaPlayer mediaPlayer = getPlayer(id);
        if (!mediaPlayer.isPlaying()) {
            return;
        }
        try {
            mediaPlayer.pause();
            changeStatus(id, AudioConstants.MEDIA_STATUS_PAUSE);
            invokeSuccessCall(id);
        } catch (Exception e) {
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_pause_:", e.getMessage()));
        }
    }

    /**
     * optInt turns a missing id into 0, so _play_ then fails on the mediaMap lookup unless a
     * player with id 0 exists.
     */
    @JSBridgeMethod
    public void play(Map<String, Object> params, JSInvokeContext context) {
        if (params == null || context == null) {
            Log.e(TAG, "play: error args");
            return;
        }
        if (mContext == null)
            mContext = context.getContext();

        _play_(new JSONObject(params).optInt(AudioConstants.KEY_ID), context);
    }

    private void _play_(Integer id, JSInvokeContext context) {

        if (id == null) {
            context.failed(generateMsg("play error:", " id should not be null"));
            return;
        }
        if (mediaMap.get(id) == null) {
            context.failed(generateMsg("play error:", String.format(" there is no mediaPlayer with its id is %s", String.valueOf(id))));
            return;
        }
        // Duration is in milliseconds once onPrepared has stored it; before that the key is
        // missing and optInt returns 0, which selects transient focus.
        int duration = -1;
        try {
            if (paramsMap.get(id) != null) {
                duration = paramsMap.get(id).optInt(AudioConstants.KEY_DURATION);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Play is refused only when focus was denied normally; if obtaining focus threw, playback
        // continues without focus.
        if (!tryToGainAudioFocus(duration) && !mHasErrorInGainAudioFocus) { //获取失败
            // 无法获取音频焦点
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_play_", "request audio focus failed. maybe there is a high prior audio task is playing"));
            return;
        }
        try {
            MediaPlayer mediaPlayer = getPlayer(id);
            // Already playing is a no-op with no callback, so repeated play calls do not restart
            // the audio.
            if (AudioConstants.MEDIA_STATUS_PLAYING == statusMap.get(id) || mediaPlayer.isPlaying()) {
                return;
            } else if (AudioConstants.MEDIA_STATUS_READY == statusMap.get(id) || AudioConstants.MEDIA_STATUS_PAUSE == statusMap.get(id)) {
                doPlayInner(id);
            } else if (AudioConstants.MEDIA_STATUS_ENDED == statusMap.get(id)) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                doPlayInner(id);
            } else if (AudioConstants.MEDIA_STATUS_INIT == statusMap.get(id)) {
                autoStartPlayWhenReady.add(id);
            }
        } catch (IllegalStateException e) {
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_play_: ", "exception occur. IllegalStateException " + e.getMessage()));
        }
    }

    /**
     * Needs at least one loaded id, then applies the volume to every player and answers success on
     * this call's own context.
     */
    @JSBridgeMethod
    public void setVolume(Map<String, Object> params, JSInvokeContext context) {
        if (params == null || context == null || !params.containsKey(AudioConstants.KEY_VOLUME)) {
            Log.e(TAG, "setVolume: error args");
            return;
        }
        if (paramsMap.size() == 0) {
            context.failed(generateMsg("Volume error: ", "no mediaPlayer exits for changing volume"));
            return;
        }
        if (mContext == null)
            mContext = context.getContext();

        // Applies to every registered player, not to a single id. Fractional values are kept as
        // given.
        Float volume = (float) new JSONObject(params).optDouble(AudioConstants.KEY_VOLUME);
        _setVolume_(volume);
        context.success(null);
    }

    private void _setVolume_(Float volume) {
        for (Map.Entry<Integer, MediaPlayer> entry : mediaMap.entrySet()) {
            entry.getValue().setVolume(volume, volume);
        }
    }

    @JSBridgeMethod
    public void stop(Map<String, Object> params, JSInvokeContext context) {
        if (params == null || context == null) {
            Log.e(TAG, "stop: error args");
            return;
        }
        if (!params.containsKey(AudioConstants.KEY_ID)) {
            context.failed(generateMsg("stop error:", "id should not be null"));
            return;
        }
        if (mContext == null)
            mContext = context.getContext();

        // optInt yields 0 for a non-numeric id, which then fails the mediaMap check unless id 0
        // exists.
        int id = new JSONObject(params).optInt(AudioConstants.KEY_ID);
        if (mediaMap.get(id) == null) {
            context.failed(generateMsg("stop error:", String.format(" there is no mediaPlayer with its id is %s", String.valueOf(id))));
            return;
        }
        _stop_(id);
    }


    /**
     * Pausing and seeking to 0 instead of MediaPlayer.stop keeps the player prepared, so a later
     * play can start it without preparing again.
     */
    private void _stop_(Integer id) {
        MediaPlayer mediaPlayer = getPlayer(id);
        // Removed before the playing check so that even a stop on a paused or finished player
        // cancels the pending loop restart.
        loopWhenPlayEnded.remove(id);
        if (!mediaPlayer.isPlaying())
            return;
        try {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            // ENDED lets a later _play_ seek to 0 and start again; it is set before
            // abandonAudioFocus so this id no longer counts as playing.
            changeStatus(id, AudioConstants.MEDIA_STATUS_ENDED);
            invokeSuccessCall(id);
            abandonAudioFocus();
        } catch (Exception e) {
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_stop_:", e.getMessage()));
        }
    }


    /**
     * Focus is kept while any id still has PLAYING status; for example with ids 1 ENDED and 2
     * PLAYING, nothing is abandoned. A null mContext or a null AudioManager ends in the empty
     * catch.
     */
    private void abandonAudioFocus() {
        try {
            boolean isAbandon = true;
            for (Integer status : statusMap.values()) {
                if (status == AudioConstants.MEDIA_STATUS_PLAYING) {
                    isAbandon = false;
                }
            }
            if (isAbandon) {
                getAudioManager(mContext).abandonAudioFocus(mAudioFocusListener);
            }
        }catch (Exception e){//该catch用于防止mContext为null

        }
    }

    /**
     * Shared by the READY, PAUSE and ENDED paths of _play_ and by focus regain and loop restart,
     * so status and success are set in one place.
     */
    private void doPlayInner(Integer id) {
        try {
            getPlayer(id).start();
            changeStatus(id, AudioConstants.MEDIA_STATUS_PLAYING);
            invokeSuccessCall(id);
        } catch (Exception e) {
            Log.e(TAG, "error in play");
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "doPlayInner", e.getMessage()));
        }
    }

    private void changeStatus(int id, int status) {
        statusMap.put(id, status);
    }

    /**
     * Creates and registers a player on first use, so any id passed in always gets a non-null
     * player.
     */
    private MediaPlayer getPlayer(int id) {
        MediaPlayer mediaPlayer = mediaMap.get(id);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaMap.put(id, mediaPlayer);
        }

        return mediaPlayer;
    }

    /**
     * Sends only the id back; ids with no stored load context are logged and dropped.
     */
    private void invokeSuccessCall(Integer id) {
        if (contextMap.get(id) == null) {
            Log.e(TAG, "context not exit");
            return;
        }
        Map<String, Object> result = new HashMap<>(1);
        if (id != null) {
            result.put(AudioConstants.KEY_ID, id);
        }
        contextMap.get(id).success(result);
    }

    private void invokeErrorCall(Map<String, Object> backMap) {
        if (backMap.get(AudioConstants.KEY_ID) == null || backMap.get(AudioConstants.KEY_STATUS) == null) {
            Log.e(TAG, "back map exclude the value of id or status");
            return;
        }
        // generateCallbackValue takes the id as a long, so the boxed value in the map is a Long
        // and this cast holds.
        Long id = (Long) backMap.get(AudioConstants.KEY_ID);
        // contextMap is keyed by Integer
        JSInvokeContext context = contextMap.get(id.intValue());
        if (context != null) {
            context.failed(backMap);
        }
    }

    /**
     * Packs id, status and a nested code/message map into the shape that invokeErrorCall sends to
     * the page.
     */
    private Map<String, Object> generateCallbackValue(long id, int status, String errCode, String errMsg) {
        Map<String, Object> result = new HashMap<>(3);
        result.put(AudioConstants.KEY_ID, id);
        result.put(AudioConstants.KEY_STATUS, status);
        result.put(AudioConstants.KEY_VALUE, generateMsg(errCode, errMsg));
        return result;
    }

    private Map<String, String> generateMsg(String errCode, String errMsg) {
        Map<String, String> value = new HashMap<>(2);
        value.put(AudioConstants.KEY_ERR_CODE, errCode);
        value.put(AudioConstants.KEY_ERR_MESSAGE, errMsg);
        return value;
    }


    /**
     * Picks the focus type from the duration in ms, for example 1800 gives TRANSIENT_MAY_DUCK,
     * 200000 gives GAIN, and 0, -1 or 60000 give TRANSIENT.
     */
    private boolean tryToGainAudioFocus(int duration) {
        int gainType = AudioManager.AUDIOFOCUS_GAIN;
        // The GAIN assignment here repeats the initial value; only the short and fallback branches
        // change it.
        if (duration > 100000) {// 长音频
            gainType = AudioManager.AUDIOFOCUS_GAIN;
        } else if (duration < 2500 && duration > 0) {//短音频
            gainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        } else {
            gainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        }
        int result = 0;
        try {
            // Granted focus returns true; any other request result returns false, and a thrown
            // exception also sets the error flag.
            result = getAudioManager(mContext).requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, gainType);
        }catch (Exception e){ //该catch用于防止mContext为null
            mHasErrorInGainAudioFocus = true;
            return false;
        }

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }


    /**
     * The first successful lookup is cached and later contexts are ignored; when the cache is
     * still empty and the lookup throws, this returns null and sets the error flag.
     */
    private AudioManager getAudioManager(Context context) {
        try {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
            }
        }catch (Exception e){
            mHasErrorInGainAudioFocus=true;
        }
        return mAudioManager;
    }

    /**
     * Linear scan by reference identity; -1 means the player is not registered, and callbacks then
     * act on id -1.
     */
    private int getIdByPlayer(MediaPlayer mediaPlayer) {
        for (Map.Entry entry : mediaMap.entrySet()) {
            if (entry.getValue() == mediaPlayer) {
                return (Integer) entry.getKey();
            }
        }
        return -1;
    }


    /*************************************************************/
    /***********************Listener Class**************************/
    /*************************************************************/
    public class WXAudioOnErrorListener implements MediaPlayer.OnErrorListener {
        private WXAudioOnErrorListener() {
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Every playback error is reported with the network error code, whatever the what and
            // extra values are.
            int id = getIdByPlayer(mp);
            changeStatus(id, AudioConstants.MEDIA_STATUS_ERROR);
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, AudioConstants.MEDIA_ERR_NETWORK, "error in loading audio. what:" + what + " extra:" + extra));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    }

    /**
     * Reacts to focus changes for all players at once, not per id.
     */
    public class WXAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        /**
         * Remembers a duck so that regaining focus resets the volume to 1 only after a duck.
         */
        public boolean meetMayDuck = false;
        @Override
        public void onAudioFocusChange(int i) {
            if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//暂时失去并将会重新获得AudioFocus
                synchronized (this) {
                    for (Integer key : mediaMap.keySet()) {
                        MediaPlayer mediaPlayer = getPlayer(key);
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            _pause_(key);
                            pausedWhenLoseAudioFocus.add(key);
                        }
                    }
                }
            } else if (i == AudioManager.AUDIOFOCUS_GAIN) {//获取AudioFocus
                synchronized (this) {
                    // Each resumed id passes through _play_, which requests focus again and starts
                    // from PAUSE status.
                    for (Integer key : pausedWhenLoseAudioFocus) {
                        _play_(key, contextMap.get(key));
                    }
                    pausedWhenLoseAudioFocus.clear();
                    if (meetMayDuck) {
                        _setVolume_(1f);
                        meetMayDuck = false;
                    }
                }
            } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {//暂时失去AudioFocus，但是可以继续播
                synchronized (this) {
                    // Ducks every player to 30 percent volume instead of pausing.
                    _setVolume_(0.3f);
                    meetMayDuck = true;
                }
            } else if (i == AudioManager.AUDIOFOCUS_LOSS) {//永久丧失AudioFocus
                synchronized (this) {
                    stopAll();
                    abandonAudioFocus();
                }
            }
        }

        /**
         * Iterates the map's key set while _stop_ only touches lists and statusMap, so the set is
         * not changed during the loop.
         */
        private void stopAll() {
            for (Integer key : mediaMap.keySet()) {
                _stop_(key);
            }
        }
    }

    public class WXAudioOnCompletionListener implements MediaPlayer.OnCompletionListener {
        private WXAudioOnCompletionListener() {
        }

        /**
         * Marks the id ENDED at once and decides on looping after AudioConstants.delay.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            final int id = getIdByPlayer(mp);
            changeStatus(id, AudioConstants.MEDIA_STATUS_ENDED);
            // The restart runs later on the main handler, so a stop arriving during the delay
            // removes the id from the loop list and cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loopWhenPlayEnded.contains(id)) {
                        if (contextMap.containsKey(id))
                            _play_(id, contextMap.get(id));
                    }
                }
            }, AudioConstants.delay);
        }
    }

    public class WXAudioOnPreparedListener implements MediaPlayer.OnPreparedListener {
        private WXAudioOnPreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Integer id = getIdByPlayer(mp);
            changeStatus(id, AudioConstants.MEDIA_STATUS_READY);
            // The id is removed before _play_ so that one prepared event starts the player only
            // once.
            if (autoStartPlayWhenReady.size() > 0 && autoStartPlayWhenReady.contains(id)) {
                if (contextMap.containsKey(id)) {
                    autoStartPlayWhenReady.remove(id);
                    _play_(id, contextMap.get(id));
                }
            }
            if (paramsMap.get(id) != null) {
                try {
                    // Stores the duration in ms into the load params so that later play calls can
                    // choose a focus type from it.
                    paramsMap.get(id).put(AudioConstants.KEY_DURATION, mp.getDuration());
                } catch (JSONException e) {
                }
            }
            // Second success callback for the load, sent after any autostart's own success
            // callback.
            invokeSuccessCall(id);
        }
    }

    public static class AudioConstants {
        /**
         * Milliseconds, as passed to postDelayed before a loop restart.
         */
        public static long delay = 100;
        public static String KEY_URL = "url";
        public static String KEY_ID = "instanceId";

        public static String KEY_PLTYTYPE = "mediaType";
        public static String KEY_AUTOPLAY = "autoplay";
        public static String KEY_VOLUME = "volume";
        public static String KEY_LOOP = "loop";

        public static String KEY_STATUS = "status";
        public static String KEY_ERR_CODE = "code";
        public static String KEY_ERR_MESSAGE = "message";
        public static String KEY_VALUE = "value";
        public static String KEY_DURATION ="duration";

        /**
         * Stored in statusMap and sent to the page in error callbacks under KEY_STATUS.
         */
        public static int MEDIA_STATUS_INIT = 1; //未就绪（初始化）
        public static int MEDIA_STATUS_READY = 2;//已就绪（可播放）
        public static int MEDIA_STATUS_PLAYING = 3;//播放中
        public static int MEDIA_STATUS_PAUSE = 4;//暂停
        public static int MEDIA_STATUS_ENDED = 5;//播放结束
        public static int MEDIA_STATUS_ERROR = 6;//错误


        /*
         * 多媒体错误类型
         */
        public static String MEDIA_ERR_ABORTED = "1"; //用户中断了音频的下载
        public static String MEDIA_ERR_NETWORK = "2"; //网络错误
        public static String MEDIA_ERR_DECODE = "3";//音频压缩算法不支持或数据损坏
        public static String MEDIA_ERR_SRC_NOT_SUPPORTED = "4";//不支持音频 URL 对应的格式
        public static String MEDIA_ERR_OTHER = "5";//其他错误


        /**
         * The three canPlayType answers mirror the HTML media canPlayType results.
         */
        public static String CAN_PLAY_TYPE_PROBABLY="probably";
        public static String CAN_PLAY_TYPE_MAYBE="maybe";
        public static String CAN_PLAY_TYPE_NONE="";


    }

}

/*
 * Exposes one shared Android MediaPlayer to page scripts as async and sync bridge calls (play,
 * pause, resume, stop, set parameters, query time and info), and reports playback back to the page
 * as named events. play() resets or creates the static player, sets its source and listeners, then
 * prepares asynchronously; the reply, the parameter updates, the one-second progress timer and the
 * actual start all wait for onPrepared. Other calls act on whatever player play() left behind, so
 * calling them before any play() fails through a caught exception or an empty reply. Positions are
 * kept by the player in milliseconds and reported in seconds. onDestroy and audio focus loss shut
 * playback down.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Also registered as the audio focus listener when checkAudio requests focus, so focus changes
 * reach onAudioFocusChange below.
 */
public class QAPAudioApi extends ApiPlugin implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Progress timer created per prepared playback; replaced by each scheduleTimeTask call and
     * cancelled on completion and in onDestroy.
     */
    public Timer timer = null;
    /**
     * Static, so every instance of this plugin and stopFromRemote drive the same player; onDestroy
     * of any instance releases it and sets it to null, and the next play() builds a fresh one.
     */
    public static MyMediaPlayer mPlayer;
    /**
     * Echoed back by getPlayInfo; only overwritten when a play() request carries a srcType key, so
     * it otherwise keeps the previous value.
     */
    public String srcType = "";
    public AudioManager am = null;
    /**
     * Gain last set through the volume key, restored when mute is turned off; starts at full gain.
     */
    private float lastVolume = 1f;

    /**
     * 远端关闭
     */
    public static void stopFromRemote() {
        // Only stops, without releasing, so the player object survives; its hasStop flag then
        // makes setPlay skip parameter updates until play() sets a new source.
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Applies each key that is present and ignores the rest, so callers may send any subset; it is
     * run from onPrepared and from setPlay, and uses the static player, so it needs one to exist.
     */
    private void updateParam(JSONObject obj) throws JSONException {
        if (obj.containsKey("initialTime")) {
            // initialTime is in seconds, e.g. 2.5 becomes seekTo(2500); the seek later fires
            // AudioPlayTimeJump through the seek-complete listener.
            int time = (int) (obj.getDouble("initialTime") * 1000);
            mPlayer.seekTo(time);
        }
        if (obj.containsKey("volume")) {
            // Maps a 0 to 100 volume onto a logarithmic gain: 0 gives 1 - log 100 / log 100 = 0,
            // 50 gives about 1 - 0.85 = 0.15, 90 gives 1 - log 10 / log 100 = 0.5, and 99 gives 1
            // - 0 = 1.
            float volume = 1 - ((float) (Math.log(100 - obj.getInteger("volume")) / Math.log(100)));
            mPlayer.setVolume(volume, volume);
            lastVolume = volume;
        }
        if (obj.containsKey("loop")) {
            mPlayer.setLooping(obj.getBoolean("loop"));
        }
        if (obj.containsKey("mute")) {
            // mute true sets both channels to silence; mute false restores lastVolume, so a volume
            // sent in the same request is the one restored because its key is handled first.
            float gain = obj.getBoolean("mute") ? 0f : lastVolume;
            mPlayer.setVolume(gain, gain);
        }
        if (obj.containsKey("playRate")) {
            // playRate is accepted but not applied
        }
    }


    /**
     * Cancels and drops any earlier timer first so only one progress task runs at a time; the new
     * task fires after one second and then every second at a fixed rate.
     */
    public void scheduleTimeTask(TimerTask timerTask) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * MediaPlayer subclass that remembers the source string and whether stop() was called, since
     * getPlayInfo and setPlay need these values.
     */
    public static class MyMediaPlayer extends MediaPlayer {
        private String mDataSource = null;
        public boolean autoPlay = false;
        /**
         * Set by stop() and cleared only by the Context and Uri overload of setDataSource, which
         * is the one play() uses.
         */
        public boolean hasStop = false;

        public String getDataSource() {
            return mDataSource;
        }

        public boolean hasStop() {
            return hasStop;
        }


        @Override
        public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
            super.setDataSource(path);
            mDataSource = path;
        }

        @Override
        public void stop() {
            super.stop();
            hasStop = true;
        }

        @Override
        public void setDataSource(@NonNull Context context, @NonNull Uri uri) throws IOException {
            super.setDataSource(context, uri);
            mDataSource = uri.toString();
            // Clearing the flag here re-enables setPlay updates after a stop once play() loads a
            // new source.
            hasStop = false;
        }
    }

    /**
     * Requests transient focus that allows ducking on the music stream; the result of the request
     * is not checked, so this always reports true.
     */
    public boolean audioFocused() {
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        return true;
    }

    public void checkAudio() {
        // Called at the start of each play(), so am is null until the first play and onDestroy
        // then skips abandoning focus.
        am = (AudioManager) getRealContext().getSystemService(Context.AUDIO_SERVICE);
        audioFocused();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getCurrentTime(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            // Position in milliseconds turned into seconds, e.g. 1500 becomes 1.5; with no player
            // the reply carries 0.
            data.put("currentTime", mPlayer == null ? 0 : ((double) mPlayer.getCurrentPosition() * 1.0 / 1000));
            result.put("data", data);
            bridgeResult.setData(result);
            callbackContext.success(bridgeResult);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "QAP_ERROR");
                jsonObject.put("msg", e.getMessage() + "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            bridgeResult.setData(jsonObject);
            callbackContext.fail(bridgeResult);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getCurrentTimeSync(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            JSONObject result = getSuccessObj();
            JSONObject data = new JSONObject();
            data.put("currentTime", mPlayer == null ? 0 : ((double) mPlayer.getCurrentPosition() * 1.0 / 1000));
            result.put("data", data);
            bridgeResult.setData(result);
        } catch (Exception e) {
            bridgeResult.setErrorCode("-1003");
            bridgeResult.setErrorMsg(e.getMessage() + "");
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getPlayInfo(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject data = new JSONObject();
        if (mPlayer != null) {
            data.put("src", mPlayer.getDataSource());
            data.put("srcType", this.srcType);
            data.put("autoPlay", mPlayer.autoPlay);
            // pause is derived as not playing, so a stopped or never-started player also reports
            // paused; currentTime is always sent as 0.
            data.put("pause", !mPlayer.isPlaying());
            data.put("currentTime", 0f);
            data.put("loop", mPlayer.isLooping());
            data.put("stop", mPlayer.hasStop());
        } else {
            // With no player the call still succeeds, carrying only this code entry instead of
            // player fields.
            data.put("code", "no player prepared");
        }
        bridgeResult.setData(data);
        callbackContext.success(bridgeResult);
    }

    public JSONObject getSuccessObj() {
        return new JSONObject();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void pause(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            // A null player throws here and lands in the catch, which fails the call with an empty
            // message.
            mPlayer.pause();
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            // The reply and the event below both carry seconds.
            data.put("currentTime", (double) mPlayer.getCurrentPosition() / 1000);
            result.put("data", data);
            bridgeResult.setData(result);
            callbackContext.success(bridgeResult);
            nofidyEvent(callbackContext, "AudioPlayPause", mPlayer.getCurrentPosition() * 1f);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "QAP_ERROR");
                jsonObject.put("msg", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            bridgeResult.setData(jsonObject);
            callbackContext.fail(bridgeResult);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object pauseSync(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            mPlayer.pause();
            bridgeResult.setData(getSuccessObj());
            // Unlike pause, the sync version reports the pause event with a time of 0.
            nofidyEvent(callbackContext, "AudioPlayPause", 0.0f);
        } catch (Exception e) {
            bridgeResult.setErrorCode("-1003");
            bridgeResult.setErrorMsg(e.getMessage() + "");
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void play(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            // Fetches the audio service and requests focus before anything else, even when the
            // request is later rejected for a blank src.
            checkAudio();
            final JSONObject obj = JSON.parseObject(params);
            String src = obj.getString("src");
            // A missing or blank src fails with -1001 before the player is touched.
            if (StringEmptyUtils.isBlank(src)) {
                bridgeResult.setErrorMsg("param src needed.");
                bridgeResult.setErrorCode("-1001");
                callbackContext.fail(bridgeResult);
                return;
            }
            if (obj.containsKey("srcType")) {
                srcType = obj.getString("srcType");
            }
            // The first play creates the static player; later plays reset the existing one back to
            // idle so a new source can be set.
            if (mPlayer == null) {
                mPlayer = new MyMediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mPlayer.reset();
            }
            mPlayer.setDataSource(getRealContext(), Uri.parse(src));
            // The reply waits for onPrepared, so a source that fails to load before it ends the call
            // with a failure.
            final boolean[] prepared = {false};
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Fails the call only while preparation has not finished, so errors during
                    // later playback do not send a second reply for the same request.
                    if (!prepared[0]) {
                        bridgeResult.setErrorMsg("media error " + what + ", " + extra);
                        bridgeResult.setErrorCode("-1002");
                        callbackContext.fail(bridgeResult);
                    }
                    // Returning false lets MediaPlayer go on to call the completion listener after
                    // an error.
                    return false;
                }
            });
            mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The stop event and timer cancel happen only when a progress timer exists;
                    // the field keeps the cancelled timer until the next scheduleTimeTask or
                    // onDestroy.
                    if (timer != null) {
                        nofidyEvent(callbackContext, "AudioPlayStop", "AUDIO_STOP", mp.getCurrentPosition() / 1000f);
                        timer.cancel();
                    }
                }
            });
            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // The int millisecond position goes through the float overload, so the event
                    // carries seconds.
                    nofidyEvent(callbackContext, "AudioPlayTimeJump", mp.getCurrentPosition());
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared[0] = true;
                    JSONObject data = new JSONObject();
                    // Success is returned once preparation finishes, so the duration is known.
                    data.put("duration", mp.getDuration() / 1000);
                    bridgeResult.setData(data);
                    callbackContext.success(bridgeResult);
                    nofidyEvent(callbackContext, "AudioPlayStart", 0f);
                    // Each tick reports the position in seconds while the player is playing.
                    scheduleTimeTask(new TimerTask() {
                        @Override
                        public void run() {
                            // Ticks while paused or stopped, or with no live player, send nothing.
                            MyMediaPlayer player = mPlayer;
                            try {
                                if (player == null || !player.isPlaying()) {
                                    return;
                                }
                                nofidyEvent(callbackContext, "AudioPlayTimeUpdate", player.getCurrentPosition());
                            } catch (IllegalStateException e) {
                                // player was released
                            }
                        }
                    });
                    // Parameters from the play request (seek, volume, loop, mute) are applied
                    // before start so playback begins with them.
                    if (mPlayer != null) {
                        if (obj != null) {
                            try {
                                updateParam(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mPlayer.start();
                    }
                }
            });
            // Preparation is asynchronous. The reply with the duration, seeking, volume and start
            // wait for onPrepared above.
            mPlayer.prepareAsync();
            // Fired right after preparation is requested, so the page sees loading before the
            // start event that onPrepared sends.
            nofidyEvent(callbackContext, "AudioLoading", 0f);
        } catch (Exception e) {
            Log.e("QAPAudioApi", e.getMessage() + "", e);
            bridgeResult.setErrorMsg(e.getMessage() + ", " + e.toString());
            bridgeResult.setErrorCode("-1002");
            callbackContext.fail(bridgeResult);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void resume(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            // A null player or a state where start is not allowed ends in the catch and a
            // QAP_ERROR reply.
            mPlayer.start();
            bridgeResult.setData(new JSONObject());
            callbackContext.success(bridgeResult);
            nofidyEvent(callbackContext, "AudioPlayResume", mPlayer.getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "QAP_ERROR");
                jsonObject.put("msg", e.getMessage() + "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            bridgeResult.setData(jsonObject);
            callbackContext.fail(bridgeResult);

        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object resumeSync(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            mPlayer.start();
            bridgeResult.setData(getSuccessObj());
            nofidyEvent(callbackContext, "AudioPlayResume", mPlayer.getCurrentPosition());
        } catch (Exception e) {
            bridgeResult.setErrorCode("-1003");
            bridgeResult.setErrorMsg(e.getMessage() + "");
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void setPlay(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            JSONObject obj = JSON.parseObject(params);
            // Once the player has been stopped, parameters are silently skipped but the call still
            // replies with success; a null player throws and fails instead.
            if (!mPlayer.hasStop()) {
                updateParam(obj);
            }
            bridgeResult.setData(new JSONObject());
            callbackContext.success(bridgeResult);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "QAP_ERROR");
                jsonObject.put("msg", e.getMessage() + "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            bridgeResult.setData(jsonObject);
            callbackContext.fail(bridgeResult);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setPlaySync(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            JSONObject obj = JSON.parseObject(params);
            // Same stop rule as setPlay; any exception, including a null player, becomes error
            // code -1003.
            if (!mPlayer.hasStop()) {
                updateParam(obj);
            }
            bridgeResult.setData(getSuccessObj());
        } catch (Exception e) {
            bridgeResult.setErrorCode("-1003");
            bridgeResult.setErrorMsg(e.getMessage() + "");
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void stop(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            // Stops only a playing player, so a paused player stays paused and its hasStop flag
            // stays false; with no player the call still succeeds.
            if (mPlayer != null) {
                if(mPlayer.isPlaying()){
                    mPlayer.stop();
                }
            }
            bridgeResult.setData(getSuccessObj());
            callbackContext.success(bridgeResult);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "QAP_ERROR");
                jsonObject.put("msg", e.getMessage() + "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            bridgeResult.setData(jsonObject);
            callbackContext.fail(bridgeResult);
        }
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object stopSync(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        try {
            // Stops unconditionally; a null player or any exception from stop is reported as
            // -1003.
            mPlayer.stop();
            bridgeResult.setData(getSuccessObj());
        } catch (Exception e) {
            bridgeResult.setErrorCode("-1003");
            bridgeResult.setErrorMsg(e.getMessage() + "");
        }
        return bridgeResult.getResult();
    }

    /**
     * Callers pass milliseconds; dividing by 1000 turns 2500 into 2.5 seconds and sends no code
     * field.
     */
    public void nofidyEvent(CallbackContext callbackContext, String typeName, float currentTime) {
        // position in milliseconds, reported in seconds
        nofidyEvent(callbackContext, typeName, null, (currentTime * 1.0f) / 1000);
    }

    public void nofidyEvent(CallbackContext callbackContext, String typeName, String errorCode, float currentTime) {
        JSONObject result = new JSONObject();
        result.put("currentTime", currentTime);
        if (errorCode != null) {
            result.put("code", errorCode);
        }
        // Events are dropped unless the page context is a PageContextImpl; otherwise they go to
        // the QAPAppEventCenter channel under typeName.
        if (getPageContext() != null && getPageContext() instanceof PageContextImpl) {
            getPageContext().fireEvent("QAPAppEventCenter", typeName, result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives up focus, stops the timer, then stops and releases the shared player and clears
        // it, so later calls from other instances see no player.
        if (am != null) {
            am.abandonAudioFocus(this);
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus gain does nothing, so playback is not restarted after a loss; permanent loss,
        // transient loss and loss with ducking allowed all stop the player.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mPlayer != null) {
                    mPlayer.stop();
                }
                break;
        }
    }
}

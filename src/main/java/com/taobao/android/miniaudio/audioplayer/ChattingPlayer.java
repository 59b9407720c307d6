/*
 * Wraps one MediaPlayer at a time behind synchronized methods and a status field: play(path)
 * releases any previous player, prepares the new file synchronously, tells the listener, then
 * starts it. The other calls act only on the current player and keep mPlayerStatus in step.
 * Completion resets the status and calls the optional completion listener.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays a mini app's voice file: from its start, or on from where a pause left it; status 1 while
 * playing, 2 while paused, 0 otherwise.
 */
public class ChattingPlayer {
    private static final String TAG = "ChattingPlayer";

    public final Context context;
    public final IPlayerListener listener;
    public volatile int mPlayerStatus = 0;
    public volatile String mPlayUrl;
    private MediaPlayer player;
    private OnCompletedListener onCompletedListener;

    public interface OnCompletedListener {
        void onCompleted();
    }

    public ChattingPlayer(Context context, IPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        onCompletedListener = listener;
    }

    public synchronized void play(String path) {
        recycle();
        // Set before loading, so a path that fails to play stays recorded while the player is
        // gone.
        mPlayUrl = path;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                mPlayerStatus = 0;
                if (onCompletedListener != null) {
                    onCompletedListener.onCompleted();
                }
            });
            player.prepare();
            listener.onPrepared();
            // play() is synchronized too; the lock is reentrant, so calling it here while already
            // holding the lock is allowed.
            play();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            // Releases the half-built player and resets the status to 0, so a failed load leaves
            // nothing playing.
            recycle();
        }
    }

    public synchronized void play() {
        if (player == null) {
            return;
        }
        player.start();
        mPlayerStatus = 1;
        listener.onPlay(player.getDuration());
    }

    public synchronized void pause() {
        if (player != null && mPlayerStatus == 1) {
            player.pause();
            mPlayerStatus = 2;
        }
    }

    public synchronized void stop() {
        if (player != null && mPlayerStatus != 0) {
            player.stop();
            mPlayerStatus = 0;
        }
    }

    public synchronized void recycle() {
        if (player != null) {
            player.release();
            player = null;
        }
        mPlayerStatus = 0;
    }
}

package com.taobao.android.minivideo.fullscreenvideo;

import android.media.MediaPlayer;

/** The one media player of the mini app's video players: only one video plays at a time. */
public class TBMiniAppMediaManager {
    static MediaPlayer mediaPlayer;

    static MediaPlayer newPlayer() {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    static void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}

package com.taobao.android.miniaudio.audioplayer;

/** Told when a voice player has its file ready and when it starts playing (with the length in ms). */
public interface IPlayerListener {
    void onPrepared();

    void onPlay(int duration);
}

package com.taobao.android.minivideo.album;

import android.graphics.Bitmap;

import java.io.Serializable;

/** A video of the album as the video picker lists it: its file, first frame and length (ms, as text). */
public class VideoInfo implements Serializable {
    public String path;
    public transient Bitmap frame;
    public String duration;

    @Override
    public String toString() {
        return "VideoInfo{path=" + path + ", duration=" + duration + "}";
    }
}

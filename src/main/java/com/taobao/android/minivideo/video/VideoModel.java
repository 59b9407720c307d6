package com.taobao.android.minivideo.video;

import java.io.Serializable;

/**
 * A recorded or picked video as the mini app's video bridges answer it: its file, its length in
 * seconds, its size in pixels and its file size in KB. Handed between pages as the intent extra
 * "vedio_model".
 */
public class VideoModel implements Serializable {
    public String apFilePath;
    public long duration;
    public long height;
    public long width;
    public long size;

    @Override
    public String toString() {
        return "VideoModel{apFilePath=" + apFilePath + ", duration=" + duration + ", width=" + width
                + ", height=" + height + ", size=" + size + "}";
    }
}

package resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

// The views of the chat's video player (msg/video).
public final class StringRes {
    public static final int G0 = R.id.message_video_container;
    public static final int P = R.id.message_video_progress;
    public static final int p2 = R.id.message_video_close;
    public static final int B6 = R.id.message_video_view;
    public static final int A6 = R.id.message_video_controller;
    public static final int z2 = R.id.message_video_play;
    public static final int p3 = R.id.message_video_seek;
    public static final int K5 = R.id.message_video_position;
    public static final int x5 = R.id.message_video_duration;
}

package resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

// The layouts of the chat's video player (msg/video).
public final class Layouts {
    public static final int i = R.layout.message_video_play_activity;
    public static final int F0 = R.layout.message_video_player_fragment;
    public static final int q1 = R.layout.message_video_controller_bar;
}

package resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

// The texts of the chat's video player.
public final class Strings {
    public static final int e1 = R.string.message_video_play_error;
}

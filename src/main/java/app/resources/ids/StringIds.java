package app.resources.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Messages of the video player.
 */
public final class StringIds {

    private StringIds() {
    }

    public static final int play_video_error = R.string.play_video_error;
}

package ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Layouts of the photo viewer and the video player.
 */
public final class MediaLayoutIds {

    private MediaLayoutIds() {
    }

    public static final int photoView = R.layout.media_photo_view;
    public static final int videoPlayer = R.layout.media_video_player;
}

package resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

// The play button's pictures of the chat's video player: x while playing (pause), y while paused (play).
public final class LayoutRes2 {
    public static final int x = R.drawable.media_ic_playing;
    public static final int y = R.drawable.media_ic_paused;
}

package resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Play and pause icons of the video controller bar; the small icon of the app's notifications.
 */
public final class Drawables {

    private Drawables() {
    }

    public static final int playingIcon = R.drawable.media_ic_playing;
    public static final int pausedIcon = R.drawable.media_ic_paused;
    public static final int notificationIcon = R.drawable.upgrade_ic_notification;
}

/*
 * Maps the view ids of the photo viewer's toolbar and pager, and of the video player's view,
 * progress bar and controller controls, to the names their code finds. toolbar equals the order
 * pages' ViewIds.toolbar, because both hold R.id.toolbar.
 */
package app.resources.ids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * View ids of the photo viewer, the video player and its controller bar.
 */
public final class ControllerBarIds {

    private ControllerBarIds() {
    }

    public static final int toolbar = R.id.toolbar;
    public static final int viewPager = R.id.viewPager;
    public static final int progressBar = R.id.progressBar;
    public static final int controllerBar = R.id.controllerBar;
    public static final int videoView = R.id.videoView;
    public static final int playPauseButton = R.id.playPauseButton;
    public static final int seekBar = R.id.seekBar;
    public static final int currentTime = R.id.currentTime;
    public static final int totalTime = R.id.totalTime;
}

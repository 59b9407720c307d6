package player;

import androidx.annotation.NonNull;

/**
 * Gives the player its video's addresses one after another: the first when it starts, the next
 * after each playback error, and the error to show once none is left.
 */
public class VideoSourceSetter implements ErrorHandler {

    private final PlayerView view;
    private final String[] urls;
    private int next;

    public VideoSourceSetter(@NonNull PlayerView view, @NonNull String[] urls) {
        this.view = view;
        this.urls = urls;
    }

    @Override
    public void start() {
        next = 0;
        playNext();
    }

    @Override
    public void stop() {
        next = urls.length;
    }

    @Override
    public void onPlaybackError() {
        playNext();
    }

    private void playNext() {
        if (next < urls.length) {
            view.showProgress();
            view.setVideoPath(urls[next++]);
        } else {
            view.hideProgress();
            view.showError();
        }
    }
}

package player;

import androidx.annotation.NonNull;

/**
 * The screen that plays a video: the source it is given, its progress and its error.
 */
public interface PlayerView {

    void setVideoPath(@NonNull String path);

    void showProgress();

    void hideProgress();

    void showError();
}

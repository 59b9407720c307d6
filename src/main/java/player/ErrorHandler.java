package player;

/**
 * Started and stopped with the player's view; told of each playback error.
 */
public interface ErrorHandler {

    void start();

    void stop();

    void onPlaybackError();
}

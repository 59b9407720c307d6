package glide.target;

/**
 * A callback that receives the size of a target once it is known.
 */
public interface SizeReadyCallback {
    /**
     * Called when the size is available.
     *
     * @param width The current width.
     * @param height The current height.
     */
    void onSizeReady(int width, int height);
}

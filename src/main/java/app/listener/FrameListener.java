/*
 * Callback for resets and for moves given by position, offset and stage.
 */
package app.listener;

public interface FrameListener {
    void onReset();
    void onMove(int position, float offset, float stage);
}

package spans;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Callback for scroll events of a view.
 */
public interface ScrollListener {

    /**
     * Invoked when the view is scrolled.
     *
     * @param view The view that is being scrolled
     * @param dx   The horizontal amount
     * @param dy   The vertical amount
     */
    void onScroll(@NonNull View view, int dx, int dy);
}

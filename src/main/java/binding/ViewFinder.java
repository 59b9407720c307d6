package binding;

import android.view.View;

/**
 * Finder to find the target view by key
 */
public interface ViewFinder {

    /**
     * find the target view in the container by key
     *
     * @param container container of target
     * @param key       key of the target view
     * @return target view
     */
    View findViewBy(View container, String key);

}

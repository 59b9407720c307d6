// Stand-in for the page handle that the visibility tracker reports about (no served library holds
// it under this name): the page or view whose visibility is tracked, owning its visibility
// lifecycle; the tracker hands it back to its callbacks as it is.
package page;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

public interface PageHost {
    VisibilityLifecycle getVisibilityLifecycle();
}

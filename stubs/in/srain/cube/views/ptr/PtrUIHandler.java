// Stand-in for the pull-to-refresh library's UI callback: the frame tells the header, footer and
// the page what the pull is doing.
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;
import ui.scroll.PageScrollState;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);

    /** Callers that read the kit's scroll state override this form. */
    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                    PageScrollState state) {
    }

    /** The frame calls this form; by default it hands on to the scroll-state form. */
    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                    PtrIndicator indicator) {
        onUIPositionChange(frame, isUnderTouch, status, (PageScrollState) indicator);
    }
}

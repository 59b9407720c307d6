// Stand-in for the pull-to-refresh library's refresh handler, under the name that the code calls:
// whether a pull may start and what a started refresh or load-more does.
package in.srain.cube.views.ptr;

import android.view.View;

public interface c_2 {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onRefreshBegin(PtrFrameLayout frame);

    void onLoadMoreBegin(PtrFrameLayout frame);
}

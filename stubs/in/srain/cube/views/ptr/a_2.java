// Stand-in for the pull-to-refresh library's default handler, under the name that the code calls:
// a pull down starts when the content is at its top, a pull up when it is at its bottom.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class a_2 implements c_2 {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrDefaultHandler.canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !PtrDefaultHandler.canChildScrollDown(content);
    }
}

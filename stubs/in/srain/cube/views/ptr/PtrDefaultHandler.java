// Stand-in for the pull-to-refresh library's default handler: the scroll checks of the content.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler extends a_2 {

    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean canChildScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }
}

/* Stand-in for the maker's Weex host's url warning (obfuscated, not rebuilt): the mini-app runtime's own warning handler. */
package h.d.c.b;

import android.app.Activity;

import com.taobao.windmill.bundle.container.router.fragment.weex.UrlValidatePresenter;

public class f_2 extends UrlValidatePresenter {
    public f_2(Activity activity) {
        super(activity);
    }
}

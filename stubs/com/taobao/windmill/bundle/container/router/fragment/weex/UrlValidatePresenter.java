/* Stand-in for the mini-app runtime's Weex url warning (the maker's, not rebuilt): a handler on the main thread that shows a message's text as a toast. */
package com.taobao.windmill.bundle.container.router.fragment.weex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UrlValidatePresenter {
    private final Handler handler;

    public UrlValidatePresenter(final Activity activity) {
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (activity != null && msg.obj != null) {
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            return true;
        });
    }

    public Handler getHandler() {
        return handler;
    }
}

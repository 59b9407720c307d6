/* Stand-in for the mini-app runtime's screen base (the maker's, not rebuilt): an AndroidX activity and its stack hook. */
package com.taobao.windmill.bundle.container.core;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    /** Told when the screen joins the runtime's stack of screens; the stack is the system's here. */
    public void onAddStack() {
    }
}

/* Stand-in for the mini-app runtime's screen base (the maker's, not rebuilt): an AndroidX activity. */
package com.taobao.windmill.bundle.container.core;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}

// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. The window that shows a page.
package com.alibaba.ariver.app.api;

import android.app.Activity;

public interface PageContext {
    Activity getActivity();
}

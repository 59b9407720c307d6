// Stand-in for the APM SDK's listener types (com.taobao.application.common), which no registry
// serves: a page's state changes and the app's moves between foreground and background.
package com.taobao.application.common;

public interface Apm {
    /** State 2: the page is shown; 3: its first frame is drawn. Names are the activities' simple names. */
    interface OnPageListener {
        void onPageChanged(String pageName, int state, long internalTime);
    }

    /** Event 1: foreground to background; 2: background to foreground. */
    interface OnApmEventListener {
        void onEvent(int event);
    }
}

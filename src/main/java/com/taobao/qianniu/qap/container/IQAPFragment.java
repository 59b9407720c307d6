package com.taobao.qianniu.qap.container;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A plug-in page's fragment as the page stack's activity talks to it: touches, back, keys and a
 * new page request for the same page. True means the page consumed it.
 */
public interface IQAPFragment {
    boolean dispatchTouchEvent(MotionEvent event);

    boolean onBackPressed();

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onNewIntent();
}

package com.taobao.qianniu.qap.container;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A plug-in page of the stack: QAPStackInstance hands it the activity's touches, back presses and
 * key-ups (true when it consumed them), and QAPAppPageStack a new intent for a page brought back.
 */
public interface IQAPFragment {

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean onBackPressed();

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onNewIntent();
}

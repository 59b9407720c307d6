/*
 * Stand-in for the Weex runtime's developer tools panel (the maker's tool, not rebuilt): it is
 * told of the page's life and shows nothing.
 */
package com.taobao.weex.analyzer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public class WeexDevOptions {
    public WeexDevOptions(Context context) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onReceiveTouchEvent(MotionEvent event) {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onWeexViewCreated(WXSDKInstance instance, View view) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    private void showDevOptions() {
    }
}

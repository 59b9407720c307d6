package com.taobao.windmill.module.base;

import android.content.Intent;

/**
 * A mini app's bridge: a page calls its @JSBridgeMethod methods by name, each with its arguments
 * and a JSInvokeContext to answer on; it is told when its page hides, when its host screen pauses,
 * stops or gets a result, and when it is done.
 */
public abstract class JSBridge {

    public void onPageHide() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}

package com.taobao.qianniu.qap.container.h5;

import android.content.Intent;

/** Told of the host activity's result and end, as the web view's file chooser waits on them. */
public interface OnActivityLifeCycleCallback {

    void whenActivityDestroy();

    void whenActivityResult(int requestCode, Intent data);
}

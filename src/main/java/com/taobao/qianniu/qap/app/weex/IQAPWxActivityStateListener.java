package com.taobao.qianniu.qap.app.weex;

import android.content.Intent;

import com.taobao.weex.IWXActivityStateListener;

/** A Weex page's listener that is also told of the host activity's results. */
public interface IQAPWxActivityStateListener extends IWXActivityStateListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

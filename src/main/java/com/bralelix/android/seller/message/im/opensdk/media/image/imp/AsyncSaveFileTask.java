/*
 * Declares an AsyncTask that takes Object arguments and yields an Integer; its background step
 * throws AbstractMethodError when it runs.
 */
package com.bralelix.android.seller.message.im.opensdk.media.image.imp;

import android.os.AsyncTask;

import com.alibaba.surgeon.bridge.ISurgeon;

public class AsyncSaveFileTask extends AsyncTask<Object, Void, Integer> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected Integer doInBackground(Object[] objects) {
        throw new AbstractMethodError();
    }
}

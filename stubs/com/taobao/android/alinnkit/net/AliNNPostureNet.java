/*
 * Stand-in for AliNNKit (com.taobao.android.alinnkit), the on-device neural network kit that the
 * camera's pose detection runs on: an engine, not rebuilt. No model runs here.
 */
package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

/** The pose detection network: it has no model here, so preparing it fails. */
public class AliNNPostureNet {

    public static void prepareNet(Context context, AliNNForwardType type, NetPreparedListener<AliNNPostureNet> listener) {
        listener.onFailed(new UnsupportedOperationException("no pose model on this host"));
    }

    public void release() {
    }
}

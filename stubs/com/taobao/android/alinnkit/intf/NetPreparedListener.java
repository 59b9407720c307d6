/*
 * Stand-in for AliNNKit (com.taobao.android.alinnkit), the on-device neural network kit that the
 * camera's pose detection runs on: an engine, not rebuilt. No model runs here.
 */
package com.taobao.android.alinnkit.intf;

/** Told how preparing a network went. */
public interface NetPreparedListener<T> {

    void onSucceeded(T net);

    void onFailed(Throwable e);

    void onProgressUpdate(int progress);
}

package com.global.seller.center.business.dynamic.framework;

/**
 * Told by a widget when its request has finished.
 */
public interface NetworkTaskListener {

    void onNetworkTaskFinished();
}

package com.global.seller.center.business.dynamic.framework;

/**
 * Told by the widget manager when every widget of its page has finished its request.
 */
public interface IAllNetworkTasksFinishCallback {

    void onAllNetworkTasksFinished();
}

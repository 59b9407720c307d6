/*
 * Handle that async requests return, so callers can cancel them and check cancellation.
 */
package com.taobao.message.kit.network;

public interface Cancelable {

    void cancel();

    boolean isCanceled();
}

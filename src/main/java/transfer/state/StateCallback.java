/*
 * Callback receiving a request together with the response for its new state.
 */
package transfer.state;

import transfer.model.TransferResponse;

public interface StateCallback {
    void onStateChanged(ManagedRequest request, TransferResponse response);
}

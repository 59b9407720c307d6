/*
 * Request abstraction built by a factory from RequestOptions, with a settable state callback and
 * cancellation.
 */
package transfer.state;

import transfer.model.RequestOptions;

public interface ManagedRequest {
    interface RequestFactory {
        ManagedRequest create(RequestOptions options);
    }

    void setCallback(StateCallback stateCallback);

    void cancel();

    RequestOptions getOptions();
}

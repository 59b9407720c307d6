/*
 * Service contract for sending a named request with a data string and a callback; ServiceRegistry
 * builds no default for it, so an instance must be registered.
 */
package app.theme2;

public interface RequestSender extends ServiceApi {
    void sendRequest(String apiName, String data, RequestCallback callback);

    interface RequestCallback {

    }
}

/*
 * Callback given a probe's user data and request id, returning an int.
 */
package app.netconfig;

public interface ProbeCallback {

    int onResult(Object userData,String requestId);

}

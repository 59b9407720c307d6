package request;

/**
 * A request in flight that its caller can stop: an OkHttp call or a standby request task.
 */
public interface Cancellable {

    void cancel();
}

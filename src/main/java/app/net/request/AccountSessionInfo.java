package app.net.request;

/**
 * One request as an engine sends it. Before an engine sends it, the session's callback may add
 * headers to it.
 */
public class AccountSessionInfo {

    /** Adds headers to a request just before the engine sends it. */
    public interface AccountSessionCallback {
        void onPrepareRequest(Engine engine, AccountSessionInfo session, ExtraParams.HeadersBuilder headers);
    }
}

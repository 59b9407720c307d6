// Stand-in for the network library's session event (the maker's SDK, not served): the code and
// message that come with a session's connect, failure or disconnect.
package app.netconfig.conn;

public class SessionEvent {
    public final int code;
    public final String message;

    public SessionEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

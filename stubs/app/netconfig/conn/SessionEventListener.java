// Stand-in for the network library's session event listener (the maker's SDK, not served).
package app.netconfig.conn;

import anet.channel.Session;

public interface SessionEventListener {
    void onEvent(Session session, int eventType, SessionEvent event);
}

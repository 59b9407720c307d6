// Stand-in for the network channel library's session callback (the maker's SDK, not served).
package anet.channel;

import anet.channel.session.TnetSpdySession;

import java.util.Map;

public interface SessionCallback {
    void onException(int code, int subCode, boolean isFinished, String message, Map<String, Object> params);

    void onDataReceive(TnetSpdySession session, byte[] data, int start, int len, int type, Map<String, Object> params);
}

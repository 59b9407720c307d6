// Stand-in for the network channel library's older session callback (the maker's SDK, not served).
package anet.channel;

import anet.channel.session.TnetSpdySession;

public interface LegacySessionCallback {
    void onException(int code, int subCode, boolean isFinished, String message);

    void onDataReceive(TnetSpdySession session, byte[] data, int start, int len);
}

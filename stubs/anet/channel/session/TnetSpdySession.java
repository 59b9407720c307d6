// Stand-in for the network channel library's long-lived session (the maker's SDK, not served): no
// Tnet server answers under this host, so connecting reports a connect failure (event 256) to the
// registered listener, and a request on the unconnected session finishes with an error.
package anet.channel.session;

import android.content.Context;

import anet.channel.Session;
import anet.channel.c_2;
import anet.channel.j_2;

import app.net.channel.Request;
import app.netconfig.conn.ConnInfo;
import app.netconfig.conn.SessionEvent;
import app.netconfig.conn.SessionEventListener;

public class TnetSpdySession extends Session {
    public static class SessionStatistic {
        public boolean isCommitted;
    }

    public final SessionStatistic mSessionStat = new SessionStatistic();
    public final ConnInfo connInfo;
    public c_2 config;
    public Object sessionInfo;
    private int eventMask;
    private SessionEventListener listener;

    public TnetSpdySession(Context context, ConnInfo connInfo) {
        this.connInfo = connInfo;
        this.mSeq = connInfo.seq;
    }

    public void initConfig(c_2 config) {
        this.config = config;
    }

    public void initSessionInfo(Object sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void registerEventcb(int mask, SessionEventListener listener) {
        this.eventMask = mask;
        this.listener = listener;
    }

    public void connect() {
        if (listener != null && (eventMask & 256) != 0) {
            listener.onEvent(this, 256, new SessionEvent(-1, "no Tnet server answers under this host"));
        }
    }

    @Override
    public String getHost() {
        return connInfo.host;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void request(Request request, j_2 callback) {
        request.statistic.ret = -1;
        callback.onFinish(-1, "session not connected", request.statistic);
    }
}

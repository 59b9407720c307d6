/*
 * Holds the settings a session for one host is created with: the host, the keep-alive and ACCS
 * flags, the connection config, the strategy and the callbacks. All fields are final and set once
 * in the seven-argument constructor. The six-argument constructor wraps a legacy callback in a
 * SessionCallback adapter, so callback is non-null whenever legacyCallback is. createWithCallback
 * leaves legacyCallback null, while createWithLegacyCallback goes through the adapter.
 */
package anet.channel;

import anet.channel.session.TnetSpdySession;
import l3.SessionStrategy;

import java.util.Map;

public class SessionInfo {
    public final String host;	// specify the host from which the data read by the session come.
    public final boolean isKeepAlive;
    public final boolean isAccs;
    public final ConnectionConfig connConfig;
    @Deprecated
    public final LegacySessionCallback legacyCallback;
    public final SessionCallback callback;
    public final SessionStrategy strategy;

    public SessionInfo(String host, boolean isKeepAlive, boolean isAccs, ConnectionConfig connConfig, SessionStrategy strategy, final LegacySessionCallback legacyCallback) {
        // When legacyCallback is null, callback is null as well. Otherwise the adapter forwards
        // each event and drops the params map, and also drops the type argument for received data.
        this(host, isKeepAlive, isAccs, connConfig, strategy, legacyCallback, legacyCallback == null ? null : new SessionCallback() {

            @Override
            public void onException(int code, int subCode, boolean isFinished, String message, Map<String, Object> params) {
                legacyCallback.onException(code, subCode, isFinished, message);
            }

            @Override
            public void onDataReceive(TnetSpdySession session, byte[] data, int start, int len, int type, Map<String, Object> params) {
                legacyCallback.onDataReceive(session, data, start, len);
            }
        });
    }

    /**
     * Stores both callbacks as given, and makes no null or empty-host checks on any argument.
     */
    public SessionInfo(String host, boolean isKeepAlive, boolean isAccs, ConnectionConfig connConfig, SessionStrategy strategy, LegacySessionCallback legacyCallback, SessionCallback callback) {
        this.host = host;
        this.isAccs = isAccs;
        this.connConfig = connConfig;
        this.isKeepAlive = isKeepAlive;
        this.strategy = strategy;
        this.legacyCallback = legacyCallback;
        this.callback = callback;
    }

    public static SessionInfo createWithCallback(String host, boolean isKeepAlive, boolean isAccs, ConnectionConfig connConfig, SessionStrategy strategy, SessionCallback callback) {
        return new SessionInfo(host, isKeepAlive, isAccs, connConfig, strategy, null, callback);
    }

    @Deprecated
    public static SessionInfo createWithLegacyCallback(String host, boolean isKeepAlive, boolean isAccs, ConnectionConfig connConfig, SessionStrategy strategy, LegacySessionCallback callback) {
        return new SessionInfo(host, isKeepAlive, isAccs, connConfig, strategy, callback);
    }

    @Override
    public String toString() {
        // Only the host and the two flags are printed; the config, strategy and callbacks are left
        // out.
        return "SessionInfo{" +
            "host='" + host + '\'' +
            ", isKeepAlive='" + isKeepAlive + "\'" +
            ", isAccs='" + isAccs + "\'" +
            '}';
    }
}

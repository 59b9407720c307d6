// Stand-in for the network channel library's session center (the maker's SDK, not served). The
// gateway stand-in sends over plain HTTP, so no long-lived session is opened: the center keeps the
// hosts that were registered for sessions and their public key indexes.
package anet.channel;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionCenter {
    private static final Map<Config, SessionCenter> CENTERS = new ConcurrentHashMap<>();
    private static volatile SessionCenter first;

    public final Config config;
    public final Map<String, SessionInfo> sessionInfos = new ConcurrentHashMap<>();
    public final Map<String, Integer> publicKeys = new ConcurrentHashMap<>();

    SessionCenter(Config config) {
        this.config = config;
    }

    public static void init(Context context, Config config) {
        getInstance(config);
    }

    public static SessionCenter getInstance(Config config) {
        SessionCenter center = CENTERS.computeIfAbsent(config, SessionCenter::new);
        if (first == null) {
            first = center;
        }
        return center;
    }

    /** The center that the set-up made first; a default one where it made none. */
    public static SessionCenter getInstance() {
        SessionCenter center = first;
        return center != null ? center : getInstance(new Config(null, anet.channel.entity.ENV.ONLINE, null));
    }

    /** The session to the host: none is opened here, so none is found within the wait. */
    public Session get(String host, int queryMode, long timeoutMillis) {
        return null;
    }

    public void registerSessionInfo(SessionInfo info) {
        sessionInfos.put(info.host, info);
    }

    public void registerPublicKey(String host, int keyIndex) {
        publicKeys.put(host, keyIndex);
    }
}

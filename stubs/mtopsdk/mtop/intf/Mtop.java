// Stand-in for the gateway SDK's client instance (outside code). It keeps the session (sid and
// user id) that every request carries, the app's settings, and gives the address of the
// replacement server: the "gateway.url" setting (a system property), by default this machine.
// Several names of one method are the names that different callers use.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopenv.MtopEnvConfig;
import mtopsdk.mtop.domain.EnvModeEnum;

public class Mtop {
    /** The setting that gives the replacement server's address. */
    public static final String GATEWAY_URL_SETTING = "gateway.url";
    public static final String DEFAULT_GATEWAY_URL = "http://localhost:7001";

    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();

    private final String instanceId;
    private final MtopConfig config = new MtopConfig();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile String deviceId;
    private volatile boolean logEnabled;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
    }

    /** The replacement server's base address, without a trailing slash. */
    public static String gatewayUrl() {
        String url = System.getProperty(GATEWAY_URL_SETTING);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_GATEWAY_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    static String gatewayHost() {
        try {
            URI uri = URI.create(gatewayUrl());
            return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        } catch (IllegalArgumentException e) {
            return gatewayUrl();
        }
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? "INNER" : instanceId;
        Mtop mtop = INSTANCES.computeIfAbsent(id, Mtop::new);
        if (context != null) {
            mtop.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (ttid != null) {
            mtop.config.d_4 = ttid;
        }
        return mtop;
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(Context context) {
        return instance("INNER", context, null);
    }

    public static Mtop a(String instanceId, Context context, String ttid) {
        return instance(instanceId, context, ttid);
    }

    /** The instance of this id, or null when none was made. */
    public static Mtop m(String instanceId) {
        return INSTANCES.get(instanceId == null ? "INNER" : instanceId);
    }

    public String k() {
        return instanceId;
    }

    public String g() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public MtopConfig h() {
        return config;
    }

    public MtopEnvConfig l() {
        return new MtopEnvConfig(config);
    }

    /** Switches the environment. */
    public Mtop E(EnvModeEnum envMode) {
        if (envMode != null) {
            config.a_15 = envMode;
        }
        return this;
    }

    public Mtop a(EnvModeEnum envMode) {
        return E(envMode);
    }

    public Mtop y(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Mtop C(String appKey) {
        config.c_4 = appKey;
        return this;
    }

    public Mtop u(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    /** Keeps the session that later requests carry. */
    public Mtop registerSessionInfo(String sid, String userId) {
        sessions.put("", new String[] {sid, userId});
        return this;
    }

    public Mtop z(String sid, String userId) {
        return registerSessionInfo(sid, userId);
    }

    public Mtop B(String sid, String userId) {
        return registerSessionInfo(sid, userId);
    }

    /** The sid of the main session (a blank domain) or of a domain's session. */
    public String n(String domain) {
        String[] session = sessions.get(domain == null ? "" : domain);
        return session == null ? null : session[0];
    }

    public String getSid() {
        return n(null);
    }

    public String getUserId() {
        String[] session = sessions.get("");
        return session == null ? null : session[1];
    }

    /** Logs out: forgets the session. */
    public Mtop v() {
        sessions.clear();
        return this;
    }
}

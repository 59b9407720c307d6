package app.hook;

import app.net.request.ExtraParams;

/**
 * Rewrites a gateway API's request before it is sent: its parameters, headers and host.
 */
public interface ApiHook {
    java.util.Map<String, String> hookParams(java.util.Map<String, String> params);

    ExtraParams hookHeaders(ExtraParams headers);

    String hookMpHost(String mpHost);
}

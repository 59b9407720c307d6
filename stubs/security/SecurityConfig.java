/*
 * Stand-in for the network layer's request-signing settings, a helper that no registry serves: the
 * security SDK that signs is not rebuilt, so a config adds no headers of its own.
 */
package security;

import java.util.Map;

public class SecurityConfig {
    public void addHeaders(Map<String, String> headers, String operation) {
    }
}

// Stand-in for the mock tool SDK's API key helper: the key under which a gateway API is switched
// on, the API name trimmed and lower-cased.
package easymock.disguiser.sdk.core.support;

import java.util.Locale;

public final class ApiKeys {
    private ApiKeys() {
    }

    public static String toKey(String api) {
        return api == null ? "" : api.trim().toLowerCase(Locale.ROOT);
    }
}

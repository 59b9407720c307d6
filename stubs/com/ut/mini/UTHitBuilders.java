// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves. There is no
// tracking server to send to: the tracker keeps what it is told in memory.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }
}

package com.taobao.message.sync.util;

/**
 * Builds the key of a sync queue or task from its parts (namespace, account type and id, data
 * type...), joined with underscores.
 */
public class KeyGenerator {

    private KeyGenerator() {
    }

    public static String generate(Object... parts) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                key.append('_');
            }
            key.append(parts[i]);
        }
        return key.toString();
    }
}

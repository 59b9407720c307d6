package com.taobao.message.msgboxtree.util;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.Map;

/**
 * Reads and writes a node's value by property key: a normal key is in the node's session data, a
 * local-data key in its local data. A node without that map has no value and takes none.
 */
public class ContentNodeValueUtil {

    private ContentNodeValueUtil() {
    }

    public static String getString(ContentNode node, PropertyKey key) {
        return ValueUtil.getString(values(node, key), key.getKey());
    }

    public static long getLong(ContentNode node, PropertyKey key, long fallback) {
        return ValueUtil.getLong(values(node, key), key.getKey(), fallback);
    }

    public static void putValue(ContentNode node, PropertyKey key, String value) {
        Map<String, String> values = values(node, key);
        if (values != null) {
            values.put(key.getKey(), value);
        }
    }

    private static Map<String, String> values(ContentNode node, PropertyKey key) {
        if (node == null || key == null) {
            return null;
        }
        return key.getType() == PropertyKey.TYPE_LOCAL_DATA ? node.getLocalData() : node.getSessionData();
    }
}

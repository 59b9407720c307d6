/* Stand-in for an obfuscated library's map (outside code, which no file holds): a map from keys to values. */
package common.collection;

import java.util.HashMap;

public class KeyValueMap<K, V> extends HashMap<K, V> {
}

package app.message.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A message card's content that is read from and written to the message's data map. Content that
 * writes nothing back leaves the map as it is.
 */
public interface MapConvertible {

    MapConvertible fromMap(Map<String, Object> map);

    default HashMap<String, Object> toMap(HashMap<String, Object> map) {
        return map;
    }
}

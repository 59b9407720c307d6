/*
 * Turns a message content map into an empty parser object, or null for a null map.
 */
package app.pelrito;

import java.util.Map;

import app.message.base.MapConvertible;

public class DxMsgCardParser implements MapConvertible {
    public DxMsgCardParser fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        return new DxMsgCardParser();
    }
}

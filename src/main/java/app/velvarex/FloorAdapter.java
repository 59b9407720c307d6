package app.velvarex;

import com.alibaba.fastjson.JSON;

/**
 * Turns a value of a request's data into the text of a request parameter.
 */
public final class FloorAdapter {

    private FloorAdapter() {
    }

    /**
     * Null stays null; text, numbers and booleans give their own text; anything else (a map, a
     * list, a bean) gives its JSON text.
     */
    public static String asString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }
}

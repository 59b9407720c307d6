/*
 * A request's extra headers are kept in two parallel lists, where index i of names matches index i
 * of values. HeadersBuilder grows both lists together, and build copies them into an ExtraParams
 * that has no methods for changing its contents. Headers can then be read by index or by name, or
 * as an ordered map or a flat list.
 */
package app.net.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The extra headers of a request, in the order they were added: name and value pairs. A name
 * added again replaces the earlier value in place.
 */
public class ExtraParams {
    /**
     * names and values always have the same length, because put only adds to both lists together
     * or sets a value at an existing index.
     */
    private final List<String> names;
    private final List<String> values;

    /**
     * The constructor is private, so instances come only from HeadersBuilder.build or fromMap.
     */
    private ExtraParams(List<String> names, List<String> values) {
        this.names = names;
        this.values = values;
    }

    /**
     * A null map gives an empty instance, and entries with a null key or value are dropped by put.
     */
    public static ExtraParams fromMap(Map<String, String> map) {
        HeadersBuilder builder = new HeadersBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    public int size() {
        return names.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    /**
     * getKey returns the same as getName.
     */
    public String getKey(int index) {
        return names.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }

    /**
     * The lookup is an exact, case-sensitive match, and since put never stores a name twice, the
     * first match is the only one.
     */
    public String getValue(String name) {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    /**
     * The names are returned as a read-only view over the live list, so a caller cannot add names
     * without values.
     */
    public List<String> getKeys() {
        return Collections.unmodifiableList(names);
    }

    /** Names and values in turn: name, value, name, value... */
    public List<String> getPairs() {
        // Names and values alternate in one list, so headers a=1 and b=2 give [a, 1, b, 2].
        List<String> pairs = new ArrayList<>(names.size() * 2);
        for (int i = 0; i < names.size(); i++) {
            pairs.add(names.get(i));
            pairs.add(values.get(i));
        }
        return pairs;
    }

    /**
     * A LinkedHashMap keeps the headers in the order they were first added.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            map.put(names.get(i), values.get(i));
        }
        return map;
    }

    /** Collects headers; a null name or value is left out. */
    public static class HeadersBuilder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public HeadersBuilder put(String name, String value) {
            if (name == null || value == null) {
                return this;
            }
            // indexOf searches the names one by one, so each put takes time in proportion to the
            // number of headers already held.
            int index = names.indexOf(name);
            if (index >= 0) {
                values.set(index, value);
            } else {
                names.add(name);
                values.add(value);
            }
            return this;
        }

        public HeadersBuilder addHeader(String name, String value) {
            return put(name, value);
        }

        public HeadersBuilder add(String name, String value) {
            return put(name, value);
        }

        public Map<String, String> getHeaders() {
            Map<String, String> map = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) {
                map.put(names.get(i), values.get(i));
            }
            return map;
        }

        public ExtraParams build() {
            // Both lists are copied, so puts made on this builder later do not change an
            // ExtraParams that was already built.
            return new ExtraParams(new ArrayList<>(names), new ArrayList<>(values));
        }
    }

    public static class Builder extends HeadersBuilder {
    }
}

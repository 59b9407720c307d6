/*
 * Holds one request's method, url, headers, body, response type and timeout in private fields with
 * getters only, filled in through the nested Builder.
 */
package com.taobao.windmill.api.basic.network;

import java.util.HashMap;
import java.util.Map;

public class NetworkOptions {
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    public enum Type {
        json,
        text,
        jsonp,
    }

    private String method;
    private String url;
    private Map<String, String> headers;
    private String body;
    private Type type = Type.text;
    private int timeout = DEFAULT_TIMEOUT_MS;

    private NetworkOptions(String method, String url, Map<String, String> headers, String body, Type type, int timeout) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.type = type;
        // A timeout of 0, which is also the Builder's value when setTimeout is never called,
        // becomes 3000 ms; other values, negative ones included, are kept as given.
        this.timeout = timeout == 0 ? DEFAULT_TIMEOUT_MS : timeout;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public int getTimeout() {
        return timeout;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String method;
        private String url;
        private Map<String, String> headers;
        private String body;
        private int timeout;
        private Type type;

        /**
         * Headers start as an empty map so putHeader needs no setup; this same map instance is
         * handed to the built options rather than copied.
         */
        public Builder() {
            headers = new HashMap<>();
        }


        /**
         * May be called more than once; every result shares the Builder's header map.
         */
        public NetworkOptions createOptions() {
            return new NetworkOptions(method, url, headers, body, type, timeout);
        }

        public Builder putHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * Matches the name exactly and case-sensitively: "json" and "jsonp" select those types,
         * and anything else, including null or "JSON", falls back to text.
         */
        public Builder setType(String type) {
            if (Type.json.name().equals(type)) {
                this.type = Type.json;
            } else if (Type.jsonp.name().equals(type)) {
                this.type = Type.jsonp;
            } else {
                this.type = Type.text;
            }
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}

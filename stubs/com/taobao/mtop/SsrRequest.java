// Stand-in for the gateway SDK's request of a server-rendered page (outside code).
package com.taobao.mtop;

import java.util.HashMap;
import java.util.Map;

public class SsrRequest {
    public final String url;
    public final Map<String, String> headers;
    public final String method;

    private SsrRequest(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.method = builder.method;
    }

    public static class Builder {
        private String url;
        private Map<String, String> headers = new HashMap<>();
        private String method = "GET";

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers = headers;
            }
            return this;
        }

        public Builder method(String method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        public SsrRequest build() {
            return new SsrRequest(this);
        }
    }
}

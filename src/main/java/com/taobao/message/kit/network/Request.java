/*
 * Describes one network call: the API name, version and GET/POST method are fixed at construction,
 * while params and headers are mutable maps. The shorter constructors default to version "1.0" and
 * METHOD_POST.
 */
package com.taobao.message.kit.network;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class Request {


    /**
     * This source-retention IntDef lets lint restrict method arguments to METHOD_GET or
     * METHOD_POST.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({METHOD_GET, METHOD_POST})
    public @interface Method {}

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    @NonNull
    public final String api;
    @NonNull
    public final String version;
    public final int method;
    /**
     * Both maps stay null until the first add call, so readers must handle null. They are public
     * and can be replaced directly.
     */
    public Map<String, String> params;
    public Map<String, String> headers;


    public Request(@NonNull String api) {
        this(api, "1.0");
    }

    public Request(@NonNull String api, @NonNull String version) {
        this(api, version, METHOD_POST);
    }

    public Request(@NonNull String api, @NonNull String version, @Method int method) {
        this.api = api;
        this.version = version;
        this.method = method;
    }

    /**
     * Each add method creates its map lazily, and a duplicate key overwrites the earlier value.
     */
    public void addHeader(@NonNull String key, @NonNull String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        this.headers.put(key, value);
    }

    public void addHeaders(@NonNull Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.putAll(headers);
    }

    public void addParam(@NonNull String key, @NonNull String value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
    }

    public void addParams(@NonNull Map<String, String> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
    }


}

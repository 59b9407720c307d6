/*
 * Holds the settings of one outgoing request as plain mutable fields behind the short accessor
 * names of the l_2 interface: URL, method, headers, parameters, body, charset, redirects, retry
 * counts, timeout, tag and interceptors. Callers may set values in any order. Setters store the
 * lists and maps they are given, and getters return the same objects.
 */
package request;

import android.text.TextUtils;

import anet.channel.request.BodyEntry;

import anetwork.channel.entity.BodyHandlerEntry;
import anetwork.channel.k_2;
import anetwork.channel.l_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest implements l_2 {
    public String url;
    public String method = "GET";
    public boolean followRedirects = true;
    public List<k_2> interceptors;
    /**
     * Read by i() and set by z(); it is separate from retryTimes, which b() and n() use and which
     * starts at 0.
     */
    public int retryCount = 2;
    public String charset = "utf-8";
    public String referer;
    public List<anetwork.channel.a_2> headers;
    public Map<String, String> params;
    /**
     * Null means no body; g() and y() both replace whatever is stored.
     */
    public BodyEntry bodyEntry = null;
    public String tag;
    public int readTimeout;
    public int retryTimes;

    public HttpRequest(String url) {
        this.url = url;
    }

    @Override
    public void addHeader(String name, String value) {
        // A header with a null name or value is dropped. The list is created on first use, so r()
        // returns null until a header is added or p() sets a list, and repeated names are all kept
        // in order.
        if (name != null && value != null) {
            if (headers == null) {
                headers = new ArrayList<>();
            }
            SimpleHeader header = new SimpleHeader(name, value);
            headers.add(header);
        }
    }

    @Override
    @Deprecated
    public void f(boolean enableCookie) {
        // Stored as the string parameter EnableCookie, so q("EnableCookie") returns "true" or
        // "false".
        h("EnableCookie", enableCookie ? "true" : "false");
    }

    @Override
    public void h(String key, String value) {
        // Null or empty keys are ignored; null values are stored, and a repeated key replaces the
        // earlier value.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    @Override
    public String q(String key) {
        return params == null ? null : params.get(key);
    }

    @Override
    public void A(String charset) {
        this.charset = charset;
    }

    @Override
    public String a() {
        return this.charset;
    }

    @Override
    public int b() {
        return this.retryTimes;
    }

    @Override
    public String c() {
        return this.referer;
    }

    @Override
    public void d(String tag){
        this.tag = tag;
    }

    @Override
    public void e(int readTimeout){
        this.readTimeout = readTimeout;
    }

    @Override
    public void g(anetwork.channel.b_2 paramRequestBodyHandler){
        bodyEntry = new BodyHandlerEntry(paramRequestBodyHandler);
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public int getReadTimeout(){
        return this.readTimeout;
    }

    @Override
    public int i() {
        return this.retryCount;
    }

    @Override
    public String j() {
        return this.url;
    }

    @Override
    public String k() {
        return this.tag;
    }

    @Override
    public List<k_2> l() {
        return this.interceptors;
    }

    @Override
    public void m(String referer) {
        this.referer = referer;
    }

    @Override
    public void n(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    @Override
    public void o(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public void p(List<anetwork.channel.a_2> headers) {
        this.headers = headers;
    }

    @Override
    public List<anetwork.channel.a_2> r() {
        return this.headers;
    }

    @Override
    @Deprecated
    public void s(int bizId) {
        // Replaces any tag set by d() with the decimal text of bizId; 42, for example, becomes
        // "42".
        this.tag = String.valueOf(bizId);
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void t(Map<String, String> params) {
        // Merges into the existing parameters, with incoming keys winning; a null map makes putAll
        // throw NullPointerException.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
    }

    @Override
    public void u(List<k_2> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public Map<String, String> v() {
        return this.params;
    }

    @Override
    public boolean w() {
        return this.followRedirects;
    }

    @Override
    public BodyEntry x(){
        return this.bodyEntry;
    }

    @Override
    public void y(BodyEntry bodyEntry){
        this.bodyEntry = bodyEntry;
    }

    @Override
    public void z(int retryCount) {
        this.retryCount = retryCount;
    }
}

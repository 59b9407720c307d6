/*
 * Stand-in for the network library's request description, under the obfuscated name that the app's ping task
 * and its request call.
 */
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anet.channel.request.BodyEntry;

public interface l_2 {
    void addHeader(String name, String value);

    void h(String key, String value);

    String q(String key);

    void A(String charset);

    String a();

    int b();

    String c();

    void d(String tag);

    void e(int readTimeout);

    @Deprecated
    void f(boolean enableCookie);

    void g(b_2 bodyHandler);

    String getMethod();

    int getReadTimeout();

    int i();

    String j();

    String k();

    List<k_2> l();

    void m(String referer);

    void n(int retryTimes);

    void o(boolean followRedirects);

    void p(List<a_2> headers);

    List<a_2> r();

    @Deprecated
    void s(int bizId);

    void setMethod(String method);

    void t(Map<String, String> params);

    void u(List<k_2> interceptors);

    Map<String, String> v();

    boolean w();

    BodyEntry x();

    void y(BodyEntry bodyEntry);

    void z(int retryCount);
}

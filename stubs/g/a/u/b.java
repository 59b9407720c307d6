// Stand-in for the network library's request interceptor (obfuscated g.a.u.b): a registered
// interceptor sees each gateway request's API and may answer it in place of the network.
package g.a.u;

public interface b {
    /** A response body to use instead of the network's, or null to let the request through. */
    String intercept(String api, String version, String data);
}

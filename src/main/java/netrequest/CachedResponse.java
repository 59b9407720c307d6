package netrequest;

/**
 * A server-rendered page's answer that the SSR provider kept for its request parameters
 * ({@link net.calrafen.SsrProvider#getCachedResponse}).
 */
public class CachedResponse {
}

package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.net.Uri;

/**
 * A unit of interception, carrying the request URI and whether to proceed.
 *
 * <pre>
 * public class FooInterceptor implements Interceptor {
 *     public Chain intercept(Chain chain) {
 *         Uri oldRequest = chain.request();
 *         Uri newRequest = ...; // The source URI that you want.
 *
 *          // To proceed:
 *         return chain.proceed(newRequest, context);
 *
 * 	 // To abort:
 *         return chain.abort(context);
 *     }
 * }
 * </pre>
 *
 */
public class Chain {

    /**
     * The request URI never changes on an instance. abort and proceed return new Chain objects
     * rather than modifying this one.
     */
    private final Uri requestUri;

    private boolean proceed = true;

    public Chain(Uri requestUri) {
        this.requestUri = requestUri;
    }

    private Chain(Uri requestUri, boolean proceed) {
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    /**
     * Keeps the current URI and marks the chain as stopped. The context argument is not used.
     */
    public Chain abort(Context c) {
        return new Chain(requestUri, false);
    }

    public boolean isProceed() {
        return proceed;
    }

    /**
     * Replaces the URI and keeps the chain going. The context argument is not used.
     */
    public Chain proceed(Uri newSource, Context c) {
        return new Chain(newSource, true);
    }

    public Uri request() {
        return requestUri;
    }
}

package app.router;

import android.net.Uri;

/**
 * Carries a chain step's URI and whether navigation continues; proceed starts true, and the URI
 * cannot change within one instance.
 */
public class RouteResult {
    public boolean proceed = true;
    public final Uri uri;

    public RouteResult(Uri uri) {
        this.uri = uri;
    }

    public boolean isProceed() {
        return proceed;
    }

    public Uri getUri() {
        return uri;
    }
}

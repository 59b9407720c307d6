package app.router;

import android.net.Uri;

public class UriPathHelper {
    /**
     * Returns Uri's decoded path, which getPagePath then strips of its leading slash.
     */
    public static String getPath(Uri uri) {
        return uri.getPath();
    }
}

package app.router;

import android.content.Intent;
import android.net.Uri;

/**
 * A router's answer for a uri that no activity resolves: NavigationRequest asks it for the intent to
 * start instead.
 */
public interface RouteNode {

    Intent onFound(Uri uri);
}

package web.core;

import android.content.Context;
import android.view.View;

/**
 * A web page's view as the app's helpers see it: its context, its view and the user agent that it
 * sends. Nav hands none to its url rewriter when a navigation starts outside a web page.
 */
public interface ToolbarHelper {
    Context getContext();

    View getView();

    String getUserAgentString();
}

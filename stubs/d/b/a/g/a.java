/*
 * Stand-in for the hybrid web container's embedded-view registry (WindVane's, the maker's;
 * obfuscated name): the view types that a page may place, each with its view class (the callers'
 * flag is not kept). No web kernel here places embedded views, so nothing reads it.
 */
package d.b.a.g;

import android.taobao.windvane.embed.BaseEmbedView;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final Map<String, Class<? extends BaseEmbedView>> VIEWS = new HashMap<>();

    public static synchronized void c(String type, Class<? extends BaseEmbedView> view, boolean flag) {
        VIEWS.put(type, view);
    }
}

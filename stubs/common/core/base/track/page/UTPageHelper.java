// Stand-in for another version's page-tracking framework (common.core.base.track): it keeps the
// page context on screen with its parameters and the promotion id; the common parameters are the
// tracking SDK's global properties; a hit without a page id gets the id of the page on screen.
package common.core.base.track.page;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class UTPageHelper {

    public static String adId;

    private static IPageContext pageContext;
    private static Map<String, String> pageParams;
    private static boolean debugEnabled;

    public static Map<String, String> getCommonParams() {
        return new HashMap<>(UTAnalytics.getInstance().getDefaultTracker().globalProperties);
    }

    public static synchronized Map<String, String> getPageParams() {
        return pageParams == null ? null : new HashMap<>(pageParams);
    }

    public static synchronized void setPageContext(IPageContext context, Map<String, String> params) {
        pageContext = context;
        pageParams = params == null ? null : new HashMap<>(params);
    }

    public static synchronized Map<String, String> supplementPageId(Map<String, String> hit) {
        if (pageContext != null && !hit.containsKey("pageId")) {
            hit.put("pageId", pageContext.getPageId());
        }
        return hit;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}

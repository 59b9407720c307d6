// Stand-in for the other version's page interception (in no file): keeps the pages that the offline
// packages' answer names to intercept; nothing built asks for them.
package shared.center.core.lib.biz.plugin.intercept;

import org.json.JSONArray;

public class InterceptPageManager {
    private static final InterceptPageManager INSTANCE = new InterceptPageManager();
    private volatile JSONArray interceptPages;

    public static InterceptPageManager getInstance() {
        return INSTANCE;
    }

    public void setInterceptPages(JSONArray pages) {
        interceptPages = pages;
    }
}

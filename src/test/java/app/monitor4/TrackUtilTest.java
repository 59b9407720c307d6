/*
 * Checks the static page tracker. Entering pages builds a shared stack of page names and a refer
 * page. Clicks land in the default tracker's recorded hits, carrying the current page's common
 * params. The stack, refer map, base params and pause flag are static and shared across tests, so
 * setUp resets all four before each test; without that, results would depend on test order.
 */
package app.monitor4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;

import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** User tracking: pages entered form a stack with refer pages, and clicks go to the tracker with the page's params. */
@RunWith(RobolectricTestRunner.class)
public class TrackUtilTest {

    @Before
    public void setUp() {
        // The tracker is given the application through this holder before any page is entered.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        TrackUtil.pageStack.clear();
        TrackUtil.referPageMap.clear();
        TrackUtil.baseParams = null;
        TrackUtil.setTrackingPaused(false);
    }

    @Test
    public void returningToAPageRestoresTheStackAndReferPage() {
        // Home, then Orders, then Home again. The asserts below expect the return to Home to leave
        // the stack as just [Home], not a third entry. Orders, the page left last, becomes the
        // refer page.
        TrackUtil.onPageEnter(new Page("Home"), false, null);
        TrackUtil.onPageEnter(new Page("Orders"), false, null);
        TrackUtil.onPageEnter(new Page("Home"), false, null);

        assertEquals(Collections.singletonList("Home"), TrackUtil.pageStack);
        // With null as input, the returned map still carries pageId and referPageId for the
        // current page.
        Map<String, String> params = TrackUtil.addCommonParams(null);
        assertEquals("Home", params.get("pageId"));
        assertEquals("Orders", params.get("referPageId"));
    }

    @Test
    public void clickIsSentWithCommonParamsUnlessPaused() {
        // Base params are merged into each hit. The assert below expects the '|' in "a|b" to come
        // out as '_', giving "a_b".
        TrackUtil.baseParams = new HashMap<>(Collections.singletonMap("affi_params", "a|b"));
        TrackUtil.onPageEnter(new Page("Home"), false, null);
        // The hit list belongs to the shared default tracker and may already hold hits from other
        // tests, so counts are taken relative to before.
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().sentHits;
        int before = hits.size();

        // The click's own param k=v must arrive beside the page, base and common params, and PAGE
        // is the page name with "Page_" in front.
        TrackUtil.trackClick("Home", CT.Button, "buy", new HashMap<>(Collections.singletonMap("k", "v")));
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals(before + 1, hits.size());
        assertEquals("Page_Home", hit.get("PAGE"));
        assertEquals("v", hit.get("k"));
        assertEquals("a_b", hit.get("affi_params"));
        assertEquals("Home", hit.get("pageId"));

        // While paused, trackClick sends nothing, so the count stays at before + 1.
        TrackUtil.setTrackingPaused(true);
        TrackUtil.trackClick("Home", CT.Button, "buy", null);
        assertEquals(before + 1, hits.size());
    }

    /**
     * A minimal page whose URL and name are both the given name. The tests assert only on that
     * name.
     */
    private static class Page implements PageHost {
        private final String name;

        Page(String name) {
            this.name = name;
        }

        @Override public boolean isValid() { return true; }
        @Override public boolean isFinished() { return false; }
        @Override public Activity getActivity2() { return null; }
        @Override public String getPageUrl() { return name; }
        @Override public String getPageName() { return name; }
        @Override public Map<String, String> getPageParams() { return null; }
        @Override public void recycle() { }
    }
}

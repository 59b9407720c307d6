/*
 * Sends a custom event from a context that is also a trackable page, then checks the last hit on
 * the default tracker. The hit needs event id 19999 and the event name as ARG1. Its spm-cnt is
 * built from page id a1, page spm products and the two given parts: a1 + products + filter + all
 * gives "a1.products.filter.all".
 */
package app.velvarex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContextWrapper;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.monitor4.TrackUtil;
import app.monitor4.TrackablePage;
import appcontext.AppContextHolder;

/** Events tracked from a screen's context: they are sent as the page's custom events. */
@RunWith(RobolectricTestRunner.class)
public class SpmTrackerTest {

    @Test
    public void anEventFromAPagesContextIsSentAsACustomPageEvent() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        // The pause flag is static and may have been left on by another test, so it is cleared to
        // make sure the hit is sent.
        TrackUtil.setTrackingPaused(false);
        // The hit list is shared, so the check is on the count after before.
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().sentHits;
        int before = hits.size();

        SpmTracker.trackContextEvent(new Page(), "product_sku_filter_exposure", "filter", "all");

        assertEquals(before + 1, hits.size());
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("19999", hit.get("EVENTID"));
        assertEquals("product_sku_filter_exposure", hit.get("ARG1"));
        assertEquals("a1.products.filter.all", hit.get("spm-cnt"));
    }

    /**
     * A ContextWrapper over the application that also implements TrackablePage, so the context
     * passed in is itself the page.
     */
    private static class Page extends ContextWrapper implements TrackablePage {
        Page() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override public String getPageSpm() { return "products"; }
        @Override public String getPageId() { return "a1"; }
        /**
         * Each call returns a new tracker bound to this page.
         */
        @Override public app.monitor4.SpmTracker getSpmTracker() { return new app.monitor4.SpmTracker(this); }
        @Override public boolean isTrackable() { return true; }
        @Override public boolean isValid() { return true; }
        @Override public boolean isFinished() { return false; }
        @Override public Activity getActivity2() { return null; }
        @Override public String getPageUrl() { return "Products"; }
        @Override public String getPageName() { return "Products"; }
        @Override public Map<String, String> getPageParams() { return null; }
        @Override public void recycle() { }
    }
}

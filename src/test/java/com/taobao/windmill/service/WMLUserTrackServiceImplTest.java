package com.taobao.windmill.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taobao.windmill.WMLServiceManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * The runtime's tracking service: a mini app's click is sent under the mini apps' page, and a
 * screen that the tracker is told to skip sends no page hit when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLUserTrackServiceImplTest {

    @Test
    public void clickIsSentUnderTheMiniAppPageAndSkippedScreenSendsNoPageHit() {
        IWMLUserTrackService service = WMLServiceManager.getService(IWMLUserTrackService.class);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        tracker.pageAppearDonotSkip(screen, "Page_Host");
        int sent = tracker.sentHits.size();

        service.controlHit("Button-Follow", Collections.singletonMap("appId", "3000000001"));
        service.skipActivityTracker(screen);
        service.pageDisAppearForActivity(screen);

        assertEquals(sent + 1, tracker.sentHits.size());
        Map<String, String> hit = tracker.sentHits.get(sent);
        assertEquals("Page_MiniApp", hit.get("PAGE"));
        assertTrue(hit.get("ARG1"), hit.get("ARG1").endsWith("Button-Follow"));
        assertEquals("3000000001", hit.get("appId"));
    }
}

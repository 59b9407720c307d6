package com.bralelix.seller.android.webview.impl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.WVUCWebView;

import com.bralelix.app.init.tasks.InitZenlaRexBeforeActivity;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTTeamWork;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import app.config.endpoints.AppInitializer;
import appcontext.AppContextHolder;
import common.core.monitor.debug.RealtimeDebugManager;
import common.framework.storage.track.TrackManager;
import env.RuntimeManager;
import launch.LaunchEngine;

/** The pages' tracking plugin as the container's set-up registers it: a page's hits reach the tracker with the page's id, other actions are refused. */
@RunWith(RobolectricTestRunner.class)
public class WVUserTrackTest {

    private ShadowWebView web;
    private WVUCWebView.JsBridge bridge;

    private String call(String action, String params, String id) {
        bridge.call("WVTBUserTrack", action, params, id);
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void aPagesHitsReachTheTrackerWithThePagesId() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.initialized = false;
        AppInitializer.init(app);
        new InitZenlaRexBeforeActivity().onExcute(app, null);
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example.com/faq?from=home"))).setup().get();
        web = shadowOf(page.webView);
        bridge = (WVUCWebView.JsBridge) web.getJavascriptInterface(WVUCWebView.BRIDGE_NAME);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        int sent = tracker.sentHits.size();

        // A page view: sent with the page's values, and the page's path (without its query) keeps them.
        String answer = call("toUT2", "{\"funcId\":\"2001\",\"functype\":\"page\",\"spm-cnt\":\"a1.faq\",\"empty\":\"\"}", "21");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onComplete(\"21\",true,"));
        assertEquals(sent + 1, tracker.sentHits.size());
        Map<String, String> pageHit = tracker.sentHits.get(sent);
        assertEquals("a1.faq", pageHit.get("spm-cnt"));
        assertEquals("2001", pageHit.get("EVENTID"));
        assertFalse(pageHit.containsKey("empty"));
        String kept = TrackManager.getInstance().get("H5UTPARAMS", "https://help.example.com/faq");
        assertNotNull(kept);
        assertTrue(kept, kept.contains("spm-cnt=a1.faq"));

        // A click on the page after it: it gets the id of the page that the plugin keeps for it.
        call("toUT2", "{\"funcId\":\"2201\",\"functype\":\"ctrl\",\"arg1\":\"Help_Contact\"}", "22");
        Map<String, String> clickHit = tracker.sentHits.get(sent + 1);
        assertEquals("Help_Contact", clickHit.get("arg1"));
        assertNotNull(clickHit.get("pageId"));

        call("turnOnUTRealtimeDebug", "{\"debug_key\":\"seller\"}", "23");
        assertEquals("seller", UTTeamWork.getInstance().getRealTimeDebugParams().get("debug_key"));
        // A key that the page leaves null does not fail the call.
        answer = call("turnOnUTRealtimeDebug", "{\"debug_key\":null}", "26");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onComplete(\"26\",true,"));
        // The app monitor's debug is turned off on its own: its parameters go, the tracker's stay.
        call("turnOnAppMonitorRealtimeDebug", "{\"monitor_key\":\"seller\"}", "27");
        assertEquals("seller", RealtimeDebugManager.getDebugParams().get("monitor_key"));
        call("turnOffAppMonitorRealtimeDebug", "", "28");
        assertTrue(RealtimeDebugManager.getDebugParams().isEmpty());
        assertNotNull(UTTeamWork.getInstance().getRealTimeDebugParams());
        call("turnOffUTRealtimeDebug", "", "24");
        assertEquals(null, UTTeamWork.getInstance().getRealTimeDebugParams());

        // An action that the plugin does not have is refused.
        answer = call("noSuchAction", "{}", "25");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onComplete(\"25\",false,"));
    }
}

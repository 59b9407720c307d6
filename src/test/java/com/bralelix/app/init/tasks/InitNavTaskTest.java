/*
 * Runs the navigator's start task, then sends three links through Nav. An app link is started with
 * the app's NAV action and resolves to the account sub page. Another web link opens the web page
 * activity with the link as its data. A market link is refused, and nothing is started. Nav keeps
 * its settings in static state, which resetNav puts back after each test.
 */
package com.bralelix.app.init.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralelix.android.seller.mine.MineSubActivity;
import com.bralelix.service.nav.Nav;
import com.welteria.module.webview.SimpleWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The navigator as the start sets it: the app's action, the web page for other web links, links with no page stopped. */
@RunWith(RobolectricTestRunner.class)
public class InitNavTaskTest {

    /**
     * Nav's settings are static, so they are put back to the ACTION_VIEW action, fallback on and
     * no default activity, interceptor or rewriter, to keep later tests from seeing this task's
     * settings.
     */
    @After
    public void resetNav() {
        Nav.setAction(Intent.ACTION_VIEW);
        Nav.setFallbackEnabled(true);
        Nav.setDefaultActivity(null);
        Nav.setInterceptor(null);
        Nav.setUrlRewriter(null);
    }

    @Test
    public void navOpensTheAppsPagesTheWebPageAndStopsLinksWithNoPage() {
        Application app = RuntimeEnvironment.getApplication();
        new InitNavTask().onExcute(app, null);

        // The started intent has the NAV action and no fixed component, so its target is found
        // through the package manager.
        assertTrue(Nav.from(app).toUri("https://m.merchant-portal.example/mine/sub.html?type=setting"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bralelix.seller.action.NAV", page.getAction());
        assertEquals(MineSubActivity.class.getName(), app.getPackageManager().resolveActivity(page, 0).activityInfo.name);

        // No app page matches this link, so it goes to the web page, which gets the full link as
        // its data.
        assertTrue(Nav.from(app).toUri("https://help.example.com/faq"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://help.example.com/faq", web.getDataString());

        // With no page for this link, toUri returns false and starts nothing.
        assertFalse(Nav.from(app).toUri("market://details?id=x"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

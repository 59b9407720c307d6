/*
 * Routes the preview link through the app's Nav router and captures the activity it starts. The
 * activity is then built from that intent, and the root view it sets as content is checked. That
 * view must carry the named template at version 6, with its animated background running. The
 * activity must also hand out a template manager.
 */
package com.global.seller.center.dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import com.bralelix.service.nav.Nav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template preview's link (the scanner's way in) opens the page, which shows its template's placeholder. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewPageTest {

    @Test
    public void thePreviewLinkOpensThePageOnItsTemplate() {
        Application app = RuntimeEnvironment.getApplication();
        // toUri returns true only when a route takes the link, and the page is started from the
        // application, so its shadow holds the intent.
        assertTrue(Nav.from(app).toUri("https://m.aliexpress.seller.com/dx/preview.html"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        PelriToActivity page = Robolectric.buildActivity(PelriToActivity.class, started).setup().get();
        PelriToView view = (PelriToView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("lazada_seller_test", view.templateItem.name);
        assertEquals(6, view.templateItem.version);
        // A background that is not an AnimationDrawable fails here with a ClassCastException, not
        // an assertion error.
        assertTrue(((AnimationDrawable) view.getBackground()).isRunning());
        assertNotNull(PelriToActivity.getTemplateManager(page));

    }
}

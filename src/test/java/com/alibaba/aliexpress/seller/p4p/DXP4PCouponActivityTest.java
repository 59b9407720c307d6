/*
 * Starts signed in through the gateway rule, runs one start-up task, and opens the coupon page.
 * The test then waits for a Help item to appear on the page's title bar and clicks it. The click
 * must start an activity whose data is the help link.
 */
package com.alibaba.aliexpress.seller.p4p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import gatewayserver.ViewTree;

/** The other version's coupon page: the title's right item, from the gateway, opens its link. */
@RunWith(RobolectricTestRunner.class)
public class DXP4PCouponActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void titlesRightItemOpensItsLink() throws Exception {
        gateway.startSignedIn();
        Application app = RuntimeEnvironment.getApplication();
        // The app's start sets the plug-in host up, which opens the link.
        new InitQAPLegacyPhase2Task().onExcute(app, null);
        DXP4PCouponActivity coupons = Robolectric.buildActivity(DXP4PCouponActivity.class).setup().get();

        // The title's items come from the gateway after setup, so the test waits on the main
        // looper for Help to appear.
        TextView help = MainLooper.waitForValue(() -> ViewTree.text(coupons.titleBar, "Help"));
        assertNotNull("no right item on the title", help);
        help.performClick();
        // The started activity is polled for as well, because the click's handling may finish
        // later.
        Intent opened = MainLooper.waitForValue(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("http://native.m.shop.example/p4p/coupon/help", opened.getDataString());
    }
}
